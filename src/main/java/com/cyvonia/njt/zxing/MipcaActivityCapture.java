/*
 * Scans a QR code from the camera preview and hands the decoded text to the caller. onCreate
 * builds the title bar, a SurfaceView and a tip. The camera is opened in onResume and released in
 * onPause. Preview starts once both the camera and the surface exist, whichever comes second. Each
 * preview frame goes to onPreviewFrame, which decodes it with a QRCodeReader. The first success
 * sets decoded, detaches the callback and passes the text to handleDecode.
 */
package com.cyvonia.njt.zxing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonia.njt.ui.NxwModulerActivity;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.NjtTitleBar;
import com.cyvonia.njt.widget.NjtTitleBarParam;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码扫描：打开摄像头预览，用 zxing 逐帧解码，直到认出二维码。
 * 扫到后：结果以extra "result"交回调用方(setResult)；内容是网址时用网页打开，否则显示内容。
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera camera;
	private SurfaceView surfaceView;
	/**
	 * True between surfaceCreated and surfaceDestroyed, so onResume knows whether it can start the
	 * preview itself.
	 */
	private boolean hasSurface;
	/**
	 * Once true, further frames are ignored; handleDecode clears it again on an empty result so
	 * scanning resumes.
	 */
	private boolean decoded;
	private final QRCodeReader reader = new QRCodeReader();
	/**
	 * Shared by every decode. TRY_HARDER trades speed for accuracy, and CHARACTER_SET sets the
	 * assumed text encoding to UTF-8.
	 */
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this runs first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		FrameLayout titleContainer = new FrameLayout(this);
		root.addView(titleContainer);
		new NjtTitleBar(this, titleContainer).setup(new NjtTitleBarParam() {
			@Override
			public String getTitle() {
				return "二维码扫描";
			}

			@Override
			public String getBtnLeftText() {
				return "返回";
			}
		});
		FrameLayout previewLayout = new FrameLayout(this);
		surfaceView = new SurfaceView(this);
		previewLayout.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		TextView tip = new TextView(this);
		tip.setText("将二维码放入框内，即可自动扫描");
		tip.setTextColor(Color.WHITE);
		tip.setGravity(Gravity.CENTER);
		previewLayout.addView(tip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		// Height 0 with weight 1 gives the preview all the height left under the title bar.
		root.addView(previewLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		// The holder callback keeps hasSurface current and starts the preview once the surface
		// exists.
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Camera.open throws a RuntimeException when the camera is busy or not permitted. Both
		// that and a null result show a message and skip the preview.
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			UIUtil.showMsg(this, "打开摄像头失败");
			return;
		}
		if (hasSurface) {
			startPreview(surfaceView.getHolder());
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The frame callback is removed before stopping, so this activity receives no frames
			// after release. camera is nulled so startPreview does nothing until the next resume
			// reopens it.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview(SurfaceHolder holder) {
		if (camera == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(holder);
			// Rotates only the on-screen preview for portrait use; the frames passed to
			// onPreviewFrame keep the sensor orientation.
			camera.setDisplayOrientation(90);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			UIUtil.showMsg(this, "打开摄像头失败");
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		startPreview(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * 每一帧(NV21，前 宽*高 字节为亮度)交给 zxing 解码
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		if (decoded || data == null || cam == null) {
			return;
		}
		Camera.Size size = cam.getParameters().getPreviewSize();
		// A buffer shorter than width × height bytes lacks a full luminance plane, so the frame is
		// skipped.
		if (size == null || data.length < size.width * size.height) {
			return;
		}
		// Uses the whole frame as the crop (offset 0,0, full size), with no mirroring.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		try {
			String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
			decoded = true;
			// Detaching the callback stops further frames before the result is handled.
			cam.setPreviewCallback(null);
			handleDecode(text);
		} catch (ReaderException e) {
			// 这一帧没有可认的二维码，等下一帧
		} finally {
			// Clears reader state between frames, including after a failed decode.
			reader.reset();
		}
	}

	/**
	 * 处理扫描结果
	 */
	public void handleDecode(final String result) {
		// An empty decode counts as a failure: clearing decoded and reattaching the frame callback
		// re-arms scanning.
		if (TextUtils.isEmpty(result)) {
			UIUtil.showMsg(this, "扫描失败!");
			decoded = false;
			if (camera != null) {
				camera.setPreviewCallback(this);
			}
			return;
		}
		Intent data = new Intent();
		data.putExtra("result", result);
		// The result is set before either branch finishes the activity, so the caller receives it
		// in both cases.
		setResult(RESULT_OK, data);
		if (result.startsWith("http://") || result.startsWith("https://")) {
			Intent web = new Intent(this, NxwModulerActivity.class);
			web.putExtra("url", result);
			web.putExtra("title", "扫描结果");
			startActivity(web);
			finish();
		} else {
			new AlertDialog.Builder(this).setTitle("扫描结果").setMessage(result)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					}).show();
		}
	}
}
