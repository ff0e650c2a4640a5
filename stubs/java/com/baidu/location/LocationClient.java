// Stand-in for the outside location SDK's LocationClient (com.baidu.location): hands on to Android's LocationManager; each start or request gives the listeners one fix, with the address from the fix's extras or Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
	private static final String TAG = "LocationClient";
	private final Context context;
	private final LocationManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	/** 有未答复的定位请求 */
	private boolean pending;
	private boolean posted;

	private final LocationListener platformListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (pending)
				deliver(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		this.context = context;
		// Fixes come straight from Android's providers; the option's coordinate type and cache
		// setting are never read, so no coordinate conversion happens as in the SDK.
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	/** 网络定位源，setOpenGps(true) 时加 GPS；启动即请求一次 */
	public void start() {
		if (started)
			return;
		started = true;
		if (manager != null) {
			for (String p : providers()) {
				try {
					manager.requestLocationUpdates(p, 0, 0, platformListener, Looper.getMainLooper());
				} catch (SecurityException e) {
					// A missing permission is only logged; listeners get no fix at all, where the
					// SDK would report a failure type code.
					Log.w(TAG, "no location permission: " + e.getMessage());
				} catch (IllegalArgumentException e) {
					Log.w(TAG, "unknown provider " + p);
				}
			}
		}
		request();
	}

	/** 0 请求已发出，1 未启动 */
	public int requestLocation() {
		if (!started)
			return 1;
		request();
		return 0;
	}

	public void stop() {
		started = false;
		pending = false;
		if (manager != null)
			manager.removeUpdates(platformListener);
	}

	/** 设备已有位置时稍后（主线程）送出，否则等下一次新位置 */
	private void request() {
		pending = true;
		if (posted || manager == null)
			return;
		Location last = null;
		for (String p : providers()) {
			try {
				Location l = manager.getLastKnownLocation(p);
				if (l != null && (last == null || l.getTime() > last.getTime()))
					last = l;
			} catch (RuntimeException e) {
				Log.w(TAG, "last location of " + p + ": " + e.getMessage());
			}
		}
		if (last == null)
			return;
		final Location fix = last;
		posted = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				posted = false;
				if (started && pending)
					deliver(fix);
			}
		});
	}

	private List<String> providers() {
		List<String> res = new ArrayList<String>();
		List<String> all = manager.getAllProviders();
		if (all.contains(LocationManager.NETWORK_PROVIDER))
			res.add(LocationManager.NETWORK_PROVIDER);
		// Unlike the SDK, GPS is also used without setOpenGps when the device has no network
		// provider.
		if ((option.openGps || res.isEmpty()) && all.contains(LocationManager.GPS_PROVIDER))
			res.add(LocationManager.GPS_PROVIDER);
		return res;
	}

	private void deliver(Location location) {
		pending = false;
		BDLocation loc = toBDLocation(location);
		// onReceivePoi is never called here.
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
			l.onReceiveLocation(loc);
	}

	private BDLocation toBDLocation(Location location) {
		BDLocation loc = new BDLocation();
		loc.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(
				location.getTime() > 0 ? location.getTime() : System.currentTimeMillis()));
		// A cached last-known fix still gets the GPS or network code; the offline type is never
		// produced here.
		loc.locType = LocationManager.GPS_PROVIDER.equals(location.getProvider())
				? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
		loc.latitude = location.getLatitude();
		loc.longitude = location.getLongitude();
		loc.radius = location.getAccuracy();
		loc.altitude = location.getAltitude();
		if (!option.needAddress)
			return loc;
		Bundle extras = location.getExtras() != null ? location.getExtras() : new Bundle();
		Address address = null;
		if (extras.getString("province") == null || extras.getString("city") == null) {
			try {
				if (Geocoder.isPresent()) {
					List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(
							location.getLatitude(), location.getLongitude(), 1);
					if (list != null && !list.isEmpty())
						address = list.get(0);
				}
			} catch (Exception e) {
				Log.w(TAG, "geocoder: " + e.getMessage());
			}
		}
		loc.province = pick(extras, "province", address == null ? null : address.getAdminArea());
		loc.city = pick(extras, "city", address == null ? null : address.getLocality());
		loc.district = pick(extras, "district", address == null ? null : address.getSubLocality());
		String addr = extras.getString("addr") != null ? extras.getString("addr") : extras.getString("desc");
		if (addr == null && address != null && address.getMaxAddressLineIndex() >= 0)
			addr = address.getAddressLine(0);
		if (addr == null) {
			StringBuilder sb = new StringBuilder();
			for (String s : new String[] { loc.province, loc.city, loc.district })
				if (s != null)
					sb.append(s);
			addr = sb.length() > 0 ? sb.toString() : null;
		}
		loc.addrStr = addr;
		return loc;
	}

	private static String pick(Bundle extras, String key, String fallback) {
		String v = extras.getString(key);
		return v != null ? v : fallback;
	}
}
