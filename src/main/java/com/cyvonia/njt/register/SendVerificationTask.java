/*
 * Requests a verification code for one mobile number off the main thread, with a dialog shown
 * meanwhile. It reuses the application's ClientContext, creating and caching an anonymous one if
 * none exists, and passes the number to the registration manager. An empty result string means
 * success; any other value is an error message.
 */
package com.cyvonia.njt.register;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.exception.NiGoException;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IRegistManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.util.RepairUtils;
import com.cyvonia.njt.util.UIUtil;

public class SendVerificationTask extends AsyncTask<Void, Void, String> {
	private String mobileNumber;
	private Context context;
	private MyApp application;
	private Counter counter;
	private Dialog pd;
	private AllTaskInterface allTaskInterface;

	public SendVerificationTask(Context context, String mobileNumber,
			Counter counter,AllTaskInterface allTaskInterface) {
		this.context = context;
		this.mobileNumber = mobileNumber;
		this.counter = counter;
		this.allTaskInterface = allTaskInterface;
		application = (MyApp) context.getApplicationContext();
	}

	@Override
	protected void onPreExecute() {
		pd = RepairUtils.myShowDialog(context, 8);
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = "";
		try {
			ClientContext c = application.getClientContext();
			// The anonymous context is stored on the application so later tasks reuse it.
			if(c==null){
				c = ClientContext.getClientContext(
						"http://www.farm-portal.example", "anonymous",
						"anonymous");
				application.setClientContext(c);
			}
			IRegistManager manager = c.getManager(IRegistManager.class);
			// The manager takes an array of numbers; here it holds exactly one.
			String[] aa = new String[1];
			aa[0] = mobileNumber;
			manager.sendYZM(aa);
		} catch (LoginException e) {
			e.printStackTrace();
			result = e.getMessage();
		} catch(NiGoException e){
			e.printStackTrace();
			result = e.getMessage();
		}catch (Exception e) {
			e.printStackTrace();
			result = "发送验证码失败，请稍后重试";
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		RepairUtils.myRemoveDialog(pd);
		// 接口回调化
		allTaskInterface.taskFinishReturn(result);
		// The callback gets the result before this check, success or not; the Counter starts only
		// when no error text came back.
		if ("".equals(result)) {
			counter.start();
		} else {
			UIUtil.showMsg(context, result);
		}
	}

	public interface TaskStart {
		public void taskFinish(String result);
	}
}
