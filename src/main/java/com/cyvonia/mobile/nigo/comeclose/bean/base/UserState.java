/*
 * Lists the account states, each pairing a fixed numeric code (1 or 2) with a Chinese display
 * name.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.base;

/**
 * 用户状态
 */
public enum UserState {
	Normal(1, "正常"), Locked(2, "锁定");

	private final int code;
	private final String name;

	private UserState(int code, String name) {
		this.code = code;
		this.name = name;
	}

	public int getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
