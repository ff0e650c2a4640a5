/*
 * Plain serializable holder. Its setters store contact details and coordinates as given, with no
 * range checks on latitude or longitude.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.master;

import java.io.Serializable;

/**
 * 机构的联系人与位置
 */
public class OrganizeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String contactPersonal;
	private String contactNumber;
	/**
	 * Primitive doubles, so an unset position reads as 0.0 for both coordinates, which is a real
	 * point; callers cannot tell an unset position from an explicit zero.
	 */
	private double latitude;
	private double longitude;

	public String getContactPersonal() {
		return contactPersonal;
	}

	public void setContactPersonal(String contactPersonal) {
		this.contactPersonal = contactPersonal;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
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
