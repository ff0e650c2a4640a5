/*
 * Checks a remote version manifest in the background, compares its version code with the installed
 * one and reports the outcome. onPreExecute builds a spinner dialog, and doInBackground calls
 * getServerVerCode, which fills newVerCode, newVerName and checkFailed. onPostExecute then reads
 * those fields on the UI thread. With showProgress set, the result appears in dialogs and a newer
 * version offers a download; without it, only the MyApp update flag is set.
 */
package com.cyvonia.njt.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.model.NxwAppVo;
import com.cyvonia.njt.ui.DownLoadApkTask;
import com.cyvonia.njt.util.UIUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckVersionTask extends AsyncTask<Void, Integer, Boolean> {

	private static final String TAG = "Update";
	/**
	 * 新版本号
	 */
	private int newVerCode = 0;
	private String newVerName = "";
	/**
	 * 当前版本号
	 */
	private int curVerCode;
	private Context currentContext;
	private boolean showProgress;
	private ProgressDialog pBar;

	private MyApp application;
	/**
	 * Set only when fetching or parsing the array throws, so onPostExecute can tell a failed check
	 * from being up to date.
	 */
	private boolean checkFailed = false;

	public CheckVersionTask(Context context, boolean showProgress) {
		this.currentContext = context;
		this.curVerCode = Config.getVerCode(context);
		this.showProgress = showProgress;
	}
	public CheckVersionTask(Context context) {
		this(context, false);
	}

	// 获取服务器版本号
	private boolean getServerVerCode() {
		boolean result=false;
		
		// onPostExecute relies on this field, and it is assigned before any network work, so it is
		// set even when the fetch throws.
		application = (MyApp) (currentContext).getApplicationContext();
		
		try {
			String verjson = NetworkTool.getContent("http://www.updates.example/d/ver.json");
			JSONArray array = new JSONArray(verjson);
			// An empty array skips parsing but still returns true, with newVerCode left at 0, so
			// no update is reported while curVerCode is 0 or more.
			if (array.length() > 0) {
				JSONObject obj = array.getJSONObject(0);
				try {
					newVerCode = UIUtil.tryToInteger(obj.getString("verCode"));
					newVerName = obj.getString("verName");
					application.setNewVername(newVerName);
				} catch (Exception ex) {
					newVerCode = -1;
					newVerName = "";
					return false;
				}
			}
			result=true;
		} catch (Exception ex) {
			checkFailed = true;
		}
		
		return result;
	}

	private void doNewVersionUpdate() {
		Config.getVerCode(currentContext);
		String verName = Config.getVerName(currentContext);
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本:");
		sb.append(verName);
		sb.append(",发现新版本");
		sb.append(newVerName);
		sb.append("请下载更新");
		Dialog dialog = new AlertDialog.Builder(currentContext)
				.setTitle("软件更新")
				.setMessage(sb.toString())
				// 设置内容
				.setPositiveButton("下载",// 设置确定按钮
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								new DownLoadApkTask(currentContext).execute(UIUtil.getNjtVo(currentContext));
							}

						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						}).create();// 创建
		dialog.show();
	}

	@Override
	protected void onPreExecute() {
		//创建进度对话框，需要时显示
		pBar = new ProgressDialog(currentContext);
		pBar.setTitle("版本升级");
		pBar.setMessage("检查新版本..");
		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		if(showProgress) {
			pBar.show();
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// newVerCode is compared only after a successful fetch: server 12 against installed 11
		// gives true, while server 11 or a bad parse (-1) gives false.
		return getServerVerCode() && newVerCode > curVerCode ? true : false;
	}

	@Override
	protected void onPostExecute(Boolean result) {		
		if (pBar != null){
			pBar.dismiss();
		}
		
		OptsharepreInterface sharePre = new OptsharepreInterface(currentContext);
		// Written on every outcome, so it records the last attempt rather than the last success.
		sharePre.putPres("checkTime", String.valueOf(System.currentTimeMillis()));
		
		if (result) {
			if(showProgress) {
				doNewVersionUpdate();
			} else {
				application.setUpdate(true);
			}
		} else {
			if(showProgress) {
				String verName = Config.getVerName(currentContext);
				StringBuffer sb = new StringBuffer();
				sb.append("当前版本:");
				sb.append(verName.replace("ver:", "").replace("build", "日期"));
				// checkFailed picks between the retry-later text and the already-latest text.
				sb.append(checkFailed ? ",\n检查新版本失败，请稍后重试!" : ",\n已是最新版本，无需更新!");
				Dialog dialog = new AlertDialog.Builder(currentContext)
						.setTitle("软件更新")
						.setMessage(sb.toString())
						// 设置内容
						.setPositiveButton("确定",// 设置确定按钮
								null).create();// 创建

				// 显示对话框
				dialog.show();
			} else {
				application.setUpdate(false);
			}
		}
	}
}
