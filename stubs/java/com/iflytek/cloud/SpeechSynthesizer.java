// Stand-in for the outside speech SDK's SpeechSynthesizer (com.iflytek.cloud): hands on to Android's TextToSpeech and reports its progress through SynthesizerListener on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SpeechSynthesizer {
	/** 组件未安装（系统没有可用的语音引擎） */
	private static final int ERROR_COMPONENT_NOT_INSTALLED = 21001;
	private static final int ERROR_UNKNOWN = 20999;

	private final Handler main = new Handler(Looper.getMainLooper());
	private final Map<String, String> params = new HashMap<String, String>();
	private final TextToSpeech tts;
	private volatile boolean ready;
	private volatile boolean failed;

	/** 当前会话：全文、听者、已读到的位置、当前这段话的编号 */
	private String text;
	private SynthesizerListener listener;
	private int offset;
	private int spoken;
	private boolean paused;
	private String utteranceId;
	private int utteranceSeq;

	private SpeechSynthesizer(Context context, final InitListener initListener) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		tts = new TextToSpeech(app, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				ready = status == TextToSpeech.SUCCESS;
				failed = !ready;
				if (initListener != null)
					initListener.onInit(ready ? 0 : ERROR_COMPONENT_NOT_INSTALLED);
			}
		});
		tts.setOnUtteranceProgressListener(new Progress());
	}

	public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
		return new SpeechSynthesizer(context, listener);
	}

	/** speed、pitch、volume 取 0~100（50 为常速/常调），stream_type 为音频流类型 */
	public boolean setParameter(String key, String value) {
		synchronized (params) {
			if (value == null)
				params.remove(key);
			else
				params.put(key, value);
		}
		return true;
	}

	public String getParameter(String key) {
		synchronized (params) {
			return params.get(key);
		}
	}

	/** 0 表示已开始；引擎不可用时返回 21001 */
	public synchronized int startSpeaking(String text, SynthesizerListener listener) {
		if (failed)
			return ERROR_COMPONENT_NOT_INSTALLED;
		if (text == null || text.length() == 0)
			return ERROR_UNKNOWN;
		this.text = text;
		this.listener = listener;
		offset = 0;
		spoken = 0;
		paused = false;
		return speakFrom(0);
	}

	public synchronized void pauseSpeaking() {
		if (text == null || paused)
			return;
		paused = true;
		offset = spoken;
		utteranceId = null;
		tts.stop();
		final SynthesizerListener l = listener;
		post(new Runnable() {
			@Override
			public void run() {
				if (l != null)
					l.onSpeakPaused();
			}
		});
	}

	public synchronized void resumeSpeaking() {
		if (text == null || !paused)
			return;
		paused = false;
		final SynthesizerListener l = listener;
		post(new Runnable() {
			@Override
			public void run() {
				if (l != null)
					l.onSpeakResumed();
			}
		});
		speakFrom(offset);
	}

	public synchronized void stopSpeaking() {
		text = null;
		listener = null;
		utteranceId = null;
		paused = false;
		tts.stop();
	}

	public boolean isSpeaking() {
		return text != null && !paused;
	}

	public boolean destroy() {
		stopSpeaking();
		tts.shutdown();
		return true;
	}

	private int speakFrom(int from) {
		float speed = percent("speed", 50), pitch = percent("pitch", 50), volume = percent("volume", 50);
		tts.setLanguage(Locale.CHINA);
		tts.setSpeechRate(Math.max(0.1f, speed / 50f));
		tts.setPitch(Math.max(0.1f, pitch / 50f));
		Bundle p = new Bundle();
		p.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, Math.min(1f, volume / 100f));
		p.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, (int) percent("stream_type", 3));
		offset = from;
		utteranceId = "tts-" + (++utteranceSeq);
		int r = tts.speak(text.substring(from), TextToSpeech.QUEUE_FLUSH, p, utteranceId);
		return r == TextToSpeech.SUCCESS ? 0 : ERROR_UNKNOWN;
	}

	private float percent(String key, float def) {
		try {
			String v = getParameter(key);
			return v == null ? def : Float.parseFloat(v);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private void post(Runnable r) {
		main.post(r);
	}

	/** 系统引擎的回调换成 SynthesizerListener 的回调；过期的（暂停或停止前的）话不再报告 */
	private class Progress extends UtteranceProgressListener {
		@Override
		public void onStart(final String id) {
			final SynthesizerListener l;
			final int len, from;
			synchronized (SpeechSynthesizer.this) {
				if (!id.equals(utteranceId))
					return;
				l = listener;
				len = text.length();
				from = offset;
			}
			post(new Runnable() {
				@Override
				public void run() {
					if (l == null)
						return;
					l.onBufferProgress(100, 0, len, null);
					if (from == 0)
						l.onSpeakBegin();
				}
			});
		}

		@Override
		public void onRangeStart(String id, int start, final int end, int frame) {
			final SynthesizerListener l;
			final int len, b, e;
			synchronized (SpeechSynthesizer.this) {
				if (!id.equals(utteranceId))
					return;
				l = listener;
				len = text.length();
				b = offset + start;
				e = offset + end;
				spoken = b;
			}
			post(new Runnable() {
				@Override
				public void run() {
					if (l != null)
						l.onSpeakProgress(e * 100 / len, b, e);
				}
			});
		}

		@Override
		public void onDone(String id) {
			final SynthesizerListener l;
			final int len;
			synchronized (SpeechSynthesizer.this) {
				if (!id.equals(utteranceId))
					return;
				l = listener;
				len = text.length();
				text = null;
				utteranceId = null;
			}
			post(new Runnable() {
				@Override
				public void run() {
					if (l == null)
						return;
					l.onSpeakProgress(100, len, len);
					l.onCompleted(null);
				}
			});
		}

		@Override
		public void onError(String id) {
			onError(id, TextToSpeech.ERROR);
		}

		@Override
		public void onError(String id, final int errorCode) {
			final SynthesizerListener l;
			synchronized (SpeechSynthesizer.this) {
				if (!id.equals(utteranceId))
					return;
				l = listener;
				text = null;
				utteranceId = null;
			}
			post(new Runnable() {
				@Override
				public void run() {
					if (l != null)
						l.onCompleted(new SpeechError(ERROR_UNKNOWN, "语音合成失败(" + errorCode + ")"));
				}
			});
		}
	}
}
