/*
 * Wraps a Baidu location client and copies each fix it reports into a shared LocationInfo and into
 * preferences. The constructor first stores the GPS, Wi-Fi and mobile network states, then
 * registers the listener, applies the options, starts the client and sends one request. Each
 * callback fills the bean field by field, writes each value as a string, and then passes the bean
 * and this instance to LocationUtils.getBaiduLocationData. stopListener stops the client and drops
 * it.
 */
package com.dordanix.android.module.lbs;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.dordanix.android.module.lbs.Interface.ILocationListener;
import com.dordanix.android.module.lbs.bean.LocationInfo;
import com.dordanix.android.module.lbs.util.CheckState_interface;
import com.dordanix.android.module.lbs.util.JqydDateUtil;
import com.dordanix.android.module.lbs.util.Optsharepre_interface;
import com.dordanix.android.module.lbs.util.WriteFile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class Baidu_location {
	public com.baidu.location.LocationClient mLocationClient = null;
	/**
	 * Only one bean is made, and it is reused for every callback. A field that a callback does not
	 * set keeps its earlier value; for example, posour is left unchanged when the loc type is 66.
	 */
	private LocationInfo bean = new LocationInfo();
	private WriteFile writeFile = null;
	/**
	 * This is built at field initialisation, so it already exists when the constructor registers
	 * it.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	private CheckState_interface check;// 检测状态的工具类
	private Optsharepre_interface share;
	private ILocationListener lintener;
	private StringBuffer sb;
	private LocationUtils util;

	public StringBuffer getSb() {
		return sb;
	}

	public Baidu_location(Context context, ILocationListener lintener) {
		this.lintener = lintener;
		check = new CheckState_interface(context);
		share = new Optsharepre_interface(context);
		// The log file name ends with the day string from JqydDateUtil, so the file in use depends
		// on that day string.
		writeFile = new WriteFile("LocationServiceLog"
				+ JqydDateUtil.getDateDayOne(new Date()));
		// GPS状态
		bean.setGpsStatus(check.checkGpState());
		// Status values are stored as strings. LocationClient.getLastKnowLocation later reads them
		// back with Integer.parseInt.
		share.editPres("gpsStatus", bean.getGpsStatus() + "");
		// WIFI状态
		bean.setWlanStatus(check.checkWiFi());
		share.editPres("wlanStatus", bean.getWlanStatus() + "");
		// 移动网络状态
		bean.setMobileNetworkStatus(check.checkNet());
		 share.editPres("mobileNetworkStatus", bean.getMobileNetworkStatus()+
		 "");
		mLocationClient = new com.baidu.location.LocationClient(
				context.getApplicationContext()); // 声明LocationClient类
		mLocationClient.registerLocationListener(myListener); // 注册监听函数

		// The options are set before startLoction starts the client and sends the first request.
		setLocationOption();
		startLoction();
		Log.d("BDL", "BaiDuLocation 构造函数");
		// This is assigned only after the first request has been sent. onReceiveLocation checks
		// util for null, so a fix that arrives earlier is stored in the preferences but not
		// forwarded.
		util = new LocationUtils(context);
	}

	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false);// 是否打开GPS
		option.disableCache(true);// 禁止启用缓存定位
		option.setIsNeedAddress(true);// 返回地址信息
		option.setCoorType("gcj02");// 设置返回值的坐标类型。
		mLocationClient.setLocOption(option);
	}

	/**
	 * 
	 * 启动百度定位监听器并发送一次定位请求
	 */
	public void startLoction() {
		writeFile.writeToFile("开始百度定位");
		// The client is started only once, so a repeated call just sends another requestLocation.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
		mLocationClient.requestLocation();
	}

	/**
	 * 
	 * 停止百度定位监听
	 */
	public void stopListener() {
		writeFile.writeToFile("销毁监听器");
		// The client is set to null after stopping, so a second call does nothing.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
			mLocationClient = null;
		}

	}

	/**
	 * 百度定位监听器内部类
	 * 
	 * 
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			writeFile.writeToFile("接收百度请求……" + location);
			System.out.println("接收百度请求……" + location);
			if (location != null) {
				// 时间
				try {
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					// If parsing with this pattern fails, the exception is caught and time keeps
					// its earlier value, while the remaining fields are still stored.
					Date date = formatter.parse(location.getTime());
					bean.setTime(date.getTime());
					share.editPres("time", bean.getTime() + "");
				} catch (ParseException e) {

					e.printStackTrace();
				}
				bean.setErrorcode(location.getLocType());
				share.editPres("errorcode", bean.getErrorcode() + "");
				// 纬度
				bean.setLat(location.getLatitude());
				share.editPres("lat", bean.getLat() + "");
				// 经度
				bean.setLon(location.getLongitude());
				share.editPres("lon", bean.getLon() + "");
				// 半径
				bean.setRadius(location.getRadius());
				share.editPres("radius", bean.getRadius() + "");
				// 省
				bean.setProvince(location.getProvince());
				share.editPres("province", bean.getProvince());
				// 区县
				bean.setCountry(location.getDistrict());
				share.editPres("country", bean.getCountry());
				// 海拔
				bean.setAltitude(location.getAltitude());
				share.editPres("altitude", bean.getAltitude() + "");
				// 市
				if (location.getCity() != null
						&& location.getCity().contains("省直辖县级行政单位")) {
					// A city name that contains 省直辖县级行政单位 is replaced as a whole by 省辖县. The
					// address below only swaps that substring, so "X省直辖县级行政单位Y" becomes "X省辖县Y".
					bean.setCity("省辖县");
					share.editPres("city", bean.getCity());
				} else {
					bean.setCity(location.getCity());
					share.editPres("city", bean.getCity());
				}

				if (location.getAddrStr() != null
						&& location.getAddrStr().contains("省直辖县级行政单位")) {
					bean.setContent(location.getAddrStr().replace(
							"省直辖县级行政单位", "省辖县"));
					share.editPres("content", bean.getContent());
				} else {
					bean.setContent(location.getAddrStr());
					share.editPres("content", bean.getContent());
				}

				// Loc type 61 gives posour 1 and 161 gives 3, both written under "dwModule". Type
				// 66 writes nothing and keeps the earlier posour. Any other type gives 0.
				if (location.getLocType() == 61) {
					bean.setPosour(1);
					share.editPres("dwModule", bean.getPosour() + "");
				} else if (location.getLocType() == 161) {
					bean.setPosour(3);
					share.editPres("dwModule", bean.getPosour() + "");
				} else if (location.getLocType() == 66) {

				} else {
					bean.setPosour(0);
					share.editPres("dwModule", bean.getPosour() + "");
				}

				writeFile.writeToFile("百度搜索位置结束……"
						+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
								.format(new Date()));
				System.out.println("百度搜索位置结束……"
						+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
								.format(new Date()));
				if (util != null) {
					// Passes the listener, the shared bean and the outer instance, so
					// LocationUtils can read the result and reach this client.
					util.getBaiduLocationData(lintener, bean, Baidu_location.this);
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation arg0) {
		}

	}

}
