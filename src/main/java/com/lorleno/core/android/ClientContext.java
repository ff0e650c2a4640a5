/*
 * An Application subclass whose onCreate only calls the platform implementation.
 */
package com.lorleno.core.android;

import android.app.Application;

/**
 * 客户端应用的基类（Application），子类保存应用范围的数据。
 */
public class ClientContext extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
