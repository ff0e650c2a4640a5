/*
 * Location-result outcomes, each with an int code and a message, plus a reverse lookup from code
 * to constant.
 */
package com.cyvonia.mobile.lbs.intf.internal;

/**
 * 定位结果的错误码
 */
public enum LBSErrorCode {
	Success(0, "定位成功"),
	NoResult(1, "没有定位结果"),
	NotRegistered(2, "终端未注册"),
	RequestFailed(3, "定位请求失败");

	private int code;
	private String msg;

	private LBSErrorCode(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	/** 未知的编码返回 null */
	public static LBSErrorCode getLBSErrorCode(int code) {
		// Linear scan in declaration order; the codes 0 to 3 are distinct, so at most one constant
		// matches.
		for (LBSErrorCode ec : values())
			if (ec.getCode() == code) return ec;
		return null;
	}
}
