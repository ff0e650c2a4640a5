/*
 * Record extending NiGoBean with names, contacts, area references, a property from
 * DataDictionaryBean, a role and coordinates, all plain fields without derivation. Several field
 * names match ServiceCollectBean's, but the two classes are unrelated, so a change to one does not
 * reach the other. SupplierBean repeats six of these field names as a standalone class.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.app.coop;

import com.cyvonia.mobile.nigo.comeclose.bean.NiGoBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleBean;

public class CooperBean extends NiGoBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Account and user name are independent strings; nothing keeps them consistent.
	 */
	private String account;
	private String address;
	/**
	 * Two AdminAreaBean references; adminAreaCode can also be written through setAreaCode.
	 */
	private AdminAreaBean adminArea;
	private AdminAreaBean adminAreaCode;
	private String chargePerson;
	private String contactPerson;
	/**
	 * A string identifier separate from the guid inherited from NiGoBean; nothing links the two.
	 */
	private String coopID;
	private String coopName;
	private DataDictionaryBean coopProperty;
	private String introduction;
	/**
	 * Bare doubles defaulting to 0.0, with no coordinate type recorded.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Mobile number and telephone are separate strings and neither is validated.
	 */
	private String mobileNumber;
	private RoleBean role;
	private String telephone;
	private String userName;


	/** 与 setAdminAreaCode 相同 */
	public void setAreaCode(AdminAreaBean areaCode) {
		// There is no matching getAreaCode, so under JavaBeans rules areaCode is a write-only
		// property whose value is read back through getAdminAreaCode.
		this.adminAreaCode = areaCode;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public AdminAreaBean getAdminArea() {
		return adminArea;
	}

	public void setAdminArea(AdminAreaBean adminArea) {
		this.adminArea = adminArea;
	}

	public AdminAreaBean getAdminAreaCode() {
		return adminAreaCode;
	}

	public void setAdminAreaCode(AdminAreaBean adminAreaCode) {
		this.adminAreaCode = adminAreaCode;
	}

	public String getChargePerson() {
		return chargePerson;
	}

	public void setChargePerson(String chargePerson) {
		this.chargePerson = chargePerson;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public String getCoopID() {
		return coopID;
	}

	public void setCoopID(String coopID) {
		this.coopID = coopID;
	}

	public String getCoopName() {
		return coopName;
	}

	public void setCoopName(String coopName) {
		this.coopName = coopName;
	}

	public DataDictionaryBean getCoopProperty() {
		return coopProperty;
	}

	public void setCoopProperty(DataDictionaryBean coopProperty) {
		this.coopProperty = coopProperty;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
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

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public RoleBean getRole() {
		return role;
	}

	public void setRole(RoleBean role) {
		this.role = role;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
