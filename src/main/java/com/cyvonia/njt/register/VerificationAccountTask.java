/*
 * Runs an account-existence check off the main thread. onPreExecute shows a progress dialog, and
 * doInBackground takes the application's client context, creating an anonymous one when none is
 * set, then asks the validation manager about the account. onPostExecute removes the dialog and
 * passes the result to the GetVerificationUser callback. Any exception in the background step
 * yields a null result, so callbacks must accept null.
 */
package com.cyvonia.njt.register;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IValidationManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.util.RepairUtils;

/*********************************************************************
 * @功能描述: 校验账号是否已存在，结果通过 GetVerificationUser 回调返回
 *********************************************************************/

public class VerificationAccountTask extends AsyncTask<Void, Void, UserBean> {
	private MyApp application;
	private Context context;
	private String account; // 妮称
	private Dialog pd;

	/**
	 * Receives the UserBean from accountIsOrNotExist on the main thread, or null if the check
	 * threw.
	 */
	public interface GetVerificationUser {
		public void getUserBean(UserBean registerBean);
	}

	private GetVerificationUser getVerificationUser;

	public VerificationAccountTask(Context context, String account,
			GetVerificationUser getVerificationUser) {
		this.context = context;
		this.account = account;
		this.getVerificationUser = getVerificationUser;
		application = (MyApp) context.getApplicationContext();
	}

	@Override
	protected void onPreExecute() {
		pd = RepairUtils.myShowDialog(context, 3);
		super.onPreExecute();
	}

	@Override
	protected UserBean doInBackground(Void... params) {
		try {
			ClientContext ctx = application.getClientContext();
			// The anonymous context is stored on the application object, so the next task that
			// calls getClientContext can pick it up.
			if (null == ctx) {
				// 未登录时使用匿名用户连接
				ctx = ClientContext.getClientContext(
						"http://www.agri-service.example", "anonymous",
						"anonymous");
				application.setClientContext(ctx);
			}
			IValidationManager manager = ctx
					.getManager(IValidationManager.class);
			return manager.accountIsOrNotExist(account);
		} catch (LoginException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// 异常
			e.printStackTrace();
		}
		// Reached only after an exception; the callback then gets null.
		return null;
	}

	@Override
	protected void onPostExecute(UserBean result) {
		super.onPostExecute(result);
		// The dialog is removed before the callback runs, so the callback may open its own dialog
		// or leave the screen.
		RepairUtils.myRemoveDialog(pd);
		getVerificationUser.getUserBean(result);
	}

}
