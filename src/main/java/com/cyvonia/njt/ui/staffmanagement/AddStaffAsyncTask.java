/*
 * Saves one InnerManagementBean to the remote service off the UI thread, calling update when
 * isModifyData is true and create otherwise. onPreExecute shows a progress dialog and clears the
 * message. doInBackground makes the call and records a result message. onPostExecute closes the
 * dialog and shows that message.
 */
package com.cyvonia.njt.ui.staffmanagement;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;

import com.cyvonia.mobile.nigo.comeclose.bean.base.InnerManagementBean;
import com.cyvonia.mobile.nigo.comeclose.exception.WSRequestErrorException;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IInnerManagementManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.util.RepairUtils;
import com.cyvonia.njt.util.UIUtil;

public class AddStaffAsyncTask extends AsyncTask<Void, Void, Void> {
	private Activity context;
	private Dialog pd = null;
	private InnerManagementBean bean;
	private String alertMessage;
	private boolean isModifyData;
	private MyApp application;

	public AddStaffAsyncTask(Activity context, InnerManagementBean bean,
			boolean isModifyData) {
		this.context = context;
		this.bean = bean;
		this.application = (MyApp) context.getApplication();
		this.isModifyData = isModifyData;
	}

	@Override
	protected void onPreExecute() {
		pd = RepairUtils.myShowDialog(context, 4);
		alertMessage = "";
	}

	@Override
	protected Void doInBackground(Void... params) {
		Log.e("------------", bean.toString());
		try {
			ClientContext clientContext = application.getClientContext();
			// The ClientContext is cached on MyApp; when none exists, one is built with anonymous
			// credentials and stored so that later tasks reuse it.
			if (clientContext == null) {
				clientContext = ClientContext.getClientContext(
						"http://service.example", "anonymous", "anonymous");
				application.setClientContext(clientContext);
			}
			IInnerManagementManager ws = clientContext
					.getManager(IInnerManagementManager.class);
			if (isModifyData) {
				ws.update(bean);
			} else {
				ws.create(bean);
			}
			alertMessage = "保存成功";
		} catch (Exception e) {
			alertMessage = "保存失败";
			// A WSRequestErrorException shows its own message in place of the generic failure
			// text.
			if (e instanceof WSRequestErrorException) {
				alertMessage = e.getMessage();
			}
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (pd != null)
			pd.dismiss();
		UIUtil.showMsg(context, alertMessage);

	}
}
