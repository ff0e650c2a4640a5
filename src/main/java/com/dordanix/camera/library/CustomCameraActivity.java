/*
 * Shows a camera preview on a SurfaceView and saves one still to the PhotoUtil photo directory.
 * The camera is opened when the surface is created, and released when the surface is destroyed or
 * the activity pauses. A button starts the capture. The JPEG callback writes the bytes, records an
 * AccessoryDTO in PhotoUtil.photos and finishes with the path.
 */
package com.dordanix.camera.library;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dordanix.utils.CameraMyApp;
import com.dordanix.utils.PhotoUtil;
import com.dordanix.utils.UIUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 自定义相机：预览并拍摄一张照片，保存到PhotoUtil的照片目录并加入PhotoUtil.photos，
 * 返回RESULT_OK，Intent中"path"为照片路径；无法打开相机或保存失败时返回RESULT_CANCELED。
 */
public class CustomCameraActivity extends Activity implements SurfaceHolder.Callback {

	public static final String EXTRA_PATH = "path";
	private Camera camera;
	/**
	 * Set while a capture is in flight, so repeated taps before the callback do not call
	 * takePicture again; releaseCamera clears it.
	 */
	private boolean capturing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		SurfaceView surface = new SurfaceView(this);
		root.addView(surface);
		Button btnTake = new Button(this);
		btnTake.setText("拍照");
		btnTake.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePicture();
			}
		});
		root.addView(btnTake, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(root);
		// Registering the callback is what leads to surfaceCreated, where the camera is opened.
		surface.getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			// Camera.open returns null on a device without a back camera, and the resulting
			// NullPointerException lands here as well; releaseCamera tolerates a null camera.
			releaseCamera();
			UIUtil.showMsg(this, "无法打开相机");
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseCamera();
	}

	private void takePicture() {
		if (camera == null || capturing) {
			return;
		}
		capturing = true;
		camera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera c) {
				savePhoto(data);
			}
		});
	}

	/**
	 * 保存照片并返回结果
	 */
	void savePhoto(byte[] data) {
		// The new name is stored in the static PhotoUtil.PhotoName, so it stays visible to other
		// code after this call.
		PhotoUtil.PhotoName = PhotoUtil.createPhotoName();
		File dir = new File(PhotoUtil.SDCARD_ROOT_PATH + PhotoUtil.SAVE_PATH_IN_SDCARD);
		dir.mkdirs();
		File file = new File(dir, PhotoUtil.PhotoName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
		} catch (IOException e) {
			UIUtil.showMsg(this, "照片保存失败");
			setResult(RESULT_CANCELED);
			finish();
			return;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		AccessoryDTO photo = new AccessoryDTO();
		photo.setPath(file.getPath());
		photo.setName(PhotoUtil.PhotoName);
		photo.setType(AccessoryDTO.AccessoryType.image.getCode());
		PhotoUtil.photos.add(photo);
		// The photo is also handed to the application, but only when the application is a
		// CameraMyApp.
		if (getApplication() instanceof CameraMyApp) {
			((CameraMyApp) getApplication()).setPhoto(photo);
		}
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATH, file.getPath()));
		finish();
	}

	private void releaseCamera() {
		// The null check makes the repeated calls from onPause and surfaceDestroyed harmless.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
			capturing = false;
		}
	}
}
