/*
 * Runs one named method of a manager interface through reflection on a background thread and hands
 * its return value to a callback. It shares the application's ClientContext with other tasks,
 * creating an anonymous one if none is cached. The return value goes to the callback as data,
 * while the String result carries only an error message, empty on success.
 */
package com.cyvonia.njt.register;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.cyvonia.mobile.nigo.comeclose.manager.base.ILoginManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.util.RepairUtils;
import com.cyvonia.njt.util.UIUtil;

import java.lang.reflect.Method;

public class TestTask extends AsyncTask<Void, Void, String> {
	private Context context;
	private MyApp application;
	private Dialog pd;
	private boolean showDialog;
	/**
	 * The constructor always overwrites this default with its argument.
	 */
	private int dialogType = 5;
	private AllTaskInterface allTaskInterface;

	private Class<?> managerClass;
	private String methodName;
	private Class[] parameterTypes;
	private Object[] args;
	/**
	 * Stays null unless the invoked method returns normally, so the callback receives null after a
	 * failure.
	 */
	private Object data = null;

	public TestTask(Context context, AllTaskInterface allTaskInterface, Class<?> managerClass, String methodName, Class[] parameterTypes, Object[] args,
			boolean showDialog,int dialogType) {
		this.context = context;
		this.allTaskInterface = allTaskInterface;

		this.managerClass = managerClass;
		this.methodName = methodName;
		this.parameterTypes = parameterTypes;
		this.args = args;
		this.showDialog = showDialog;
		this.dialogType = dialogType;

		application = (MyApp) context.getApplicationContext();
	}

	@Override
	protected void onPreExecute() {
		if (showDialog) {
			pd = RepairUtils.myShowDialog(context, dialogType);
		}
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = "";
		try {
			ClientContext c = application.getClientContext();
			if (c == null) {
				c = ClientContext.getClientContext("http://www.farm-portal.example",
						"anonymous", "anonymous");
				application.setClientContext(c);
			}
			Object manager = c.getManager(managerClass);
			// getMethod needs the exact declared parameter types and finds only public methods.
			Method echoMethod = managerClass.getMethod(methodName,
					parameterTypes);
			data = echoMethod.invoke(manager, args);
			// 登录成功后用返回的会话重建客户端上下文
			if(managerClass == ILoginManager.class){
				// The login call's return value is cast to String and used to build a session
				// context that replaces the cached anonymous one.
				c = ClientContext.getClientContext("http://www.farm-portal.example",(String)data);
				application.setClientContext(c);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions thrown inside the invoked method arrive wrapped in
			// InvocationTargetException, whose message is usually null, so they get the generic
			// text.
			if (e.getMessage() != null) {
				result = e.getMessage();
			} else {
				result = "服务端异常，请稍后重试";
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (showDialog) {
			RepairUtils.myRemoveDialog(pd);
			// Error text is shown only for tasks with a dialog; silent tasks report only through
			// data, which is null after a failure.
			if (!"".equals(result)) {
				UIUtil.showMsg(context, result);
			}
		}
		if (allTaskInterface != null) {
			allTaskInterface.taskFinishReturn(data);
		}
	}
}
