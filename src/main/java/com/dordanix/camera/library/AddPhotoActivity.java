/*
 * Acts as a short-lived bridge to the system gallery. onCreate checks the photo limit and launches
 * the picker. onActivityResult turns the returned Uri into a file path and records it in the
 * shared PhotoUtil.photos list before finishing.
 */
package com.dordanix.camera.library;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dordanix.utils.PhotoUtil;
import com.dordanix.utils.UIUtil;

import java.io.File;

/**
 * 从相册选择一张照片：选中的照片加入PhotoUtil.photos，
 * 返回RESULT_OK，Intent中"path"为照片路径；取消或无法读取时返回RESULT_CANCELED。
 */
public class AddPhotoActivity extends Activity {

	public static final String EXTRA_PATH = "path";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs only on first creation, so a recreated activity waits for the pending picker
		// result instead of opening a second picker.
		if (savedInstanceState == null) {
			if (PhotoUtil.photos.size() >= PhotoDisplayBlock.size) {
				UIUtil.showMsg(this, "最多选择" + PhotoDisplayBlock.size + "张照片");
				setResult(RESULT_CANCELED);
				finish();
				return;
			}
			PhotoUtil.chooseSysPhoto(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = null;
		// Any other request code, a cancel, or a missing Uri leaves path null and ends in
		// RESULT_CANCELED.
		if (requestCode == PhotoUtil.REQUEST_ChoosePicture && resultCode == RESULT_OK
				&& data != null && data.getData() != null) {
			path = toPath(data.getData());
		}
		if (path == null) {
			setResult(RESULT_CANCELED);
		} else {
			AccessoryDTO photo = new AccessoryDTO();
			photo.setPath(path);
			photo.setName(new File(path).getName());
			photo.setType(AccessoryDTO.AccessoryType.image.getCode());
			PhotoUtil.photos.add(photo);
			setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATH, path));
		}
		finish();
	}

	// 文件uri直接取路径，媒体库uri查询实际路径
	private String toPath(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		try {
			// A RuntimeException from the lookup is reported to the user and turned into null.
			return PhotoUtil.getPhotoPath(this, uri);
		} catch (RuntimeException e) {
			UIUtil.showMsg(this, "图片路径不存在或已损毁");
			return null;
		}
	}
}
