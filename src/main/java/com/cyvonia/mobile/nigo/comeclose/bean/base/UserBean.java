/*
 * Carries a user's account, user name, mobile number, area, image path, level, roles and account
 * state as a serializable value object whose getters and setters check and derive nothing.
 * LoginMessageBean returns it after login, and INewsManager takes it when publishing task news.
 * Role data sits in several fields at once (role, role_, rolesString, coRoleStrings,
 * userRolesBeans). The class does not keep these in step, so callers must set each one they rely
 * on.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.base;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class UserBean implements Serializable {

	/**
	 * Fixed at 1L, so serialized forms stay compatible only while field names and types stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String account;
	private AdminAreaBean adminArea;
	private String coRoleStrings;
	private Date createDate;
	private String guid;
	private String imagePath;
	private int isPublicInfo;
	private int level;
	private String mobileNumber;
	private RoleBean role;
	/**
	 * Starts as RoleCode.UnknowRole rather than null, so getRole_ returns a value until a caller
	 * explicitly sets null.
	 */
	private RoleCode role_ = RoleCode.UnknowRole;
	private String rolesString;
	/**
	 * Starts as UserState.Normal, so a freshly built user is not locked.
	 */
	private UserState state = UserState.Normal;
	private String userName;
	/**
	 * Stored and returned by reference; the getter hands back the very list a caller passed in.
	 */
	private List<UserRolesBean> userRolesBeans;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public AdminAreaBean getAdminArea() {
		return adminArea;
	}

	public void setAdminArea(AdminAreaBean adminArea) {
		this.adminArea = adminArea;
	}

	public String getCoRoleStrings() {
		return coRoleStrings;
	}

	public void setCoRoleStrings(String coRoleStrings) {
		this.coRoleStrings = coRoleStrings;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public int getIsPublicInfo() {
		return isPublicInfo;
	}

	public void setIsPublicInfo(int isPublicInfo) {
		this.isPublicInfo = isPublicInfo;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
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

	public RoleCode getRole_() {
		return role_;
	}

	public void setRole_(RoleCode role_) {
		this.role_ = role_;
	}

	public String getRolesString() {
		return rolesString;
	}

	public void setRolesString(String rolesString) {
		this.rolesString = rolesString;
	}

	public UserState getState() {
		return state;
	}

	public void setState(UserState state) {
		this.state = state;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public List<UserRolesBean> getUserRolesBeans() {
		return userRolesBeans;
	}

	public void setUserRolesBeans(List<UserRolesBean> userRolesBeans) {
		this.userRolesBeans = userRolesBeans;
	}

}
