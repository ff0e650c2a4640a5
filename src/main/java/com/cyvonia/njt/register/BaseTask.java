/*
 * Runs one remote call off the UI thread, with a progress dialog unless dialogType is 0.
 * doInBackground reuses the client context held by the application object, creating and storing
 * one the first time. It asks that context for a manager of the class given to the constructor and
 * hands the manager to taskExecuteReturn. onPostExecute then closes the dialog, shows any error
 * text and reports success through taskFinishReturn.
 */
package com.cyvonia.njt.register;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.util.RepairUtils;
import com.cyvonia.njt.util.UIUtil;

public  class BaseTask<T> extends AsyncTask<Void, Void, T>{
	// 进度框
	private Dialog pd;
	// 弹出框参数
	private int dialogType = 5;
	// 管理类名称
	private Class<?> manager;
	// 上下文对象
	private Context context;
	private TaskInterface allTaskInterface;
	private MyApp application;
	// 错误信息
	private String message = "";
	
	public BaseTask(Context context, Class<?> manager,TaskInterface allTaskInterface,int dialogType){
		this.context = context;
		this.manager = manager;
		this.allTaskInterface = allTaskInterface;
		this.dialogType = dialogType;
		application = (MyApp) context.getApplicationContext();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// A dialogType of 0 shows no dialog, so pd stays null when onPostExecute removes it.
		if(dialogType!=0){
			pd = RepairUtils.myShowDialog(context, dialogType);
		}
		
	}
	
	@Override
	protected T doInBackground(Void... params) {
		try {
			ClientContext context = application.getClientContext();
			if (context == null) {
				context = ClientContext.getClientContext("http://www.server.example", "anonymous",
						"anonymous");
				application.setClientContext(context);
			}
			// taskExecuteReturn runs on the worker thread, so it must not touch views; any
			// exception it throws is caught below and counts as a failure.
			allTaskInterface.taskExecuteReturn(context.getManager(manager));
			// 代表执行成功
			Log.e("--", "执行成功");
		} catch (Exception e) {
			e.printStackTrace();
			message = "请求服务器失败";
		}
		// The result is always null; success is carried by message instead.
		return null;
	}

	/**
	 * 执行完成后返回的任务状态
	 */
	@Override
	protected void onPostExecute(T result) {
		super.onPostExecute(result);
		RepairUtils.myRemoveDialog(pd);
		if (!"".equals(message)) {
			// 失败，提示相关错误信息
			UIUtil.showMsg(context, message);
		}
		// Reports true only when the call succeeded; a failure also shows the message
		// above.
		allTaskInterface.taskFinishReturn("".equals(message));
	}

}
