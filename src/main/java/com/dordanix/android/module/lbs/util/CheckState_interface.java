/*
 * Reads the device's connectivity and GPS provider state on demand through system services. Each
 * check is reported as a boolean or as 1/0. Nothing is cached: every call asks ConnectivityManager
 * or LocationManager again.
 */
package com.dordanix.android.module.lbs.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检测网络、WIFI、移动网络和GPS状态的工具类。
 */
public class CheckState_interface {

	private Context context;

	public CheckState_interface(Context context) {
		this.context = context;
	}

	/**
	 * 是否有可用的网络连接
	 */
	public boolean checkConnection() {
		// With no active network, getActiveNetworkInfo returns null and the result is false.
		NetworkInfo info = getConnectivity().getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * GPS状态
	 * 
	 * @return 1：GPS已打开；0：GPS关闭
	 */
	public int checkGpState() {
		LocationManager lm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 1 : 0;
	}

	/**
	 * WIFI状态
	 * 
	 * @return 1：WIFI已连接；0：未连接
	 */
	public int checkWiFi() {
		return isConnected(ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * 移动网络状态
	 * 
	 * @return 1：移动网络已连接；0：未连接
	 */
	public int checkNet() {
		return isConnected(ConnectivityManager.TYPE_MOBILE);
	}

	private int isConnected(int type) {
		NetworkInfo info = getConnectivity().getActiveNetworkInfo();
		// Only the active network counts. With WIFI active and mobile data also up, checkWiFi
		// gives 1 and checkNet gives 0.
		return info != null && info.isConnected() && info.getType() == type ? 1 : 0;
	}

	private ConnectivityManager getConnectivity() {
		return (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
}
