/*
 * Downloads the new client at most once at a time through an anonymous DownLoadApkTask. When the
 * task finishes, it removes the progress notification, then either opens the package installer on
 * the downloaded file or shows a failure message, and stops the service.
 */
package com.cyvonia.njt.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.cyvonia.njt.model.NxwAppVo;
import com.cyvonia.njt.ui.DownLoadApkTask;
import com.cyvonia.njt.util.ReturnObject;
import com.cyvonia.njt.util.UIUtil;

import java.io.File;

/**
 * 下载新版客户端（UIUtil.getNjtVo 给出地址和文件名），通知栏显示进度，下载完成后打开安装界面。
 */
public class UpdateService extends Service {
	private DownLoadApkTask task;

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// A start command arriving while a download runs finds task set and does nothing, so
		// repeated update requests never start a second download.
		if (task == null) {
			task = new DownLoadApkTask(this) {
				@Override
				protected void onPostExecute(ReturnObject result) {
					// 与 DownLoadApkTask 的下载进度通知同一编号
					((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(100000);
					if (result.isSuccess) {
						NxwAppVo vo = (NxwAppVo) result.data;
						Intent install = new Intent(Intent.ACTION_VIEW);
						// result.name serves as the directory and the value object's file name as
						// the file inside it.
						install.setDataAndType(Uri.fromFile(new File(result.name, vo.getFileName())),
								"application/vnd.android.package-archive");
						install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(install);
					} else {
						UIUtil.showMsg(UpdateService.this, "下载失败，请稍后重试");
					}
					task = null;
					stopSelf();
				}
			};
			task.execute(UIUtil.getNjtVo(this));
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
