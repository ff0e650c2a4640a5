/*
 * Fetches service files through IServiceFilesManager.search using both a service-file key and a
 * repair-file key. This runs on a background thread while a RepairUtils dialog is shown, and the
 * resulting list is then passed to the WhenTaskFinishwx callback. The application's shared
 * ClientContext is reused, or an anonymous one is created and stored when missing.
 */
package com.cyvonia.njt.management.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cyvonia.mobile.nigo.comeclose.bean.app.file.ServiceFileBean;
import com.cyvonia.mobile.nigo.comeclose.manager.file.IServiceFilesManager;
import com.cyvonia.mobile.nigo.comeclose.manager.master.SelectRepairsFileKey;
import com.cyvonia.mobile.nigo.comeclose.manager.master.SelectServiceFilesKey;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.management.RepairManagementActivity;
import com.cyvonia.njt.model.ModuleType;
import com.cyvonia.njt.util.RepairUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class GetManagerListWxTask extends
		AsyncTask<Void, Void, List<ServiceFileBean>> {

	private ModuleType moduleType;
	private Context activity;
	private MyApp application;
	/**
	 * Initialised to an empty list, which is what the callback receives if the search throws.
	 */
	private List<ServiceFileBean> seFileBeansList = new ArrayList<>();
	/**
	 * Repair-file key, passed second to search.
	 */
	private SelectRepairsFileKey key;
	/**
	 * Service-file key, passed first to search as search(keyPg, key).
	 */
	private SelectServiceFilesKey keyPg;
	private Dialog pd;
	private RepairManagementActivity.WhenTaskFinishwx taskFinish;

	public GetManagerListWxTask(Activity con, ModuleType moduleType,
			SelectRepairsFileKey key,SelectServiceFilesKey keyPg, boolean isfirst, RepairManagementActivity.WhenTaskFinishwx taskFinish) {
		activity = con;
		this.key = key;
		this.keyPg = keyPg;
		application = (MyApp) con.getApplication();
		this.moduleType = moduleType;
		this.taskFinish = taskFinish;
	}

	@Override
	protected void onPreExecute() {
		pd = RepairUtils.myShowDialog(activity, 5);
		super.onPreExecute();
	}

	@Override
	protected List<ServiceFileBean> doInBackground(Void... params) {
		try {
			// Same shared-context rule as the other tasks: reuse it, or create an anonymous
			// context and store it in the application.
			ClientContext clientContext = application.getClientContext();
			if (clientContext == null) {
				clientContext = ClientContext.getClientContext(
						"http://service.example", "anonymous",
						"anonymous");
				application.setClientContext(clientContext);
			}
			IServiceFilesManager manager = clientContext
					.getManager(IServiceFilesManager.class);
			// Any exception here is logged, and the list stays empty.
			seFileBeansList = manager.search(keyPg, key);
		} catch (Exception e) {
			Log.e("GetManagerListWxTask", "service file search failed", e);
		}
		return seFileBeansList;
	}

	@Override
	protected void onPostExecute(List<ServiceFileBean> result) {
		// The dialog is removed before the list goes to the callback, on success and failure
		// alike.
		RepairUtils.myRemoveDialog(pd);
		super.onPostExecute(result);
		taskFinish.taskFinished(result);
	}

}
