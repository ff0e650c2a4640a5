/*
 * Holds one geocoding reply: its location, formatted address, business area, address components,
 * nearby POIs and city code. Accessors store and return the given objects and arrays as they are,
 * with no copying.
 */
package com.cyvonia.mobile.lbs.intf.pub.baidu.geocoding;

public class GeocodingResult {

	private GeocodingLocation location;

	/** 地址 */
	private String formatted_address;

	/** 参数用于描述该点所属商圈。 */
	private String business;

	private GeocodingArea addressComponent;

	/** 用于描述该点周边poi信息。 */
	private GeocodingPoi[] pois;

	/** 所在城市编号 */
	private long cityCode;

	public GeocodingLocation getLocation() {
		return location;
	}

	public void setLocation(GeocodingLocation location) {
		this.location = location;
	}

	/**
	 * The underscore in the field name carries into the accessor names getFormatted_address and
	 * setFormatted_address.
	 */
	public String getFormatted_address() {
		return formatted_address;
	}

	public void setFormatted_address(String formatted_address) {
		this.formatted_address = formatted_address;
	}

	public String getBusiness() {
		return business;
	}

	public void setBusiness(String business) {
		this.business = business;
	}

	public GeocodingArea getAddressComponent() {
		return addressComponent;
	}

	public void setAddressComponent(GeocodingArea addressComponent) {
		this.addressComponent = addressComponent;
	}

	/**
	 * The array is returned by reference, so changes made by a caller are visible in this object.
	 */
	public GeocodingPoi[] getPois() {
		return pois;
	}

	public void setPois(GeocodingPoi[] pois) {
		this.pois = pois;
	}

	/**
	 * 得到所在城市编号.
	 *
	 */
	public long getCityCode() {
		// Stays 0 until it is set.
		return cityCode;
	}

	/**
	 * 设置所在城市编号.
	 *
	 */
	public void setCityCode(long cityCode) {
		this.cityCode = cityCode;
	}

}
