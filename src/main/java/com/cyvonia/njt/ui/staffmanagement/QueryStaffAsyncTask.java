/*
 * Runs a staff search on the remote service with a SelectInnerManagermentKey and hands the
 * resulting list to a TaskExcute callback on the UI thread. A progress dialog is shown only when
 * isFirst is true, so later searches run without one. As in AddStaffAsyncTask, the ClientContext
 * is taken from MyApp, or created and cached there when missing.
 */
package com.cyvonia.njt.ui.staffmanagement;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList;
import com.cyvonia.mobile.nigo.comeclose.bean.base.InnerManagementBean;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IInnerManagementManager;
import com.cyvonia.mobile.nigo.comeclose.manager.master.SelectInnerManagermentKey;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.util.RepairUtils;

import java.util.ArrayList;
import java.util.List;

public class QueryStaffAsyncTask extends
		AsyncTask<Void, Void, List<InnerManagementBean>> {
	private Activity context;
	private Dialog pd = null;
	private TaskExcute taskFinish;
	private SelectInnerManagermentKey key;
	private boolean isFirst;
	private MyApp application;

	public QueryStaffAsyncTask(Activity context, boolean isFirst,
			SelectInnerManagermentKey key, TaskExcute taskFinish) {
		this.context = context;
		this.application = (MyApp) context.getApplication();
		this.isFirst = isFirst;
		this.key = key;
		this.taskFinish = taskFinish;
	}

	@Override
	protected void onPreExecute() {
		if (isFirst)
			pd = RepairUtils.myShowDialog(context, 5);
	}

	/**
	 * Reset to an empty list at the start of each run, so a search that throws still returns an
	 * empty, non-null list to the callback.
	 */
	private List<InnerManagementBean> servicelList;

	@Override
	protected List<InnerManagementBean> doInBackground(Void... params) {
		servicelList = new ArrayList<InnerManagementBean>();
		try {
			ClientContext clientContext = application.getClientContext();
			if (clientContext == null) {
				clientContext = ClientContext.getClientContext(
						"http://service.example", "anonymous", "anonymous");
				application.setClientContext(clientContext);
			}
			IInnerManagementManager ws = clientContext
					.getManager(IInnerManagementManager.class);
			LoadOnGetList<InnerManagementBean> result = ws.search(key);
			// On success, the list from the service replaces the empty one.
			servicelList = result.getList();
		} catch (Exception e) {
			if (pd != null)
				pd.dismiss();
			e.printStackTrace();
		}
		return servicelList;
	}

	@Override
	protected void onPostExecute(List<InnerManagementBean> result) {
		if (pd != null)
			pd.dismiss();
		// The callback runs whether or not the search succeeded, so callers can tell the two cases
		// apart only by the list's contents.
		taskFinish.getData(result);
	}
}
