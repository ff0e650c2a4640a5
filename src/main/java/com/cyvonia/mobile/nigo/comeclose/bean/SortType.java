/*
 * Two sort directions, each carrying a lowercase flag text, asc or desc, returned by getFlag.
 */
package com.cyvonia.mobile.nigo.comeclose.bean;

/**
 * 描述：排序规则
 *
 * 
 */

public enum SortType {
	/**
	 * 升序
	 */
	ASC("asc"),
	/**
	 * 降序
	 */
	DESC("desc");

	private String flag;

	private SortType(String flag) {
		this.flag = flag;
	}

	public String getFlag() {
		return this.flag;
	}

}
