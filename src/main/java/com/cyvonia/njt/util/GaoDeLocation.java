/*
 * Uses the com.amap location library to get one network location fix. enableMyLocation registers
 * this object for updates. The first non-null fix that has extras is flattened into sbuffer and
 * handed to the receiver, and then the location manager is stopped and destroyed. A new fix
 * therefore needs another call to enableMyLocation, and the plain Android Location callbacks are
 * left empty.
 */
package com.cyvonia.njt.util;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

public class GaoDeLocation implements AMapLocationListener {
	private LocationManagerProxy mAMapLocManager;
	/**
	 * Holds latitude#longitude#desc#city#district#province#provider; it is null until a non-null
	 * fix arrives.
	 */
	private StringBuffer sbuffer;
	private OnAmapLocationReceiver mLocationReceiver;

	public StringBuffer getSbuffer() {
		return sbuffer;
	}

	/**
	 * 启动定位
	 */
	public void enableMyLocation(Context context,
			OnAmapLocationReceiver onLocationReceiver) {
		mLocationReceiver = onLocationReceiver;
		// Reused across calls until disableMyLocation clears it.
		if (mAMapLocManager == null) {
			mAMapLocManager = LocationManagerProxy.getInstance(context);
		}
		// 每隔5000毫秒、距离变化1米请求一次网络定位
		mAMapLocManager.requestLocationUpdates("lbs", 5000, 1, this);
	}

	/**
	 * 销毁定位
	 */
	public void disableMyLocation() {
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
			mAMapLocManager.destory();
		}
		// Cleared even when already null, so the next enableMyLocation fetches a fresh instance.
		mAMapLocManager = null;
	}

	@Override
	public void onLocationChanged(Location location) {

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

	/*
	 * 定位结果回调：拼接位置信息后停止定位
	 */
    @Override
	public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            Double geoLat = location.getLatitude();
            Double geoLng = location.getLongitude();
            // A new buffer for each non-null fix; if the extras are missing it stays empty and
            // updates keep running.
            sbuffer = new StringBuffer(512);
            Bundle locBundle = location.getExtras();
            if (locBundle != null) {
                locBundle.getString("citycode");
                String desc = locBundle.getString("desc");
                
                sbuffer.append(geoLat);
                sbuffer.append("#");
                sbuffer.append(geoLng);
                sbuffer.append("#");
                sbuffer.append(desc);
                sbuffer.append("#");
                sbuffer.append(location.getCity());
                sbuffer.append("#");
                sbuffer.append(location.getDistrict());
                sbuffer.append("#");
                sbuffer.append(location.getProvince());
                sbuffer.append("#");
                sbuffer.append(location.getProvider());
                
                // Called only after sbuffer is complete, so the receiver can read getSbuffer
                // inside the callback.
                if (mLocationReceiver != null) {
                    mLocationReceiver.getLocation(location);
                }
               stopLocation();
            
                
            }
        } else {
            System.out.println("位置是空的");
        }
    }

	protected void stopLocation() {
		disableMyLocation();
	}

	/**
	 * 定位结果回调接口
	 */
	public interface OnAmapLocationReceiver {
		public void getLocation(AMapLocation location);
	}
}
