/*
 * Loads a bitmap from a file path and scales it. It also writes a bitmap as JPEG to a file from
 * RepairUtils.createFile, passes that file to RepairUtils.sendBroadcast and returns its path.
 */
package com.cyvonia.njt.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片读取、缩放和保存。
 */
public class ImageTools {

	/**
	 * 从存储卡读取图片，文件不存在或无法解码时返回null
	 */
	public static Bitmap getPhotoFromSDCard(String path) {
		// The existence check returns null early; decodeFile also returns null when the file is
		// not an image.
		if (path == null || !new File(path).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 缩放到指定宽高（至少1像素）
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		// Sizes below 1 are raised to 1 because createScaledBitmap throws for zero or negative
		// sizes; filtering is on for smoother scaling.
		return Bitmap.createScaledBitmap(bitmap, Math.max(width, 1), Math.max(height, 1), true);
	}

	/**
	 * 以JPEG保存到存储卡 /njt/images/，返回文件路径
	 */
	public static String saveBitmap(Bitmap bitmap, Context context) throws IOException {
		File file = RepairUtils.createFile(null);
		OutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} finally {
			// The stream is closed even if compress throws, and the file is broadcast only after
			// it is closed.
			out.close();
		}
		RepairUtils.sendBroadcast(context, file);
		return file.getAbsolutePath();
	}
}
