/*
 * Common base for DealerServiceBean, DrivingSchoolServiceBean, GasStationServiceBean and
 * RepairServiceBean, and the type CollectionBean stores, so a field added here reaches all of
 * them. It takes its guid and creation date from NiGoBean and adds only plain fields with getters
 * and setters, with no derivation between them.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.app.collect;

import com.cyvonia.mobile.nigo.comeclose.bean.NiGoBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleBean;

/**
 * 采集的服务点（维修站、加油站、经销商、驾校）的公共信息
 */
public class ServiceCollectBean extends NiGoBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Account and user name are separate strings; nothing links them or checks one against the
	 * other.
	 */
	private String account;
	private String address;
	/**
	 * Both area fields hold AdminAreaBean references, and setting one leaves the other untouched.
	 */
	private AdminAreaBean adminArea;
	private AdminAreaBean adminAreaCode;
	/**
	 * Coordinates are bare doubles defaulting to 0.0 with no coordinate type recorded, unlike
	 * GisPoint, so callers must know which system they were stored in.
	 */
	private double latitude;
	private double longitude;
	private String memo;
	private String mobileNumber;
	private String name;
	private String responsiblePersonName;
	private String responsiblePersonmobileNumber;
	/**
	 * Null until set; the setter stores the given reference as it is.
	 */
	private RoleBean role;
	private String userName;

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

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getResponsiblePersonName() {
		return responsiblePersonName;
	}

	public void setResponsiblePersonName(String responsiblePersonName) {
		this.responsiblePersonName = responsiblePersonName;
	}

	/**
	 * Under JavaBeans naming the property here is responsiblePersonmobileNumber, so renaming the
	 * getter or setter changes the name seen by tools that follow those conventions.
	 */
	public String getResponsiblePersonmobileNumber() {
		return responsiblePersonmobileNumber;
	}

	public void setResponsiblePersonmobileNumber(String responsiblePersonmobileNumber) {
		this.responsiblePersonmobileNumber = responsiblePersonmobileNumber;
	}

	public RoleBean getRole() {
		return role;
	}

	public void setRole(RoleBean role) {
		this.role = role;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
