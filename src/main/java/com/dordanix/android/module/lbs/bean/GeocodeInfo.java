/*
 * Carries the address details that belong to one longitude/latitude pair. The two-argument
 * constructor fills them by building a GisInfo from the same coordinates and copying its fields
 * one by one. The no-argument constructor and the setters let an instance be built or restored
 * field by field. LocationInfo keeps one in its gisInfo field.
 */
package com.dordanix.android.module.lbs.bean;

import com.cyvonia.mobile.lbs.intf.pub.GisInfo;

import java.io.Serializable;

/**
 * 经纬度对应的地址信息（省、市、区县、POI、道路、地址描述）。
 */
public class GeocodeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private double lon;
	private double lat;
	private String province;
	private String city;
	private String code;
	private String country;
	private String poi;
	private String content;
	private String cross;
	private String xmlStr;
	/**
	 * str1 is not filled by the lookup constructor; only setStr1 gives it a value.
	 */
	private String str1;

	public GeocodeInfo() {
	}

	/**
	 * 根据经纬度查询地址信息（阻塞的网络请求，不要在主线程调用）。查询失败时只保留经纬度。
	 */
	public GeocodeInfo(double lon, double lat) {
		// The coordinates are stored before the lookup, so they survive a failed query. If a
		// getter throws partway, the fields assigned before it keep their values and the rest stay
		// null.
		this.lon = lon;
		this.lat = lat;
		try {
			GisInfo gis = new GisInfo(lon, lat);
			province = gis.getProvince();
			city = gis.getCity();
			code = gis.getCode();
			country = gis.getCountry();
			poi = gis.getPoi();
			content = gis.getContent();
			cross = gis.getCross();
			xmlStr = gis.getXmlStr();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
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

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getPoi() {
		return poi;
	}

	public void setPoi(String poi) {
		this.poi = poi;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCross() {
		return cross;
	}

	public void setCross(String cross) {
		this.cross = cross;
	}

	public String getXmlStr() {
		return xmlStr;
	}

	public void setXmlStr(String xmlStr) {
		this.xmlStr = xmlStr;
	}

	public String getStr1() {
		return str1;
	}

	public void setStr1(String str1) {
		this.str1 = str1;
	}
}
