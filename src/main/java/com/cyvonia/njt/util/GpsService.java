/*
 * Background service that polls the device GPS on a worker thread and publishes the latest fix
 * into the shared MyApp object. onStart gets MyApp and starts a GpsThread unless one is already
 * alive. The thread registers a listener on its own Looper and then loops over the last known
 * location, every second while there is none and every five seconds otherwise. Both the listener
 * and the loop feed updateWithNewLocation. onDestroy removes the listener, clears the task flag
 * and interrupts the thread.
 */
package com.cyvonia.njt.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.cyvonia.njt.data.MyApp;

public class GpsService extends Service {

	class GpsThread extends Thread implements Runnable {
		private double longitude = 0.0;
		private double latitude = 0.0;
		private long time = 0;
		/**
		 * Volatile because onDestroy clears it on the main thread while run reads it on the worker
		 * thread.
		 */
		private volatile boolean task = true;
		private LocationManager mLocationManager;
		private String provider;
		private Location location;

		public GpsThread(boolean task) {
			this.task = task;
		}

		private LocationListener locationListener = new LocationListener() {

			@Override
			public void onLocationChanged(Location location) {
				GpsThread.this.updateWithNewLocation(location);
			}

			@Override
			public void onProviderDisabled(String provider) {
				GpsThread.this.stopGspListener();
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {
			}
		};

		private void updateWithNewLocation(Location location) {
			if (location != null) {
				// A fix with the same timestamp as the last accepted one marks MyApp inactive and
				// zeroes its position, while the thread keeps its own last values.
				if (this.time == location.getTime()) {
					myApp.setActive(false);
					myApp.setLat(0);
					myApp.setLon(0);
					myApp.setTime(0);
				} else {
					this.latitude = location.getLatitude();
					this.longitude = location.getLongitude();
					this.time = location.getTime();
					this.location = location;
					myApp.setActive(true);
					myApp.setLat(this.latitude);
					myApp.setLon(this.longitude);
					myApp.setTime(this.time);
				}
			} else {
				// A null location clears only the thread's copy; MyApp keeps what it last
				// published.
				this.latitude = 0.0;
				this.longitude = 0.0;
				this.time = 0;
				this.location = null;
			}
		}

		public void stopGspListener() {
			// After the first call the listener reference is null, so later calls do nothing.
			if (this.locationListener != null) {
				this.mLocationManager.removeUpdates(locationListener);
				locationListener = null;
				location = null;
				System.out.println("locationListener:" + locationListener);
			}
		}

		@Override
		public void run() {
			// 在此线程上请求定位更新需要先准备Looper
			Looper.prepare();
			System.out.println("*********启动gps调用线程，开始获取gps位置信息********");
			mLocationManager = (LocationManager) GpsService.this
					.getSystemService(Context.LOCATION_SERVICE);
			provider = LocationManager.GPS_PROVIDER;
			mLocationManager.requestLocationUpdates(provider, 1000, 1,
					locationListener);
			// Ends only once task is false; an interrupt during sleep is printed and the loop
			// carries on until it sees the flag.
			while (task) {
				this.location = mLocationManager
						.getLastKnownLocation(provider);
				this.updateWithNewLocation(location);
				while (location == null && task) {
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					this.location = mLocationManager
							.getLastKnownLocation(provider);
					updateWithNewLocation(location);
				}
				try {
					sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Must be set before the thread starts, since updateWithNewLocation writes to it.
		myApp = (MyApp) getApplication();
		// Repeated starts reuse the live thread, so one poller runs per service instance.
		if (gpsThread == null || !gpsThread.isAlive()) {
			gpsThread = new GpsThread(true);
			gpsThread.start();
		}
		super.onStart(intent, startId);
	}
	

	@Override
	public void onDestroy() {
		gpsThread.stopGspListener();
		gpsThread.task = false;
		gpsThread.interrupt();
		super.onDestroy();
	}
	

	private GpsThread gpsThread = null;
	private MyApp myApp = null;

}
