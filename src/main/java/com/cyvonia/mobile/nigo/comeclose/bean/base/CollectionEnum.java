/*
 * Six collection categories with codes 1 to 6 and Chinese labels. getName returns the label, while
 * the built-in name() still returns the constant, such as Repair.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.base;

/**
 * 收藏类别，code 即 CollectionBean.typeOfCollection
 */
public enum CollectionEnum {
	Repair(1, "维修站"), Driver(2, "农机手"), Cooper(3, "合作社"), Gastation(4, "加油站"), Dealer(5, "经销商"), OrgService(6, "服务点");

	private final int code;
	private final String name;

	private CollectionEnum(int code, String name) {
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
