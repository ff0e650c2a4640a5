/*
 * Uploads a repair-file record and its photos to the server as one multipart POST on a background
 * thread, with a horizontal progress dialog shown meanwhile. doInBackground first calls upToServer
 * to fill postParams from the bean. It then adds each non-null value as a URL-encoded text part
 * and each photo path from photoDisplayBlock as a file part. totalSize is read from the finished
 * entity before sending, so the listener's byte counts can become percentages for
 * onProgressUpdate. onPostExecute closes the dialog, shows the result text, and calls taskFinished
 * only when the result is the status-200 message.
 */
package com.cyvonia.njt.management.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.cyvonia.mobile.nigo.comeclose.bean.app.file.RepairsFileBean;
import com.cyvonia.njt.management.FregmentFileRepair;
import com.cyvonia.njt.util.DateUtil;
import com.cyvonia.njt.util.RepairUtils;
import com.cyvonia.njt.util.UIUtil;
import com.dordanix.camera.library.AccessoryDTO;
import com.dordanix.camera.library.PhotoDisplayBlock;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class AddHttpMultipartPost extends AsyncTask<String, Integer, String> {

	private ProgressDialog pd;
	/**
	 * Text fields keyed by the server's form-field names; only upToServer fills them, and only
	 * when pic_sort is "xzpg".
	 */
	private Map<String, String> postParams = new HashMap<String, String>();
	private String actionUrl = ("http://service.example" + "/ms" + "/repairsFile!createRepairsFile.action");
	private RepairsFileBean bean;
	private PhotoDisplayBlock photoDisplayBlock;
	private String pic_sort;
	private Context context;
	/**
	 * Length of the whole multipart body, set just before execute; the progress listener divides
	 * by it.
	 */
	private long totalSize;
	private Bundle bundle;
	/**
	 * Callback run from onPostExecute only after a status-200 upload.
	 */
	private FregmentFileRepair.TaskFinished taskFinished;

	public AddHttpMultipartPost(Context context, RepairsFileBean bean,
			PhotoDisplayBlock photoDisplayBlock, String pic_sort, FregmentFileRepair.TaskFinished taskFinished) {
		this.context = context;
		this.bean = bean;
		this.photoDisplayBlock = photoDisplayBlock;
		this.pic_sort = pic_sort;
		this.taskFinished = taskFinished;
	}

	@Override
	protected void onPreExecute() {
		// Not cancelable, so the user cannot dismiss it while the upload runs; onPostExecute
		// dismisses it.
		pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在上传数据请稍后。。。");
		pd.setCancelable(false);
		pd.show();
	}

	@Override
	protected String doInBackground(String... params) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpContext httpContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost(actionUrl);
		// Must run before the text parts are built, because the loop below reads postParams.
		upToServer(bundle, bean, photoDisplayBlock, pic_sort);
		// Kept as the result if an exception is thrown before a status code is read.
		String serverResponse = "数据上传失败,请重试";
		try {
			MyMultipartEntity multipartContent = new MyMultipartEntity(
					new MyMultipartEntity.ProgressListener() {
						@Override
						public void transferred(long num) {
							// Turns bytes sent so far into a 0–100 value, e.g. 1024 of 4096 bytes
							// gives 25.
							publishProgress((int) ((num / (float) totalSize) * 100));
						}
					});
			// 添加文本参数
			if (params != null) {
				// Null values are skipped; others are URL-encoded as UTF-8 before wrapping, so a
				// space becomes "+".
				if (!postParams.isEmpty()) {
					for (Map.Entry<String, String> entry : postParams.entrySet()) {
						StringBody par = null;
						try {
							if (entry.getValue() == null) {
								continue;
							}
							par = new StringBody(URLEncoder.encode(entry.getValue(),
											"UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						multipartContent.addPart(entry.getKey(), par);
					}
				}
			}
			// 添加二进制数据
			for (int i = 0; i < photoDisplayBlock.getPhotos().size(); i++) {
				FileBody file = new FileBody(new File(((AccessoryDTO) photoDisplayBlock
						.getPhotos().get(i)).getPath()));
				multipartContent.addPart("imageFile", file);
			}
			// Read after every part is added, so the length covers the full body that execute then
			// streams.
			totalSize = multipartContent.getContentLength();
			httpPost.setEntity(multipartContent);
			HttpResponse response = httpClient.execute(httpPost, httpContext);
			int res = response.getStatusLine().getStatusCode();
			Log.e("图片上传返回相应码", res + ",");
			// Only 200 counts as success; 404 and every other code give the same retry message.
			switch (res) {
			case 200:
				serverResponse = "数据上传成功";
				break;
			case 404:
				serverResponse = "数据上传失败,请重试";
				break;
			default:
				serverResponse = "数据上传失败,请重试";
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after success or failure, so the client's connections are shut down either way.
			httpClient.getConnectionManager().shutdown();
		}
		return serverResponse;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		pd.setProgress((int) (progress[0]));
	}

	@Override
	protected void onPostExecute(String result) {
		pd.dismiss();
		UIUtil.showMsg(context, result);
		// Compares against the exact text doInBackground sets for status 200, so the callback
		// fires for that case only.
		if("数据上传成功".equals(result)){
			taskFinished.whenTaskFinish();
		}
	}

	@Override
	protected void onCancelled() {
		System.out.println("cancle");
	}

	/**
	 * Copies the bean's fields into postParams under "repairsFileBean." names. The three dates go
	 * through DateUtil.getTimeStamp with pattern "yyyy-MM-dd". The repair and file numbers are
	 * generated by RepairUtils at call time. For any pic_sort other than "xzpg" nothing is added,
	 * and pic_sort must not be null, since equals is called on it.
	 */
	public String upToServer(Bundle bundle, RepairsFileBean bean,
			PhotoDisplayBlock photoDisplayBlock, String pic_sort) {
		String url = null;
		if (pic_sort.equals("xzpg")) {
			postParams.put("repairsFileBean.guid", bean.getGuid());
			postParams.put("repairsFileBean.repairManName",
					bean.getRepairManName());
			postParams.put("repairsFileBean.repairManMobile",
					bean.getRepairManMobile());
			postParams.put("repairsFileBean.repairManPhone",
					bean.getRepairManPhone());
			postParams.put("repairsFileBean.factoryName", bean.getFactoryName());
			postParams.put("repairsFileBean.brandName", bean.getBrandName());
			postParams.put("repairsFileBean.productName", bean.getProductName());
			postParams.put("repairsFileBean.modelName", bean.getModelName());
			postParams.put("repairsFileBean.repairsAddress",
					bean.getRepairsAddress());
			postParams.put("repairsFileBean.troubleDetail",
					bean.getTroubleDetail());
			postParams.put("repairsFileBean.addPersonGuid",
					bean.getAddPersonGuid());
			// repairType, longitude and latitude are numbers, so they are joined with an empty
			// string to get their text form.
			postParams.put("repairsFileBean.repairType",
					bean.getRepairType() + "");
			postParams.put("repairsFileBean.repairGuid", bean.getRepairGuid());
			postParams.put("repairsDate", DateUtil.getTimeStamp(
					bean.getRepairsDate(), "yyyy-MM-dd"));
			postParams.put("madeDate", DateUtil.getTimeStamp(
					bean.getMadeDate(), "yyyy-MM-dd"));
			postParams.put("buyDate", DateUtil.getTimeStamp(
					bean.getBuyDate(), "yyyy-MM-dd"));
			
			postParams.put("repairsFileBean.longitude",
					bean.getLongitude() + "");
			postParams.put("repairsFileBean.latitude", bean.getLatitude() + "");
			postParams.put("repairsFileBean.repairsNO",
					RepairUtils.getDateString());
			postParams.put("repairsFileBean.repairsFileNO",
					RepairUtils.getFileNo(context));
			postParams.put("flag",
					pic_sort);
		}
		return url;
	}
}
