/*
 * Searches collection records with a SelectCollectionKey on a background thread and passes the
 * list to the callback's taskFinishedNew. The application's shared ClientContext is reused, or an
 * anonymous one is created and stored when missing. A loading dialog is shown only when isFirst is
 * true, and it is closed before the callback runs.
 */
package com.cyvonia.njt.management.task;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.CollectionBean;
import com.cyvonia.mobile.nigo.comeclose.manager.file.ICollectionManager;
import com.cyvonia.mobile.nigo.comeclose.manager.master.SelectCollectionKey;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.management.FregmentWorkRepair;
import com.cyvonia.njt.widget.ProgressDialogStyle;

import java.util.List;

public class QueryFavorListTask extends
		AsyncTask<Void, Void, List<CollectionBean>> {
	private MyApp application;
	private SelectCollectionKey selectCollectionKey;
	private Activity activity;
	private FregmentWorkRepair.WhenTaskFinish taskFinish;
	/**
	 * Has no initializer, so when the search throws, doInBackground returns null and the callback
	 * receives null.
	 */
	private List<CollectionBean> dataList;
	private Dialog pd = null;
	private boolean isFirst;

	public QueryFavorListTask(Activity con,
			SelectCollectionKey selectCollectionKey,
			FregmentWorkRepair.WhenTaskFinish taskFinish, boolean isFirst) {
		this.activity = con;
		this.application = (MyApp) con.getApplication();
		this.selectCollectionKey = selectCollectionKey;
		this.taskFinish = taskFinish;
		this.isFirst = isFirst;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// pd stays null when isFirst is false, which is why onPostExecute checks it before
		// dismissing.
		if (isFirst) {
			pd = ProgressDialogStyle.createLoadingDialog(activity, null);
			pd.show();
			isFirst = false;
		}
	}

	@Override
	protected List<CollectionBean> doInBackground(Void... params) {
		try {
			ClientContext clientContext = application.getClientContext();
			if (clientContext == null) {
				clientContext = ClientContext.getClientContext(
						"http://service.example", "anonymous",
						"anonymous");
				application.setClientContext(clientContext);
			}
			ICollectionManager collectionManager = clientContext
					.getManager(ICollectionManager.class);
			LoadOnGetList<CollectionBean> search = collectionManager
					.search(selectCollectionKey);
			dataList = search.getList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataList;
	}

	@Override
	protected void onPostExecute(List<CollectionBean> result) {
		super.onPostExecute(result);
		if (pd != null) {
			pd.dismiss();
		}
		// Goes to taskFinishedNew, not taskFinished, and runs on success or failure.
		taskFinish.taskFinishedNew(result);
	}
}
