// Stand-in for the outside location SDK's LocationManagerProxy (com.amap.api.location): hands on to Android's LocationManager and adds the address (Geocoder or the fix's extras).
package com.amap.api.location;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocationManagerProxy {
	private static final String TAG = "LocationManagerProxy";
	private final Context context;
	private final LocationManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, LocationListener> forwarders = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		this.context = context;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		Context app = context.getApplicationContext();
		return new LocationManagerProxy(app != null ? app : context);
	}

	/**
	 * "lbs"（网络定位）听网络定位源，没有时听 GPS；其他名称直接交给系统。
	 * 设备已有的最近一次位置随即送出一次，之后每次新位置都送给监听器。
	 */
	public void requestLocationUpdates(final String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		removeUpdates(listener);
		if (manager == null)
			return;
		final LocationListener forwarder = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(toAMapLocation(location, provider));
			}

			@Override
			public void onStatusChanged(String p, int status, Bundle extras) {
				listener.onStatusChanged(p, status, extras);
			}

			@Override
			public void onProviderEnabled(String p) {
				listener.onProviderEnabled(p);
			}

			@Override
			public void onProviderDisabled(String p) {
				listener.onProviderDisabled(p);
			}
		};
		forwarders.put(listener, forwarder);
		Location last = null;
		for (String p : providersFor(provider)) {
			try {
				manager.requestLocationUpdates(p, minTime, minDistance, forwarder, Looper.getMainLooper());
				Location l = manager.getLastKnownLocation(p);
				if (l != null && (last == null || l.getTime() > last.getTime()))
					last = l;
			} catch (SecurityException e) {
				Log.w(TAG, "no location permission: " + e.getMessage());
			} catch (IllegalArgumentException e) {
				Log.w(TAG, "unknown provider " + p);
			}
		}
		if (last != null) {
			final Location first = last;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (forwarders.get(listener) == forwarder)
						forwarder.onLocationChanged(first);
				}
			});
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener forwarder = forwarders.remove(listener);
		if (forwarder != null && manager != null)
			manager.removeUpdates(forwarder);
	}

	/** 原 SDK 的拼写，释放全部监听 */
	public void destory() {
		for (AMapLocationListener l : new ArrayList<AMapLocationListener>(forwarders.keySet()))
			removeUpdates(l);
	}

	private List<String> providersFor(String provider) {
		List<String> all = manager.getAllProviders();
		List<String> res = new ArrayList<String>();
		// In this stub, "lbs" means Android's network provider, or GPS when there is no network
		// provider, not AMap's own positioning service.
		if ("lbs".equals(provider)) {
			if (all.contains(LocationManager.NETWORK_PROVIDER))
				res.add(LocationManager.NETWORK_PROVIDER);
			else if (all.contains(LocationManager.GPS_PROVIDER))
				res.add(LocationManager.GPS_PROVIDER);
		} else {
			res.add(provider);
		}
		return res;
	}

	/** 位置自带的 extras（province/city/district/citycode/adcode/desc）优先，缺的由 Geocoder 补 */
	private AMapLocation toAMapLocation(Location location, String provider) {
		AMapLocation loc = new AMapLocation(location);
		loc.setProvider(provider);
		Bundle extras = location.getExtras() != null ? new Bundle(location.getExtras()) : new Bundle();
		Address address = null;
		// The address comes from the fix's extras or the platform Geocoder here, not from AMap's
		// location service.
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
		loc.setProvince(pick(extras, "province", address == null ? null : address.getAdminArea()));
		loc.setCity(pick(extras, "city", address == null ? null : address.getLocality()));
		loc.setDistrict(pick(extras, "district", address == null ? null : address.getSubLocality()));
		// citycode has no Geocoder fallback, so it stays null unless the fix's extras carry it.
		loc.setCityCode(pick(extras, "citycode", null));
		// The adcode fallback here is the Geocoder's postal code, which is not the administrative
		// division code AMap reports.
		loc.setAdCode(pick(extras, "adcode", address == null ? null : address.getPostalCode()));
		if (extras.getString("desc") == null) {
			StringBuilder desc = new StringBuilder();
			for (String s : new String[] { loc.getProvince(), loc.getCity(), loc.getDistrict(),
					address == null ? null : address.getThoroughfare() })
				if (s != null && desc.indexOf(s) < 0)
					desc.append(desc.length() > 0 ? " " : "").append(s);
			extras.putString("desc", desc.toString());
		}
		extras.putString("citycode", loc.getCityCode());
		loc.setExtras(extras);
		return loc;
	}

	private static String pick(Bundle extras, String key, String fallback) {
		String v = extras.getString(key);
		return v != null ? v : fallback;
	}
}
