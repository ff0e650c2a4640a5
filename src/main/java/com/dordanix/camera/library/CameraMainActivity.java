/*
 * Builds its screen in code: a PhotoDisplayBlock bound to the shared PhotoUtil.photos list, plus
 * buttons that open the custom camera or the gallery. Both routes add to that list themselves, so
 * on return this activity only redraws the block.
 */
package com.dordanix.camera.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dordanix.utils.PhotoUtil;

import java.util.List;

/**
 * 相机库主页面：显示已拍摄/选择的照片（PhotoUtil.photos），可拍照或从相册添加。
 */
public class CameraMainActivity extends Activity {

	private PhotoDisplayBlock photoBlock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The Param returns the shared PhotoUtil.photos list object itself, not a copy.
		photoBlock = new PhotoDisplayBlock(this, new PhotoDisplayBlock.Param() {
			@Override
			public List<AccessoryDTO> initPhotos() {
				return PhotoUtil.photos;
			}
		}, 0, imm);
		// Tapping the block's add slot opens the camera, the same as the photo button does.
		photoBlock.setOnAddPhotoCallBack(new PhotoDisplayBlock.AddPhotoButtonCallBack() {
			@Override
			public void preform(AccessoryDTO accessoryDTO) {
				PhotoUtil.startSelfCamera(CameraMainActivity.this);
			}
		});
		root.addView(photoBlock);
		root.addView(newButton("拍照", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoUtil.startSelfCamera(CameraMainActivity.this);
			}
		}));
		root.addView(newButton("从相册选择", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoUtil.AddOrChoosePhoto(CameraMainActivity.this);
			}
		}));
		setContentView(root);
	}

	private Button newButton(String text, View.OnClickListener l) {
		Button btn = new Button(this);
		btn.setText(text);
		btn.setOnClickListener(l);
		return btn;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 拍照和相册选择都已把照片加入PhotoUtil.photos
		if (resultCode == RESULT_OK) {
			// The block is redrawn only on RESULT_OK; a cancelled capture or pick leaves it
			// unchanged.
			photoBlock.RefreshColors(PhotoUtil.photos);
		}
	}
}
