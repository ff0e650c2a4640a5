/*
 * Sends one position to the server in the background and returns true on success. On any exception
 * it converts the bean, stores it in the local table for later retransmission and returns false.
 */
package com.cyvonia.njt.service;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cyvonia.mobile.nigo.comeclose.bean.app.gps.UserPositionBean;
import com.cyvonia.mobile.nigo.comeclose.manager.app.IPositionManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.register.city.UplocationUtil;
import com.cyvonia.njt.register.city.UserPositionDBUtil;

/**
 * 上传一条位置（IPositionManager.add）；上传失败时存入本地，由 RetransmissionService 补传。
 */
public class Uptask extends AsyncTask<Void, Void, Boolean> {
	private static final String TAG = "Uptask";
	private Context context;
	private UserPositionBean bean;

	public Uptask(Context context, UserPositionBean bean) {
		// Keeps the application context, which the cast to MyApp below relies on and which
		// outlives the component that started the task.
		this.context = context.getApplicationContext();
		this.bean = bean;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		if (bean == null) {
			return false;
		}
		try {
			ClientContext clientContext = ((MyApp) context).getClientContext();
			// Without a client context in MyApp, an anonymous one is created for this call only;
			// it is not stored back.
			if (clientContext == null) {
				clientContext = ClientContext.getClientContext("http://www.service.example",
						"anonymous", "anonymous");
			}
			clientContext.getManager(IPositionManager.class).add(new UserPositionBean[] { bean });
			return true;
		} catch (Exception e) {
			Log.e(TAG, "位置上传失败，保存到本地等待补传", e);
			try {
				new UserPositionDBUtil(context).addUserPosition(UplocationUtil
						.convertUserPositionBean(bean));
			} catch (Exception e1) {
				Log.e(TAG, "保存位置失败", e1);
			}
			return false;
		}
	}
}
