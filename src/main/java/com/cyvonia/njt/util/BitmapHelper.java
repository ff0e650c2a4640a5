/*
 * Downloads an image over HTTP and decodes it. It returns null for a null URL, a non-200 response,
 * a decode failure or any exception, so callers only need a null check.
 */
package com.cyvonia.njt.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从网络地址下载图片。
 */
public class BitmapHelper {

	/**
	 * 下载并解码图片，失败时返回null（须在后台线程调用）
	 */
	public static Bitmap getBitmap(String url) {
		if (url == null) {
			return null;
		}
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			// The read timeout of 20 s is twice the connect timeout, which leaves more time for
			// the image body.
			conn.setReadTimeout(20000);
			conn.setDoInput(true);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = conn.getInputStream();
			// decodeStream itself returns null when the bytes are not an image.
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			Log.w("BitmapHelper", "下载图片失败：" + url, e);
			return null;
		} finally {
			// The stream is closed before disconnect, and a failure while closing is ignored so
			// that disconnect still runs.
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
