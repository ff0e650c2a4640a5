/*
 * Uploads the user's module list on a background thread and, back on the UI thread, shows a
 * message through UIUtil.showMsg only when the upload failed. doInBackground reuses the
 * ClientContext held by the application. If the application holds none, it builds one from the
 * saved account and password and stores it there so later callers share it.
 */
package com.cyvonia.njt.util.login;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.cyvonia.mobile.nigo.comeclose.bean.base.UserClientModuleBean;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IUserClientModuleManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.util.UIUtil;

import java.util.List;

/**
 * 把用户定制的模块列表保存到服务器（IUserClientModuleManager.updateUserModule）。
 */
public class UpdateUserClientModuleTask extends AsyncTask<Void, Void, Boolean> {
	private static final String TAG = "UpdateUserClientModuleTask";
	private Activity activity;
	private MyApp application;
	private List<UserClientModuleBean> modules;

	public UpdateUserClientModuleTask(Activity activity, MyApp application,
			List<UserClientModuleBean> modules) {
		this.activity = activity;
		this.application = application;
		this.modules = modules;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			ClientContext context = application.getClientContext();
			// The rebuilt context is saved on the application, so later tasks reuse it instead of
			// logging in again.
			if (context == null) {
				OptsharepreInterface sharePre = new OptsharepreInterface(activity);
				context = ClientContext.getClientContext("http://www.agri-info.example",
						sharePre.getPres("account"), sharePre.getPres("password"));
				application.setClientContext(context);
			}
			IUserClientModuleManager manager = context.getManager(IUserClientModuleManager.class);
			manager.updateUserModule(context.getUser().getGuid(), modules);
			return true;
		} catch (Exception e) {
			Log.e(TAG, "模块上传失败", e);
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Success shows nothing; a finishing activity is skipped so no message is shown on a
		// window that is going away.
		if (!result && !activity.isFinishing()) {
			UIUtil.showMsg(activity, "模块同步到服务器失败，已保存在本机");
		}
	}
}
