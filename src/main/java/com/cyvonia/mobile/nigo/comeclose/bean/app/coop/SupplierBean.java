/*
 * Standalone serializable holder repeating six CooperBean field names (area, charge person, coop
 * name, coordinates, telephone) without any identifier or creation date, so a record cannot be
 * traced back from this bean alone.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.app.coop;

import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import java.io.Serializable;

public class SupplierBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private AdminAreaBean adminArea;
	private String chargePerson;
	private String coopName;
	/**
	 * Bare doubles defaulting to 0.0; no coordinate type is stored with them.
	 */
	private double latitude;
	private double longitude;
	/**
	 * A single string; unlike CooperBean there is no separate mobile number field.
	 */
	private String telephone;

	public AdminAreaBean getAdminArea() {
		return adminArea;
	}

	public void setAdminArea(AdminAreaBean adminArea) {
		this.adminArea = adminArea;
	}

	public String getChargePerson() {
		return chargePerson;
	}

	public void setChargePerson(String chargePerson) {
		this.chargePerson = chargePerson;
	}

	public String getCoopName() {
		return coopName;
	}

	public void setCoopName(String coopName) {
		this.coopName = coopName;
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

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

}
