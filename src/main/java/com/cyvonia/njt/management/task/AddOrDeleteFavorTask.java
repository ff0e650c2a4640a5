/*
 * Sends a CollectionBean to the collection manager on a background thread while a RepairUtils
 * dialog is shown, then reports the server's reply. The reply text decides the outcome: any
 * non-empty reply is shown through UIUtil.showMsg. One success text sets the pressed favourite
 * background on the given view, and another success text sets the normal one.
 */
package com.cyvonia.njt.management.task;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.app.file.CollectionBean;
import com.cyvonia.mobile.nigo.comeclose.manager.file.ICollectionManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.util.RepairUtils;
import com.cyvonia.njt.util.UIUtil;

public class AddOrDeleteFavorTask extends AsyncTask<Void, Void, Boolean> {
	private MyApp application;
	private CollectionBean collectionBean;
	private Activity activity;
	private Dialog pd = null;
	private View view;
	private String message;

	public AddOrDeleteFavorTask(Activity con, CollectionBean collectionBean,
			boolean favorOrNo, View view) {
		this.activity = con;
		this.application = (MyApp) con.getApplication();
		this.collectionBean = collectionBean;
		this.view = view;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pd = RepairUtils.myShowDialog(activity, 4);
		message = "";
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean isSuccess=false;
		try {
			// Reuses the application's shared ClientContext; if none exists, an anonymous one is
			// created and stored back for later tasks.
			ClientContext clientContext = application.getClientContext();
			if (clientContext == null) {
				clientContext = ClientContext.getClientContext(
						"http://service.example", "anonymous",
						"anonymous");
				application.setClientContext(clientContext);
			}
			ICollectionManager collectionManager = clientContext
					.getManager(ICollectionManager.class);
			// The server's returned string becomes the message; onPostExecute matches it against
			// two fixed texts to pick the icon.
			message =  collectionManager
					.createCollection(collectionBean);
			isSuccess = true;

		} catch (Exception e) {
			e.printStackTrace();
			message = "失败";
		}
		return isSuccess;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		RepairUtils.myRemoveDialog(pd);
		if (!"".equals(message)) {
			UIUtil.showMsg(activity, message);
		}
		// The view must be a TextView, since it is cast. Any other reply, including the failure
		// text, leaves its background unchanged.
		if ("收藏成功".equals(message)) {
			((TextView) view)
					.setBackgroundResource(R.drawable.poi_shoucang_new_pressed);
		} else if ("取消收藏成功".equals(message)) {
			((TextView) view)
					.setBackgroundResource(R.drawable.poi_shoucang_new);
		}
	}

}
