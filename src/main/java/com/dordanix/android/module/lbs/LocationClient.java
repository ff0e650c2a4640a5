/*
 * Gives the module's public location interface. request(listener) creates a Baidu_location, which
 * starts locating by itself. getLastKnowLocation rebuilds a LocationInfo from the preference keys
 * that the location code writes. regTimerTask and deleteTimerTask start and stop a LocationService
 * subclass by Intent. The two-argument request runs LocationUtils.getLocData on a new thread that
 * has its own looper.
 */
package com.dordanix.android.module.lbs;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.dordanix.android.module.lbs.Interface.ILocation;
import com.dordanix.android.module.lbs.Interface.ILocationListener;
import com.dordanix.android.module.lbs.bean.GeocodeInfo;
import com.dordanix.android.module.lbs.bean.LocationInfo;
import com.dordanix.android.module.lbs.bean.LocationTimerTask;
import com.dordanix.android.module.lbs.util.Optsharepre_interface;

/**
 * 位置请求开放主类请求位置接口. 进行地理信息的检测与适配.
 * 
 * 
 */
public final class LocationClient implements ILocation {
	private Optsharepre_interface share;
	private Context context;

	public LocationClient(Context context) {
		this.context = context;
		share = new Optsharepre_interface(context);
	}

	@Override
	public void request(ILocationListener result) {
		// The instance is not kept, so this class cannot stop that client later.
		new Baidu_location(context, result);
	}

	@Override
	public LocationInfo getLastKnowLocation() {
		// Stays null, and is returned as null, when "lon" is missing or empty.
		LocationInfo beanTemp = null;
		// 判断数据是否存在
		if (share.getDataFromPres("lon") != null
				&& !share.getDataFromPres("lon").equals("")) {
			beanTemp = new LocationInfo();
			beanTemp.setResultCode(0);
			// Every stored value is parsed back from its string. For example, a "lon" of "120.5"
			// becomes 120.5. A value that does not parse makes the whole call throw.
			beanTemp.setLon(Double.parseDouble(share.getDataFromPres("lon")));
			beanTemp.setLat(Double.parseDouble(share.getDataFromPres("lat")));
			beanTemp.setAltitude(Double.parseDouble(share
					.getDataFromPres("altitude")));
			beanTemp.setSuccess(Integer.parseInt(share
					.getDataFromPres("success")));
			beanTemp.setTime(Long.parseLong(share.getDataFromPres("time")));
			beanTemp.setRadius(Float.parseFloat(share
					.getDataFromPres("radius")));
			beanTemp.setErrorcode(Integer.parseInt(share
					.getDataFromPres("errorcode")));
			beanTemp.setPosour(Integer.parseInt(share.getDataFromPres("posour")));
			beanTemp.setGpsStatus(Integer.parseInt(share.getDataFromPres("gpsStatus")));
			beanTemp.setWlanStatus(Integer.parseInt(share.getDataFromPres("wlanStatus")));
			beanTemp.setMobileNetworkStatus(Integer.parseInt(share.getDataFromPres("mobileNetworkStatus")));
			GeocodeInfo gcf = new GeocodeInfo();
			// Geocode fields are filled only when posour is 1. Otherwise an empty GeocodeInfo is
			// still attached.
			if (beanTemp.getPosour() == 1) {
				gcf.setProvince(share.getDataFromPres("province"));
				gcf.setCity(share.getDataFromPres("city"));
				gcf.setCode(share.getDataFromPres("code"));
				gcf.setCountry(share.getDataFromPres("country"));
				gcf.setPoi(share.getDataFromPres("poi"));// 位置标注
				gcf.setContent(share.getDataFromPres("content"));// 地址描述
				gcf.setCross(share.getDataFromPres("xCross"));
				gcf.setXmlStr(share.getDataFromPres("xmlStr"));
				gcf.setStr1(share.getDataFromPres("str1"));

			}
			beanTemp.setGisInfo(gcf);
		}
		return beanTemp;
	}

	@Override
	public boolean regTimerTask(LocationTimerTask task,
			Class<? extends LocationService> handlerService) {
		Log.e("lbs", "regTimerTask" + handlerService.getName());
		Intent intent = new Intent(context, handlerService);
		// LocationService.onStartCommand reads this back under the same "task" key. The method
		// returns true whatever startService does.
		intent.putExtra("task", task);
		context.startService(intent);
		return true;
	}

	@Override
	public boolean deleteTimerTask(Class<? extends LocationService> handlerService) {
		Intent intent = new Intent(context, handlerService);
		// Returns the result of stopService.
		return context.stopService(intent);
	}

	@Override
	public void request(final int locationWay,
			final ILocationListener resultListener) {
		new Thread(){
			@Override
			public void run() {
				// The thread needs its own looper, prepared before LocationUtils is built.
				// Looper.loop then blocks and keeps the thread alive until that looper is quit.
				Looper.prepare();
				new LocationUtils(context).getLocData(locationWay,
						resultListener);
				Looper.loop();
			}
		}.start();
	}
}
