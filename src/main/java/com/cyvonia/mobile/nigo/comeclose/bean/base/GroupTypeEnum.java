/*
 * Group categories; only CooperFile exists, and getCode returns 1 for it.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.base;

/**
 * 分组类别
 */
public enum GroupTypeEnum {
	CooperFile(1);

	private final int code;

	private GroupTypeEnum(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
