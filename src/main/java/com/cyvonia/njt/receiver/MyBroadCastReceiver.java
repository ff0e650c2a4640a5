/*
 * Starts the app's background service through ServiceUtil whenever this broadcast arrives while an
 * active network connection is available.
 */
package com.cyvonia.njt.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.cyvonia.njt.service.ServiceUtil;

public class MyBroadCastReceiver extends BroadcastReceiver {
	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// Network type 0 is ConnectivityManager.TYPE_MOBILE.
		NetworkInfo tepInfo = connectivity.getNetworkInfo(0);
		// getActiveNetworkInfo returns null when no network is active, and in that case nothing is
		// started.
		if (info != null) {
			if (info.isAvailable()) {
				ServiceUtil.startService(context);
				Log.wtf("广播", "ServiceUtil.startService(context);");
			}
		}

		if (tepInfo != null) {
			tepInfo.isAvailable();
		}

	}

}
