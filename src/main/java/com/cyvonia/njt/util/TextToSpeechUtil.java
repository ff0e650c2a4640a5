/*
 * Reads text aloud through the iFlytek SpeechSynthesizer, optionally showing a progress dialog.
 * The constructor loads voice, speed, pitch, volume and the dialog preference from
 * SharedPreferences and applies them once. Each speak call starts a PlayThread that calls
 * startSpeaking on its own Looper. The thread and the synthesizer callbacks post numbered messages
 * to the handler, which builds the dialog (1), updates buffer (2) and speak (3) progress,
 * dismisses it (4) and swaps the loading frame for the seek bar (5). A chained CountDownTimer
 * animates a dot while loading, and textdestory stops and releases the synthesizer.
 */
package com.cyvonia.njt.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.cyvonia.njt.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TextToSpeechUtil{
	private Context context;
	private SharedPreferences Voice;
	 private Button stopButton;
	 private TranslateAnimation anim;
	 private String TAG = "TextToSpeechUtil";
	 private SpeechSynthesizer mTts;
	 private SeekBar progressBar;
	 private PlayThread playThread;
	 private ImageView curDot;
	 private View framelayout;
	 private LinearLayout seekbarLinearLayout;
	 private boolean isStopOrResume;//点击后是否处于暂停状态
	 private int position = 0;
	 /**
	  * Width in pixels of the animated dot, measured before drawing; one animation step moves the
	  * dot by this amount.
	  */
	 private int offset;
	 private int millisInFuture = 700; 	//计时器总长度（全局的 以ms算）
	 private int countDownInterval = 100;	//计时器运行过程中的间隔时间（全局的 以ms算）
	 private String name;
	 private String speed;
	 private String volume;
	 private String pitch;
	 /**
	  * True when the stored "isShow" string ends with "yes", which the default "yes" does.
	  */
	 private boolean isShowProgressDialog;
	 
	 /**
	  * Created without a Looper argument, so it is bound to the thread that constructs this
	  * object, which must have a Looper; all view changes go through it.
	  */
	 @SuppressWarnings("deprecation")
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

         
         // Kept in the handler so message 4 can dismiss the dialog that message 1 built.
         private AlertDialog dialog;
			private Button negativeButton;


         @Override        
         public void handleMessage(Message msg) {
                 super.handleMessage(msg);
                 switch (msg.what) {        
                 case 1:                 
                 	// Inflates the dialog layout and caches its views in fields that messages 2, 3
                 	// and 5 and the dot animation use later.
                 	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         			ViewGroup rootView = (ViewGroup) inflater.inflate(
         					R.layout.voice_dialog_layout, null);
         			negativeButton = (Button) rootView.findViewById(R.id.negativeButton);
         			stopButton = (Button) rootView.findViewById(R.id.stopButton);
         			stopButton.setBackgroundResource(R.drawable.voice_stop);
             		curDot = (ImageView)rootView.findViewById(R.id.cur_dot);
             		ViewTreeObserver vto2 = curDot.getViewTreeObserver();
                     // Records the dot width on every pre-draw; returning true lets drawing
                     // proceed.
                     vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                         @SuppressWarnings("deprecation")
                         @Override
                         public boolean onPreDraw() {
                        	 offset = curDot.getWidth(); //获取宽度
                             return true;
                         }
                     });

             		framelayout = (View)rootView.findViewById(R.id.framelayout);
             		seekbarLinearLayout = (LinearLayout)rootView.findViewById(R.id.seekbarLinearLayout);
             		progressBar = (SeekBar)rootView.findViewById(R.id.progressBar);
             		
             		stopButton.setOnClickListener(new StopListener());
             		
             		negativeButton.setOnClickListener(new CancelListener());
             		
             		dialog = new AlertDialog.Builder(context).create();
                     dialog.setOnCancelListener(new DilogCancelListener());
                     dialog.setView(rootView,-1,-1,-1,-1);
                     // Touching outside cancels the dialog, which triggers DilogCancelListener and
                     // so stops speech.
                     dialog.setCanceledOnTouchOutside(true);

                	 // Starts the dot animation before showing the dialog; the timer chain keeps
                	 // going while the dot is shown.
                	 MyCount count = new MyCount(millisInFuture, countDownInterval);
                	 count.start();
                     dialog.show();
                 break;                 
                case 2:                
                	Bundle data = msg.getData();
        			int BufferPercent = data.getInt("BufferProgress");
        			// Buffered percentage is shown on the secondary track and spoken percentage
        			// (message 3) on the main one.
        			progressBar.setSecondaryProgress(BufferPercent);
        			break;
                case 3:                
                	Bundle data2 = msg.getData();
            		int SpeakPercent = data2.getInt("SpeakProgress");
            		progressBar.setProgress(SpeakPercent);
        			break;
        		case 4:
        			dialog.dismiss();
    				break;
        		case 5:
        			// Sent when speech begins: hides the loading frame and shows the seek bar.
        			seekbarLinearLayout.setVisibility(View.VISIBLE);
        			framelayout.setVisibility(View.GONE);
    				break;
                 }       
         }        
	};
	 
	public TextToSpeechUtil(Context context){
		this.context =context;
		mTts = SpeechSynthesizer.createSynthesizer(context, mTtsInitListener);
		
		// Settings are stored as strings, and the defaults are used when a key
		// is absent.
		Voice = context.getSharedPreferences("NjtSoftSet", Context.MODE_PRIVATE);
		
		name = Voice.getString("name","xiaoyan");
		
		speed = Voice.getString("speed","50");
		volume = Voice.getString("volume","50");
		pitch = Voice.getString("pitch","50");
		isShowProgressDialog = Voice.getString("isShow","yes").endsWith("yes");
		
		// Parameters are applied only here, so later preference changes need a new instance.
		setParam();
	}
	private void setParam() {
		// 根据合成引擎设置相应参数
		mTts.setParameter("engine_type", "cloud");

		mTts.setParameter("voice_name",name);
		mTts.setParameter("speed",speed);
		mTts.setParameter("pitch",pitch);
		mTts.setParameter("volume",volume);
		mTts.setParameter("stream_type", "3");
	}
	/**
	 * 朗读固定语句。
	 */
	public void textToSpeechTextWithoutDialog(String text){
		// The flag is not restored, so this and every later call on the same instance run without
		// the dialog.
		isShowProgressDialog = false;
		textToSpeech(text);
	}
	/**
	 * 通过行文稿朗读
	 */
	public void textToSpeechDialog(String text){
		// Drops literal "&nbsp;" entities so they are not read aloud.
		text =text.replace("&nbsp;", ""); 
		textToSpeech(text);
	}
	/**
	 * 朗读具体的语句。
	 */
	private void textToSpeech(String text){

		// Each call starts a new thread and replaces the playThread reference, so the stop button
		// only interrupts the latest one.
		playThread = new PlayThread(text);
		playThread.start();
	}
	
    private void startAnimation(int position) {
        // From-X and to-X are equal, so the dot jumps straight to its slot: with a 20 px dot,
        // position 3 places it at 60 px, and fillAfter keeps it there.
        anim = new TranslateAnimation(offset*position, offset*position, 0, 0);
        anim.setDuration(50); //设置动画持续时间
        anim.setFillAfter(true);   //fillAfer 为true ,动画执行完毕后，控件将停留在动画执行完毕的位置上。 
        curDot.startAnimation(anim);
    }
	
	private class CancelListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Releases the synthesizer before message 4 dismisses the dialog.
			textdestory();
			Message msg = new Message();
			msg.what = 4;
			handler.sendMessage(msg);
		}
	}
	
	private class DilogCancelListener implements DialogInterface.OnCancelListener{
		@Override
		public void onCancel(DialogInterface dialog) {
			textdestory();
			Message msg = new Message();
			msg.what = 4;
			handler.sendMessage(msg);
		}
	}
	
	 private class StopListener implements View.OnClickListener{
			@Override
			public void onClick(View v) {
				// isStopOrResume true means speech is paused, so a click resumes it and restores
				// the stop icon. Otherwise the click pauses, interrupts the play thread and shows
				// the resume icon.
				if(isStopOrResume){
					isStopOrResume = false;
					mTts.resumeSpeaking();
					stopButton.setBackgroundResource(R.drawable.voice_stop);
			    }else{
			    	isStopOrResume = true;
			    	mTts.pauseSpeaking();
			    	playThread.interrupt();
			    	stopButton.setBackgroundResource(R.drawable.voice_resume);
			    }
			}
		}
	
	/*
	 * 初始化监听
	 */
	private InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			Log.d(TAG, "InitListener init() code = " + code);
			// A non-zero init code is shown to the user together with the code.
			if (code != 0) {
				com.dordanix.utils.UIUtil.showMsg(context, "初始化失败,错误码：" +code);
			}
		}
	};
	
	class PlayThread extends Thread {
		private String text;
		public PlayThread(String text) {
			this.text = text;
		}
		@Override
		public void run() {
			// Gives the worker its own Looper. loop() blocks, so the thread stays alive after
			// startSpeaking returns, until the session completes.
			Looper.prepare();
			final Looper looper = Looper.myLooper();
			
			Message msg = new Message();        
            // Message 1 is posted before startSpeaking, so it is queued ahead of any progress
            // messages from the callbacks.
            if(isShowProgressDialog){
			msg.what = 1;
			handler.sendMessage(msg);
            }
            
			int code = mTts.startSpeaking(text, new MySynthesizerListener() {
				@Override
				public void onCompleted(SpeechError error) {
					super.onCompleted(error);
					// Quitting the looper on completion lets loop() return, so the thread ends.
					looper.quit();
				}
			});
			// If startSpeaking fails, the looper is quit before loop() is reached, so loop()
			// returns at once and no callback is awaited; 21001 gets its own log line.
			if (code != 0) {
				looper.quit();
				if (code == 21001){
					Log.e(TAG, "未安装则跳转到提示安装页面");
				}else {
					Log.e(TAG, "语音合成失败,错误码: " + code);
				}
			}
			Looper.loop();
		}
		
		
	}
	
	public List<String> splitText(String text) {
		List<String> textlist = new ArrayList<String>();
		// Arrays.asList returns a fixed-size list backed by the array, so chunks cannot be added
		// or removed.
		textlist =Arrays.asList(split(text, 500)); 
	    int textlistsize = textlist.size();
		return textlist;
	}
	
	 public static String[] split(String msg, int num) {
	     // Text no longer than num stays as one piece.
	     if (msg.length() <= num) {
	         return new String[] { msg };
	     }
	     int count = 0;
	     int remainder = 0;
	     int MAXLENGTH = num;
	     count = msg.length() / MAXLENGTH;
	     // Adds a final shorter piece when the length is not a multiple of num. For 1201
	     // characters with num 500: count 2, remainder 1, pieces 0–500, 500–1000 and 1000–1201.
	     // Exactly 1000 characters gives two pieces.
	     remainder = msg.length() > MAXLENGTH * count ? 1 : 0;
	     String[] result = new String[count + remainder];
	 
	     for (int i = 0, pos = 0; i < result.length; i++) {
	         if (i == result.length - 1) {
	             // Only the last piece takes the leftover length, so every earlier piece is
	             // exactly num long.
	             MAXLENGTH = msg.length() - pos;
	         }
	         result[i] = msg.substring(pos, pos + MAXLENGTH);
	         pos += MAXLENGTH;

	     }
	     return result;
	 }
	
	/* 获取合成监听 */
    class MySynthesizerListener implements SynthesizerListener {    	
    	/**
    	 * 会话结束回调接口，没有错误时，error为空
    	 */
		@Override
		public void onCompleted(SpeechError error) {
			// A null error means the session finished normally; otherwise its description is
			// logged.
			if (error == null) {
				Log.e(TAG,"播放完成");
			} else if (error != null) {
				Log.e(TAG,error.getPlainDescription(true));
			}
		}
		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
		@Override
		public void onBufferProgress(int progress, int beginPos, int endPos,
				String info) {
			// Progress is forwarded only while the dialog is enabled, as a percentage in a Bundle.
			if(isShowProgressDialog){
			Message msg = new Message();        
            msg.what = 2;     
            Bundle bundle = new Bundle();
			bundle.putInt("BufferProgress", progress);
            msg.setData(bundle);        
            handler.sendMessage(msg);
            }
		}
		@Override
		public void onSpeakBegin() {
			if(isShowProgressDialog){
				Message msg = new Message();        
				msg.what = 5;        
				handler.sendMessage(msg);				
			}
		}
		@Override
		public void onSpeakPaused() {
		}
		@Override
		public void onSpeakProgress(int progress, int beginPos, int endPos) {
			if(isShowProgressDialog){
			Message msg = new Message();        
			msg.what = 3;        
			Bundle bundle2 = new Bundle();
			bundle2.putInt("SpeakProgress", progress);
			msg.setData(bundle2);        
			handler.sendMessage(msg);
			}
		}
		@Override
		public void onSpeakResumed() {
		}
    }
    
	/**
	 * 700 ms cycles with 100 ms ticks move the dot about seven steps. onFinish resets position and
	 * chains a new timer while the dot is on screen, so the cycle repeats.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			// Resets to the first slot for the next cycle.
			position = 0;
			// The chain stops once the dot is no longer shown, for example after the dialog is
			// dismissed.
			if (curDot != null && curDot.isShown()) {
			MyCount count = new MyCount(millisInFuture, countDownInterval);
      	 	count.start();
			}
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick places the dot at the current slot and advances to the next.
			startAnimation(position);
			position++;
		}
	}
	
   public void textdestory(){
	   if(null != mTts){	        	
		   // Stops any speech, then destroys the synthesizer; mTts is not recreated afterwards.
		   mTts.stopSpeaking();
		   // 退出时释放连接
	       mTts.destroy();
        }   
   }
}
