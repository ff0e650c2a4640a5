/*
 * Query key for car searches that adds a car code, a fuzzy-match text and an optional area code to
 * the SelectKey base fields.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.base;

import com.cyvonia.mobile.nigo.comeclose.bean.SelectKey;

public class SelectAllCarKey extends SelectKey {

	private static final long serialVersionUID = 1L;

	private long carCode;
	private String fuzzyQuery;


	/** 行政区划编码，0表示不限 */
	private Long areaCode;

	/**
	 * A null area code reads as 0, the no-limit value, so callers get a primitive and never unbox
	 * null.
	 */
	public long getAreaCode() {
		return areaCode == null ? 0 : areaCode;
	}

	public void setAreaCode(Long areaCode) {
		this.areaCode = areaCode;
	}

	public long getCarCode() {
		return carCode;
	}

	public void setCarCode(long carCode) {
		this.carCode = carCode;
	}

	public String getFuzzyQuery() {
		return fuzzyQuery;
	}

	public void setFuzzyQuery(String fuzzyQuery) {
		this.fuzzyQuery = fuzzyQuery;
	}

}
