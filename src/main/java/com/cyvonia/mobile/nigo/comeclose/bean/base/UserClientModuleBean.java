/*
 * Holds one client module entry for a user: its code, parent code, name, order number, level and
 * whether it shows by default, all as plain serializable properties.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.base;

import java.io.Serializable;

public class UserClientModuleBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int code;
	private boolean defaultDisplay;
	private int level;
	private String name;
	private int orderNumber;
	private String userGuid;
	/**
	 * The accessors are named getpCode and setpCode, so bean-style introspection sees the property
	 * as pCode.
	 */
	private int pCode;


	/** 同 setLevel */
	public void setLeavel(int level) {
		// Writes the same level field as setLevel, so whichever setter runs last wins.
		this.level = level;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public boolean isDefaultDisplay() {
		return defaultDisplay;
	}

	public void setDefaultDisplay(boolean defaultDisplay) {
		this.defaultDisplay = defaultDisplay;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(int orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getUserGuid() {
		return userGuid;
	}

	public void setUserGuid(String userGuid) {
		this.userGuid = userGuid;
	}

	public int getpCode() {
		return pCode;
	}

	public void setpCode(int pCode) {
		this.pCode = pCode;
	}

}
