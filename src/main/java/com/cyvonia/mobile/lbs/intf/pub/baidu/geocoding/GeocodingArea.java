/*
 * Serializable holder for the province, city and district names of a geocoded place; each is a
 * plain string, null until its setter runs, and nothing checks that they agree with each other.
 */
package com.cyvonia.mobile.lbs.intf.pub.baidu.geocoding;

import java.io.Serializable;

public class GeocodingArea implements Serializable {

	private static final long serialVersionUID = 1L;

	private String city;
	private String district;
	private String province;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

}
