/*
 * Decides whether an exception means the session has expired. If so, it runs AutoLoginTask again,
 * waits for its result and returns whether the login succeeded.
 */
package com.cyvonia.njt.util.login;

import android.content.Context;
import android.widget.Toast;

import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.njt.data.MyApp;
import com.dordanix.android.module.lbs.util.CheckState_interface;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.concurrent.ExecutionException;

public class AutoLoginUtil {
	/**上下文*/
	private Context context;
	//application
	private MyApp application;
	/**异常*/
	private Exception exception;
	/** 登录是否成功*/
	private boolean isLoginSuccess;
	
	public AutoLoginUtil(Context context, Exception exception) {
		super();
		this.context = context;
		this.application = (MyApp) context.getApplicationContext();
		this.exception = exception;
	}
	/**
	 * session失效自动登录
	 */
	public boolean getNewSession() {
		//判断当前网络是否可用
		if(new CheckState_interface(context).checkConnection()){
			try {
				// The condition groups as a non-null LoginException, or an
				// UndeclaredThrowableException whose message contains the expired-login text. Any
				// other exception skips the login, and the method returns false.
				if (exception != null 
						&& exception instanceof LoginException ||
						(exception instanceof UndeclaredThrowableException 
								&& exception.getMessage() != null
								&& exception.getMessage().contains("您的登录信息已过期，请重新登录！"))) {
					// get() blocks the calling thread until doInBackground finishes and returns
					// its result.
					try {
						// 执行登录
						isLoginSuccess = new AutoLoginTask(context)
								.execute().get();
					} catch (InterruptedException e) {
						// Restores the interrupt flag so callers further up can still see it.
						Thread.currentThread().interrupt();
						e.printStackTrace();
					} catch (ExecutionException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(context, "没有网络连接", Toast.LENGTH_SHORT).show();
		}
		return isLoginSuccess;
	}
}
