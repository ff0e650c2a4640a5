/*
 * Mutable lng/lat pair of doubles; both default to 0.0, so an unset location reads as the point
 * 0,0.
 */
package com.cyvonia.mobile.lbs.intf.pub.baidu.geocoding;

/**
 * 逆地理编码结果中的坐标
 */
public class GeocodingLocation {

	private double lng;
	private double lat;

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}
}
