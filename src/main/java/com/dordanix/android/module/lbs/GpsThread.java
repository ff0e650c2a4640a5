/*
 * Runs a thread that polls the GPS provider's last known location and mirrors it into the
 * SharedPreferences it was given. Each update writes lat, lon, time and an active flag. run
 * registers a listener whose callbacks arrive on the main looper, then loops while task is true.
 * When no fix is known, it re-registers and retries once a second. stopGspListener clears task,
 * which ends both loops, and it also unregisters the listener. The callbacks and the polling loop
 * share location, latitude, longitude and time; only task is volatile.
 */
package com.dordanix.android.module.lbs;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.dordanix.android.module.lbs.util.WriteFile;

class GpsThread extends Thread {
	private static String TAG = "GPSTHREAD";
	private Context myApp;
	private LocationListener locationListener;
	private LocationManager mLocationManager = null;
	private String provider;
	private Location location = null;
	private double longitude = 0;
	private double latitude = 0;
	private long time = 0;

	/**
	 * Volatile because stopGspListener may run on the main looper, for example from
	 * onProviderDisabled, while run reads this flag on this thread.
	 */
	private volatile boolean task = true;

	private WriteFile shareMethod = null;
	private SharedPreferences loationSharedFile = null;

	public GpsThread(Context myApp, SharedPreferences loationSharedFile) {
		this.myApp = myApp;
		this.loationSharedFile = loationSharedFile;
		shareMethod = new WriteFile("GpsLog");
		// The listener is created here so it exists before run registers it.
		initLintener();
	}

	// 初始化监听器
	private void initLintener() {
		locationListener = new LocationListener() {
			// Position改变的情况下，更新信息
			public void onLocationChanged(Location slocation) {
				System.out.println("onLocationChanged");
				updateWithNewLocation(slocation);

			}

			// Provider被disable时触发此函数，比如GPS被关闭
			public void onProviderDisabled(String provider) {

				System.out.println("onProviderDisabled");
				// When the provider is disabled, the whole polling thread stops, not just the
				// listener.
				stopGspListener();
			}

			// Provider被enable时触发此函数，比如GPS被打开
			public void onProviderEnabled(String provider) {
				System.out.println("onProviderEnabled");
				updateWithNewLocation(location);
			}

			// Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
			public void onStatusChanged(String provider, int status,
					Bundle extras) {
				System.out.println("onStatusChanged");
			}

		};
	}

	// 将数据进行保存在本地文件
	private void updateWithNewLocation(Location slocation) {

		// Every call commits all four keys. A null location writes "0.0", "0.0", the previous time
		// and active 0, and only then resets time. For example, after a fix with time T, the first
		// null call stores time T and the next one stores 0.
		SharedPreferences.Editor edit = loationSharedFile.edit();
		if (slocation != null) {
			Log.i(TAG, "GPS获取到位置，开始赋值--------------------------");
			shareMethod
					.writeToFile("GPS获取到位置，开始赋值--------------------------"
							+ time);
			latitude = slocation.getLatitude();
			longitude = slocation.getLongitude();
			time = slocation.getTime();
			location = slocation;
			edit.putString("lat", latitude + "");
			edit.putString("lon", longitude + "");
			edit.putLong("time", time);
			edit.putInt("active", 1);
			edit.commit();
		} else {
			edit.putString("lat", "0.0");
			edit.putString("lon", "0.0");
			edit.putLong("time", time);
			edit.putInt("active", 0);
			edit.commit();
			latitude = 0;
			longitude = 0;
			time = 0;
			location = null;
		}
	}

	/**
	 * 注销gps监听
	 */
	public void stopGspListener() {
		task = false;
		if (locationListener != null) {
			if (mLocationManager != null) {
				mLocationManager.removeUpdates(locationListener);
			}
			// Setting the listener to null also stops the inner loop in run from registering it
			// again.
			locationListener = null;
			location = null;
			System.out.println("locationListener:" + locationListener);
		}
	}

	@Override
	public void run() {

		// Listener callbacks are delivered on the main looper, so the thread ends with the polling
		// loop.
		Looper.prepare();
		Log.i(TAG, "*********启动gps调用线程，开始获取gps位置信息********");
		shareMethod.writeToFile("*********启动gps调用线程，开始获取gps位置信息********");
		mLocationManager = (LocationManager) myApp
				.getSystemService(Context.LOCATION_SERVICE);
		provider = LocationManager.GPS_PROVIDER;
		Log.i(TAG, "*******************GPS*******************"
				+ mLocationManager);
		shareMethod.writeToFile("*******************GPS*******************"
				+ mLocationManager);
		// Asks for updates at most every 1000 ms or every 1 m of movement, delivered on the main
		// looper rather than on this thread.
		mLocationManager.requestLocationUpdates(provider, 1000, 1,
				locationListener, Looper.getMainLooper());
		// 返回最后更新的一次位置，如果GPS Provider找不到的话，就会返回null
		while (task) {
			// When a last known fix exists, the outer loop repeats at once without sleeping.
			location = mLocationManager.getLastKnownLocation(provider);

			updateWithNewLocation(location);

			// 如果监听器注销。重新启动监听器
			while (task && location == null) {
				if (locationListener != null) {
					// Re-registers the same listener each second while it still exists and no fix
					// is known.
					mLocationManager.requestLocationUpdates(provider, 1000, 1,
							locationListener, Looper.getMainLooper());
				}
				try {
					// An interrupt is ignored, so only task ends the loop.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				location = mLocationManager.getLastKnownLocation(provider);

				updateWithNewLocation(location);
			}

		}


	}

}
