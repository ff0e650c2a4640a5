/*
 * Searches repair files with the given SelectRepairsFileKey on a background thread, showing a
 * RepairUtils dialog until the result is handed to the WhenTaskFinish callback. The application's
 * shared ClientContext is reused, or created anonymously and stored when missing. If the search
 * throws, the exception is printed and the callback receives the initial empty list.
 */
package com.cyvonia.njt.management.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.RepairsFileBean;
import com.cyvonia.mobile.nigo.comeclose.manager.file.IRepairsFileManager;
import com.cyvonia.mobile.nigo.comeclose.manager.master.SelectRepairsFileKey;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.management.RepairManagementActivity;
import com.cyvonia.njt.model.ModuleType;
import com.cyvonia.njt.util.RepairUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class GetManagerListTask extends
		AsyncTask<Void, Void, List<RepairsFileBean>> {

	private ModuleType moduleType;
	private Context activity;
	private MyApp application;
	/**
	 * Starts empty, so a search that throws before assignment still returns an empty list rather
	 * than null.
	 */
	private List<RepairsFileBean> dataList = new ArrayList<RepairsFileBean>();
	private SelectRepairsFileKey key;
	private Dialog pd;
	private RepairManagementActivity.WhenTaskFinish taskFinish;

	public GetManagerListTask(Activity con, ModuleType moduleType,
			SelectRepairsFileKey key, boolean isfirst, RepairManagementActivity.WhenTaskFinish taskFinish) {
		activity = con;
		this.key = key;
		application = (MyApp) con.getApplication();
		this.moduleType = moduleType;
		this.taskFinish = taskFinish;
	}

	@Override
	protected void onPreExecute() {
		// Shown before the search starts and removed first thing in onPostExecute, before the
		// callback runs.
		pd = RepairUtils.myShowDialog(activity, 5);
		super.onPreExecute();
	}

	@Override
	protected List<RepairsFileBean> doInBackground(Void... params) {
		try {
			ClientContext clientContext = application.getClientContext();
			if (clientContext == null) {
				clientContext = ClientContext.getClientContext(
						"http://service.example", "anonymous",
						"anonymous");
				application.setClientContext(clientContext);
			}
			IRepairsFileManager manager = clientContext
					.getManager(IRepairsFileManager.class);
			LoadOnGetList<RepairsFileBean> search = manager.search(key);
			dataList = search.getList();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// getList must not return null here, or size() throws outside the try block.
		Log.wtf("78@", dataList.size() + "");
		return dataList;
	}

	@Override
	protected void onPostExecute(List<RepairsFileBean> result) {
		RepairUtils.myRemoveDialog(pd);
		super.onPostExecute(result);
		// Runs on the UI thread with either the search result or the empty list.
		taskFinish.taskFinished(result);
	}

}
