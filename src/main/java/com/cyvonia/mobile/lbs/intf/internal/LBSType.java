/*
 * Location source kinds, each tied to a fixed integer code from 1 to 10. getLBSType scans values()
 * and returns null for an unmatched code such as 11.
 */
package com.cyvonia.mobile.lbs.intf.internal;

public enum LBSType {
	Unicom(1), // 联通
	Telecom_Exact(2), // 电信详细定位
	Telecom_Simple(3), // 电信简单定位
	CMCC_Exact(4), // 移动详细定位
	CMCC_Simple(5), // 移动简单定位
	GPS(6),
	AGPS(7),
	BAIDU(8), // 百度
	GOOGLE(9), // 谷歌
	GAODE(10); // 高德
	private int code;

	private LBSType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
	
	public static LBSType getLBSType(int code) {
		for (LBSType bt : values())
			if (bt.getCode() == code) return bt;
		return null;
	}
}
