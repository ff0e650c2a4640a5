/*
 * Publishes one locally stored work task on a background thread and reports the outcome on the UI
 * thread. doInBackground reuses or creates the app's shared client context, rejects an anonymous
 * user, converts the bean with the helper method chosen by its publish type, and publishes it. An
 * exception becomes errorMessage, which onPostExecute shows as a toast; otherwise the TaskFinished
 * callback runs.
 */
package com.cyvonia.njt.ui;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.manager.app.INewsManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.WorkTaskBeanLocal;
import com.cyvonia.njt.db.WorkTaskNewsBeanDBHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交工作任务到服务器
 */
@TargetApi(8)
public class SubmitWorkTaskNewAsyncTaskNew extends AsyncTask<String, Integer, Boolean> {
	public static final boolean SUCCESS = true;
	public static final boolean ERROR = false;
	public static final int TIMEOUT = 21;
	private long totalSize;
	private Map<String, String> postParams = new HashMap<String, String>();
	private Context context;
	private MyApp app;
	private UserBean user;
	private INewsManager inewsmanager;
	private WorkTaskNewsBeanDBHelper dbHelper;
	private Bundle bundle;
	private PostInfoJobsActivityNew.TaskFinished taskFinished;
	private ProgressDialog pd;
	private boolean showDialog;
	private WorkTaskBeanLocal bean;
	private String errorMessage;

	public SubmitWorkTaskNewAsyncTaskNew(Context context, WorkTaskBeanLocal bean, PostInfoJobsActivityNew.TaskFinished taskFinished) {
		this.context = context;
		this.bean=bean;
		this.taskFinished = taskFinished;
		// The cast requires the application context to be a MyApp, or construction throws.
		app = (MyApp) context.getApplicationContext();
		dbHelper = new WorkTaskNewsBeanDBHelper(context);
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {

			ClientContext context = app.getClientContext();
			// When MyApp holds no client context yet, an anonymous one is created and stored so
			// later tasks reuse it.
			if (context == null) {
				context=ClientContext.getClientContext("http://server.example","anonymous","anonymous");
				app.setClientContext(context);
			}
			this.user = context.getUser();
			// An anonymous account counts as not logged in; the LoginException's message reaches
			// the toast through the catch below.
			if (this.user.getAccount().equals("anonymous")) {
				throw new LoginException("您的登录信息已过期，请重新登录！");
			}
			this.inewsmanager = context.getManager(INewsManager.class);
			
			Log.wtf("service 提交", bean.getPublishType()+"");
			
			// Types 1, 2 and 3 each use their own conversion of the local bean; any other value
			// publishes nothing yet still returns SUCCESS.
			switch (bean.getPublishType()) {
			case 1:
				inewsmanager.publish(dbHelper.getLocalToBean(bean), user);
				break;

			case 2:
				inewsmanager.publish(dbHelper.getLocalToBeanForSupply(bean), user);
				break;

			case 3:
				inewsmanager.publish(dbHelper.getLocalToBeanForCar(bean), user);
				break;

			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// onPostExecute reads errorMessage, so it is set before returning ERROR; a null
			// exception message falls back to the generic network text.
			errorMessage = e.getMessage() != null ? e.getMessage() : "提交失败，请检查网络后重试";
			return ERROR;
		}
		return SUCCESS;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// The callback runs only on success; on ERROR the failure message is shown to the user.
		if (result) {
			taskFinished.whenTaskFinish();
		} else {
			Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
		}
	}
}
