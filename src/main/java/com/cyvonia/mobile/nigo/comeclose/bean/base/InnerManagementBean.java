/*
 * Describes one entry of internal management data. It holds a user name and mobile number, a
 * separate contact person and contact number, an address, an AdminAreaBean area, coordinates and a
 * level. It also holds an employee type code with its display name, a RoleBean, a
 * CooperativeGroupBean group and the owning orgGuid. It extends NiGoBean and adds no logic; every
 * accessor stores or returns its field unchanged.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.base;

import com.cyvonia.mobile.nigo.comeclose.bean.NiGoBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.coop.CooperativeGroupBean;

public class InnerManagementBean extends NiGoBean {

	private static final long serialVersionUID = 1L;

	private String address;
	private AdminAreaBean area;
	/**
	 * contactNumber and contactPersonal are separate from the entry's own mobileNumber and
	 * userName.
	 */
	private String contactNumber;
	private String contactPersonal;
	/**
	 * employeeType and employeeTypeName are set separately. The name is not looked up from the
	 * code, so the two can disagree if only one is updated.
	 */
	private int employeeType;
	private String employeeTypeName;
	private CooperativeGroupBean groupBean;
	/**
	 * Primitive, so an unset coordinate reads as 0 rather than null.
	 */
	private double latitude;
	private int level;
	private double longitude;
	private String mobileNumber;
	/**
	 * A plain guid string, not a reference to an organization object.
	 */
	private String orgGuid;
	private RoleBean role;
	private String userName;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public AdminAreaBean getArea() {
		return area;
	}

	public void setArea(AdminAreaBean area) {
		this.area = area;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public String getContactPersonal() {
		return contactPersonal;
	}

	public void setContactPersonal(String contactPersonal) {
		this.contactPersonal = contactPersonal;
	}

	public int getEmployeeType() {
		return employeeType;
	}

	public void setEmployeeType(int employeeType) {
		this.employeeType = employeeType;
	}

	public String getEmployeeTypeName() {
		return employeeTypeName;
	}

	public void setEmployeeTypeName(String employeeTypeName) {
		this.employeeTypeName = employeeTypeName;
	}

	public CooperativeGroupBean getGroupBean() {
		return groupBean;
	}

	public void setGroupBean(CooperativeGroupBean groupBean) {
		this.groupBean = groupBean;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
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

	public String getOrgGuid() {
		return orgGuid;
	}

	public void setOrgGuid(String orgGuid) {
		this.orgGuid = orgGuid;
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
