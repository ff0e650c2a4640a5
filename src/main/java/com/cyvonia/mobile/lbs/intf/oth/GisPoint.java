/*
 * Mutable, serializable coordinate pair tagged with its coordinate type; BaiDuGisUtil returns its
 * results in this form.
 */
package com.cyvonia.mobile.lbs.intf.oth;

import java.io.Serializable;

public class GisPoint implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set, so a point built by hand carries no coordinate type unless setGcType is
	 * called.
	 */
	private GisCoordinateType gcType;
	private double latitude;
	private double longitude;

	public GisCoordinateType getGcType() {
		return gcType;
	}

	public void setGcType(GisCoordinateType gcType) {
		this.gcType = gcType;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

}
