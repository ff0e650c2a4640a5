/*
 * Uploads the image file at a local path to the server's save-image action as a multipart POST,
 * along with the user guid read from shared preferences, and reports the outcome. doInBackground
 * builds the body with a progress listener, sends it, and maps the HTTP status or an exception to
 * a message string. onPostExecute treats only the exact success text as success: it then starts
 * AutoLoginTask and the optional TaskFinished callback. For any other result it shows the text to
 * the user. The String arguments passed to execute are only checked for null, never read.
 */
package com.cyvonia.njt.management.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.management.FregmentFileRepair;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.util.login.AutoLoginTask;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class UpUserImageTask extends AsyncTask<String, Integer, String> {
	private String tag = getClass().getName();
	/**
	 * Filled in doInBackground with the "guid" entry, so it is never empty when the parts are
	 * added.
	 */
	private Map<String, String> postParams = new HashMap<String, String>();
	private String actionUrl = "http://app.example/setsystem/user!saveImage.action";
	private Context context;
	/**
	 * Assigned from the body's content length after every part is added and before the request is
	 * sent, which is when the listener reports transferred bytes.
	 */
	private long totalSize;
	private String imageName;
	private Bundle bundle;
	/**
	 * Null when the two-argument constructor is used; onPostExecute checks for this.
	 */
	private FregmentFileRepair.TaskFinished taskFinished;
	protected OptsharepreInterface sharePre;

	public UpUserImageTask(Context context, String imageName,
			FregmentFileRepair.TaskFinished taskFinished) {
		super();
		this.context = context;
		this.imageName = imageName;
		this.taskFinished = taskFinished;
		sharePre = new OptsharepreInterface(context);
	}

	/**
	 * Without a callback, a successful upload only starts AutoLoginTask.
	 */
	public UpUserImageTask(Context context, String imageName) {
		super();
		this.context = context;
		this.imageName = imageName;
		sharePre = new OptsharepreInterface(context);
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected String doInBackground(String... params) {
		String serverResponse = null;
		HttpClient httpClient = new DefaultHttpClient();
		HttpContext httpContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost(actionUrl);
		postParams.put("guid", sharePre.getPres("guid"));
		try {
			MyMultipartEntity multipartContent = new MyMultipartEntity(
					new MyMultipartEntity.ProgressListener() {

						@Override
						public void transferred(long num) {
							// Converts transferred bytes to a whole percentage: 51200 of 204800
							// bytes gives 25.0, which is published as 25.
							float progress = (float) num / (float) totalSize * 100;
							Integer intObj = (int) progress;
							publishProgress(intObj);
						}
					});

			if (params != null && !postParams.isEmpty()) {
				for (Map.Entry<String, String> entry : postParams.entrySet()) {
					StringBody par = null;
					try {
						// Entries with a null value are skipped, so a missing stored guid sends no
						// guid part at all.
						if (entry.getValue() == null) {
							continue;
						}
						// Values are percent-encoded as UTF-8 before they are wrapped, so the
						// server receives encoded text rather than raw characters.
						par = new StringBody(URLEncoder.encode(
								entry.getValue(), "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					multipartContent.addPart(entry.getKey(), par);
				}
			}
			Log.e(tag, imageName);

			// imageName is used directly as the file path of the part named "imageFile".
			FileBody cbFile = new FileBody(new File(imageName));
			multipartContent.addPart("imageFile", cbFile);

			totalSize = multipartContent.getContentLength();

			// Send it
			httpPost.setEntity(multipartContent);
			HttpResponse response = httpClient
					.execute(httpPost, httpContext);
			int res = response.getStatusLine().getStatusCode();
			Log.e("图片上传返回相应码", res + ",");
			// Only 200 gives the success text. A 404 and every other status give the same failure
			// text. An exception gives a separate picture-upload failure text.
			switch (res) {
			case HttpStatus.SC_OK:
				serverResponse = "数据上传成功";
				break;
			case HttpStatus.SC_NOT_FOUND:
				serverResponse = "数据上传失败,请重试";
				break;
			default:
				serverResponse = "数据上传失败,请重试";
				break;
			}

		} catch (Exception e) {
			// something went wrong. connection with the server error
			serverResponse = "图片上传失败,请重试";
			e.printStackTrace();
		} finally {
			// Releases this single-use client's connections on success and on failure alike.
			httpClient.getConnectionManager().shutdown();
		}

		return serverResponse;
	}

	/**
	 * Published percentages reach this method but are not displayed.
	 */
	@Override
	protected void onProgressUpdate(Integer... progress) {

	}

	@Override
	protected void onPostExecute(String result) {
		// Success is recognised by string comparison, so this literal must stay identical to the
		// one set in doInBackground.
		if ("数据上传成功".equals(result)) {
			AutoLoginTask task = new AutoLoginTask(context);
			task.execute();
			if (taskFinished != null) {
				taskFinished.whenTaskFinish();
			}
		} else {
			UIUtil.showMsg(context, result);
		}
	}

	@Override
	protected void onCancelled() {
		System.out.println("cancle");
	}
}
