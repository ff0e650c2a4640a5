/*
 * Serializable holder of two strings for a terminal, its terlogo and its mobile number, both null
 * until set and never checked here.
 */
package com.cyvonia.mobile.lbs.intf.pub;

import java.io.Serializable;

/**
 * 终端注册信息
 */
public class LBSRegister implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 终端标识 */
	private String terlogo;
	private String mobileNumber;

	public String getTerlogo() {
		return terlogo;
	}

	public void setTerlogo(String terlogo) {
		this.terlogo = terlogo;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}
}
