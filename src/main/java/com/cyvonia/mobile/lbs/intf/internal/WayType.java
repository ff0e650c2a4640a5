/*
 * Transport kinds with codes 1 and 2; get returns null for any other code.
 */
package com.cyvonia.mobile.lbs.intf.internal;

public enum WayType {
	Socket(1), // 使用Sokcet服务
	Url(2);
	private int code;

	private WayType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
	
	public static WayType get(int code) {
		for (WayType wt : values()) {
			if (wt.getCode() == code)
				return wt;
		}
		return null;
	}

}
