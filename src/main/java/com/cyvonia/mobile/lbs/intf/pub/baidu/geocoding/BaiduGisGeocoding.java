/*
 * Top-level reverse-geocoding reply holding an int status and a GeocodingResult body, each filled
 * by whoever builds the bean.
 */
package com.cyvonia.mobile.lbs.intf.pub.baidu.geocoding;

import java.io.Serializable;

public class BaiduGisGeocoding implements Serializable {

	private static final long serialVersionUID = 1L;

	private GeocodingResult result;
	/**
	 * A primitive, so it reads 0 until set.
	 */
	private int status;

	public GeocodingResult getResult() {
		return result;
	}

	public void setResult(GeocodingResult result) {
		this.result = result;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
