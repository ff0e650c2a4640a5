/*
 * Describes one extra field condition for a news query. value can be set only through the
 * two-argument constructor, since it has no setter, while search and minValue are set afterwards.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.app;

import java.io.Serializable;

/**
 * 信息查询的附加条件：字段等于 value，或字段模糊匹配 search，或字段不小于 minValue
 */
public class SelectNewsParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fieldName;
	/** 等值条件，null 表示不限 */
	private String value;
	private String search;
	/**
	 * Boxed, so it stays null until setMinValue is called.
	 */
	private Double minValue;

	public SelectNewsParam() {
	}

	public SelectNewsParam(String fieldName) {
		this.fieldName = fieldName;
	}

	public SelectNewsParam(String fieldName, Object value) {
		this.fieldName = fieldName;
		// Converts any value with toString, so 5 and "5" give the same condition, while null stays
		// null.
		this.value = value == null ? null : value.toString();
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getValue() {
		return value;
	}

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	public Double getMinValue() {
		return minValue;
	}

	public void setMinValue(Double minValue) {
		this.minValue = minValue;
	}
}
