/*
 * Creates a service file with its parts on a background thread. The parts list is converted to a
 * JSON string by RoleMoudleUtils and passed with the ServiceFileBean to
 * createServiceFileAndUpdateSentEmpl. On success, the application's stored parts lists are
 * cleared. Either way, a success or failure message is shown in onPostExecute, which ignores the
 * Boolean result and shows no dialog.
 */
package com.cyvonia.njt.management.task;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvonia.mobile.nigo.comeclose.bean.app.file.ServiceFileBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.ServicePartBean;
import com.cyvonia.mobile.nigo.comeclose.manager.file.IServiceFilesManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.util.login.RoleMoudleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建服务单的异步操作
 */
public class AddServiceFileTask extends AsyncTask<Void, Void, Boolean> {
	/**
	 * The initial empty list is replaced by the constructor argument.
	 */
	private List<ServicePartBean> partsBeanList = new ArrayList<>();

	private MyApp application;
	private ServiceFileBean serviceFileBean;
	private Context activity;
	private String message = "";

	public AddServiceFileTask(Context con, MyApp application,
			ServiceFileBean serviceFileBean,
			List<ServicePartBean> partsBeanList) {
		this.activity = con;
		this.application = application;
		this.serviceFileBean = serviceFileBean;
		this.partsBeanList = partsBeanList;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean isFinish = false;
		try {
			// Reuses the shared ClientContext, or creates and stores an anonymous one when the
			// application has none.
			ClientContext clientContext = application.getClientContext();
			if (clientContext == null) {
				clientContext = ClientContext
						.getClientContext("http://service.example",
								"anonymous", "anonymous");
				application.setClientContext(clientContext);
			}
			IServiceFilesManager serviceFilesManager = clientContext
					.getManager(IServiceFilesManager.class);
			serviceFilesManager.createServiceFileAndUpdateSentEmpl(
					serviceFileBean,
					RoleMoudleUtils.convertToJSONStringParts(partsBeanList));

			message = "提交成功";
			// Cleared only after the server call returns without throwing, so on failure the parts
			// already entered stay in the application.
			application.setServicePartBeansList(null);
			application.setOldParts(null);
			isFinish = true;
		} catch (Exception e) {
			e.printStackTrace();
			message = "提交失败";
		}
		return isFinish;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (!"".equals(message)) {
			UIUtil.showMsg(activity, message);
		}
	}
}
