/*
 * Downloads an APK described by an NxwAppVo to the external storage root, shows progress in a
 * notification with a custom layout, and then opens the file with the system package installer.
 * onPreExecute posts the notification, and doInBackground streams the HTTP body to disk and
 * publishes progress in steps of at least 5 percent. onProgressUpdate redraws the RemoteViews, and
 * onPostExecute or onCancelled removes the notification. Every notification call uses the same id,
 * so each update replaces the previous one. The fields download_precent and totalLength are
 * written on the background thread and read by onProgressUpdate.
 */
package com.cyvonia.njt.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.RemoteViews;

import com.cyvonia.njt.R;
import com.cyvonia.njt.model.NxwAppVo;
import com.cyvonia.njt.util.ReturnObject;
import com.cyvonia.njt.util.UIUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownLoadApkTask extends AsyncTask<NxwAppVo, Integer, ReturnObject> {
	private Context context;
	private NotificationManager mNotifManager;
	private Notification notification;
	private RemoteViews views;
	/**
	 * Holds the last published percent. onProgressUpdate uses it for both text lines, while the
	 * bar uses the value passed in.
	 */
	private int download_precent = 0;
	/**
	 * Taken from the entity's content length, which is negative when the server sends no length;
	 * in that case no progress is published.
	 */
	private long totalLength;

	public DownLoadApkTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		mNotifManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = "更新";
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_LIGHTS;
		views = new RemoteViews(context.getPackageName(),
				R.layout.alert_dialog_progress);
		notification.contentView = views;
		mNotifManager.notify(100000, notification);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		views.setProgressBar(R.id.progress, 100, values[0], false);
		views.setTextViewText(R.id.progress_percent, "已下载"
				+ download_precent + "%");
		// Integer division truncates. Example: totalLength 20971520 and download_precent 45 give
		// 20971520*45/100 = 9437184, and dividing by 1024 twice gives 9, so the text reads
		// "9/20M".
		views.setTextViewText(R.id.progress_number, totalLength
				* download_precent / 100 / 1024 / 1024 + "" + "/"
				+ totalLength / 1024 / 1024 + "M");
		notification.contentView = views;
		mNotifManager.notify(100000, notification);
	}

	@Override
	protected ReturnObject doInBackground(NxwAppVo... params) {
		ReturnObject ro = new ReturnObject();
		NxwAppVo vo = params[0];
		String url = vo.getUrl();
		String fileName = vo.getFileName();
		File sdPath = Environment.getExternalStorageDirectory();
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		HttpResponse response;
		HttpEntity entity;
		InputStream input = null;
		FileOutputStream fileOut = null;
		BufferedOutputStream buffered = null;
		try {
			File file = new File(sdPath, fileName);
			// Removes any earlier file with this name so the download starts from an empty file.
			if (file.exists()) {
				file.delete();
			}
			response = client.execute(get);
			// A non-200 status returns failure before the file is opened; the finally block still
			// runs.
			if (response.getStatusLine().getStatusCode() != 200) {
				ro.isSuccess = false;
				return ro;
			}
			entity = response.getEntity();
			totalLength = entity.getContentLength();
			input = entity.getContent();
			if (input != null) {
				fileOut = new FileOutputStream(file);
				buffered = new BufferedOutputStream(fileOut);
				byte[] buf = new byte[1024];
				int step = 0;
				while (true) {
					int len = input.read(buf);
					if (len == -1) {
						break;
					}
					// Cancellation is checked after each read. Returning here leaves the partial
					// file in place, and AsyncTask then calls onCancelled instead of
					// onPostExecute.
					if (isCancelled()) {
						ro.isSuccess = false;
						return ro;
					}
					buffered.write(buf, 0, len);
					step += len;
					// Example: 5120 of 102400 bytes gives 5. That value is published only if it is
					// at least 5 points above the last published percent, so the notification
					// updates at most about twenty times.
					int precent = (int) (((double) step / totalLength) * 100);
					if (totalLength > 0) {
						if (precent - download_precent >= 5) {
							download_precent = precent;
							publishProgress(precent);
						}
					}
				}
			}
			buffered.flush();
			fileOut.flush();
		} catch (ClientProtocolException e) {
			ro.isSuccess = false;
			e.printStackTrace();
			return ro;
		} catch (IOException e) {
			ro.isSuccess = false;
			e.printStackTrace();
			return ro;
		} finally {
			// Closes the streams on success, on failure and on each early return.
			try {
				if (input != null) {
					input.close();
				}
				if (fileOut != null) {
					fileOut.close();
				}
				if (buffered != null) {
					buffered.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		ro.isSuccess = true;
		ro.data = vo;
		// The directory path travels in name so that onPostExecute can rebuild the full file path.
		ro.name = sdPath.getPath();
		return ro;
	}

	@Override
	protected void onPostExecute(ReturnObject result) {
		mNotifManager.cancel(100000);
		if (result.isSuccess) {
			NxwAppVo vo = (NxwAppVo) result.data;
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			// Rebuilds the same path that doInBackground wrote to, from the directory plus the
			// vo's fileName.
			File file = new File(result.name + "/" + vo.getFileName());
			// The APK MIME type makes ACTION_VIEW open the package installer for this file.
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		} else {
			UIUtil.showMsg(context, "下载失败");
		}
	}

	@Override
	protected void onCancelled() {
		mNotifManager.cancel(100000);
	}

	/**
	 * Blocking download through HttpURLConnection. It returns true only when the response is 200
	 * and the whole stream has been copied; any exception yields false. Progress is published each
	 * time the integer percent changes, and when the byte count reaches the reported size the
	 * shared notification is cancelled instead.
	 */
	public boolean downloadFile(String downloadUrl, File saveFilePath) {
		boolean flag = false;
		int tempProgress = -1;
		int downFileSize = 0;
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(downloadUrl);
			conn = (HttpURLConnection) url.openConnection();
			if (conn == null) {
				return false;
			}

			// Reads that stall for more than 10 seconds throw, which makes the method return
			// false.
			conn.setReadTimeout(1000 * 10);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.connect();
			if (conn.getResponseCode() == 200) {
				int fileSize = conn.getContentLength();
				is = conn.getInputStream();
				fos = new FileOutputStream(saveFilePath);
				byte[] buffer = new byte[1024];
				int i;
				while (((i = is.read(buffer)) != -1)) {
					downFileSize += i;
					// Example: 512000 of 1024000 bytes gives 50.
					int progress = (int) (downFileSize * 100.0 / fileSize);
					fos.write(buffer, 0, i);
					synchronized (this) {
						if (downFileSize == fileSize) {
							mNotifManager.cancel(100000);
						} else {
							if (tempProgress != progress) {
								publishProgress(progress);
								tempProgress = progress;
							}
						}
					}
				}
				fos.flush();
				fos.close();
				is.close();
				flag = true;
			}
		} catch (Exception e) {
			flag = false;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return flag;
	}
}
