/*
 * A started service that stays alive to register a receiver for the screen-on and user-present
 * broadcasts. The receiver is registered in onCreate and unregistered in onDestroy. Binding is not
 * supported.
 */
package com.cyvonia.njt.receiver;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

/**
 * 常驻服务：监听开屏/解锁广播，由 ScreenOnBroadCastReceiver 检查并拉起天气服务。
 */
public class ScreenService extends Service {
	private ScreenOnBroadCastReceiver screenReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		screenReceiver = new ScreenOnBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		if (Build.VERSION.SDK_INT >= 33) {
			// 开屏、解锁是系统广播，不需要对其他应用开放
			registerReceiver(screenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(screenReceiver, filter);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, which registers
		// the receiver again in onCreate.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (screenReceiver != null) {
			unregisterReceiver(screenReceiver);
			// The field is cleared after unregistering so a repeat call does not unregister twice.
			screenReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can start the service but cannot bind to it.
		return null;
	}
}
