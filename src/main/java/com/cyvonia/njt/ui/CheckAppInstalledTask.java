/*
 * Checks on a background thread whether the app described by an NxwAppVo is installed, while a
 * loading dialog blocks the screen. onPreExecute shows the dialog, and doInBackground scans the
 * installed packages and returns a ReturnObject that holds the match flag and the same vo.
 * onPostExecute then dismisses the dialog and does one of two things: on a match it broadcasts a
 * launch request to ActivityStartIntentReceiver, and otherwise it asks whether to install and, on
 * yes, hands the vo to DownLoadApkTask.
 */
package com.cyvonia.njt.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.cyvonia.njt.model.NxwAppVo;
import com.cyvonia.njt.receiver.ActivityStartIntentReceiver;
import com.cyvonia.njt.util.ReturnObject;
import com.cyvonia.njt.widget.ProgressDialogStyle;

import java.util.List;

public class CheckAppInstalledTask extends AsyncTask<NxwAppVo, Void, ReturnObject> {

	private Context context;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute; the null check there covers a dialog
	 * that was never created.
	 */
	private Dialog pd = null;

	public CheckAppInstalledTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		pd = ProgressDialogStyle.createLoadingDialog(context,
				"正在初始化管理版，请稍候...");
		// The dialog cannot be dismissed by the user, so it stays until onPostExecute runs.
		pd.setCancelable(false);// 按返回键不消失
		pd.show();
	}

	@Override
	protected ReturnObject doInBackground(NxwAppVo... params) {
		// Only the first argument is used, and execute needs at least one vo. This line is outside
		// the try, so an empty call fails the task.
		NxwAppVo vo = params[0];
		boolean flag = false;
		try {
			PackageManager packageManager = context.getPackageManager();
			if (context.getPackageManager() != null) {
				// 获取手机内所有应用
				List<PackageInfo> packs = packageManager
						.getInstalledPackages(0);
				for (int i = 0; i < packs.size(); i++) {
					PackageInfo p = packs.get(i);
					// Packages with no versionName are skipped before their label is loaded.
					if (p.versionName == null) {
						continue;
					}
					String appname = p.applicationInfo.loadLabel(
							packageManager).toString();// 应用名称
					String pname = p.packageName;// 包名
					// Either a matching visible label or a matching package name counts as
					// installed, and the first match ends the scan.
					if (appname.equals(vo.getName())
							|| pname.equals(vo.getPackageName())) {
						flag = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			// Any failure during the scan leaves flag false, so the user is offered the install
			// prompt.
			e.printStackTrace();
		}
		ReturnObject ro = new ReturnObject();
		ro.isSuccess = flag;
		ro.data = vo;
		return ro;
	}

	@Override
	protected void onPostExecute(ReturnObject result) {
		if (pd != null) {
			pd.dismiss();
		}
		final NxwAppVo vo = (NxwAppVo) result.data;
		if (result.isSuccess) {
			try {
				Intent intent = new Intent(context,
						ActivityStartIntentReceiver.class);
				// The launch target is passed only through these two extras.
				intent.putExtra("packageName", vo.getPackageName());
				intent.putExtra("pac_acvity",vo.getActivity());
				context.sendBroadcast(intent);
			} catch (Exception e) {
				AlertDialog.Builder build = new AlertDialog.Builder(context);
				build.setMessage("对不起，启动应用程序时出现异常，请与我们联系！").setPositiveButton("确定",
						null);
				AlertDialog dialog = build.create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				e.printStackTrace();
			}
		} else {
			AlertDialog.Builder build = new AlertDialog.Builder(context);
			build.setMessage("是否安装 " + vo.getName() + " ？")
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									DownLoadApkTask task = new DownLoadApkTask(
											context);
									// The download is a separate task that gets the same vo, so
									// its url and fileName come from this object.
									task.execute(vo);
								}
							}).setNegativeButton("否", null);
			AlertDialog dialog = build.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}
}
