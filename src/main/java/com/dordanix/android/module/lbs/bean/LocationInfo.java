/*
 * Holds one positioning result. It has success and return codes, the source, the time,
 * coordinates, accuracy and the administrative address, plus the device's GPS and network states
 * at that moment and an optional GeocodeInfo. It is a plain Serializable bean with no logic beyond
 * its accessors and toString.
 */
package com.dordanix.android.module.lbs.bean;

import java.io.Serializable;

/**
 * 一次定位结果。
 */
public class LocationInfo implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/** 结果代码 */
	private int resultCode;
	/** 是否定位成功 1：成功 */
	private int success;
	/** 定位返回代码（百度locType） */
	private int errorcode;
	/** 位置来源 1：GPS；3：网络；0：其他 */
	private int posour;
	/** 定位时间（毫秒） */
	private long time;
	/** 纬度 */
	private double lat;
	/** 经度 */
	private double lon;
	/** 精度半径（米） */
	private float radius;
	/** 海拔 */
	private double altitude;
	/** 省 */
	private String province;
	/** 市 */
	private String city;
	/** 区县 */
	private String country;
	/** 地址描述 */
	private String content;
	/** GPS状态 1：打开；0：关闭 */
	private int gpsStatus;
	/** WIFI状态 1：已连接；0：未连接 */
	private int wlanStatus;
	/** 移动网络状态 1：已连接；0：未连接 */
	private int mobileNetworkStatus;
	/** 经纬度对应的地址信息 */
	private GeocodeInfo gisInfo;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public int getSuccess() {
		return success;
	}

	public void setSuccess(int success) {
		this.success = success;
	}

	public int getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(int errorcode) {
		this.errorcode = errorcode;
	}

	public int getPosour() {
		return posour;
	}

	public void setPosour(int posour) {
		this.posour = posour;
	}

	/**
	 * The value is in milliseconds; JqydDateUtil.longToIntForHisUpTime turns such a value into the
	 * local minute count that its turn logic uses.
	 */
	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public double getAltitude() {
		return altitude;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * The 1/0 values match what CheckState_interface.checkGpState returns, so its result can be
	 * stored unchanged. The WLAN and mobile-network states follow checkWiFi and checkNet in the
	 * same way.
	 */
	public int getGpsStatus() {
		return gpsStatus;
	}

	public void setGpsStatus(int gpsStatus) {
		this.gpsStatus = gpsStatus;
	}

	public int getWlanStatus() {
		return wlanStatus;
	}

	public void setWlanStatus(int wlanStatus) {
		this.wlanStatus = wlanStatus;
	}

	public int getMobileNetworkStatus() {
		return mobileNetworkStatus;
	}

	public void setMobileNetworkStatus(int mobileNetworkStatus) {
		this.mobileNetworkStatus = mobileNetworkStatus;
	}

	/**
	 * This stays null until set; an instance built by GeocodeInfo(lon, lat) carries the address
	 * lookup for this point.
	 */
	public GeocodeInfo getGisInfo() {
		return gisInfo;
	}

	public void setGisInfo(GeocodeInfo gisInfo) {
		this.gisInfo = gisInfo;
	}

	@Override
	public String toString() {
		// Only success, errorcode, posour, time, the coordinates, radius and the three address
		// strings are printed. resultCode, altitude, the three connection states and gisInfo must
		// be read through their getters.
		return "LocationInfo [success=" + success + ", errorcode=" + errorcode + ", posour=" + posour
				+ ", time=" + time + ", lat=" + lat + ", lon=" + lon + ", radius=" + radius
				+ ", province=" + province + ", city=" + city + ", country=" + country
				+ ", content=" + content + "]";
	}
}
