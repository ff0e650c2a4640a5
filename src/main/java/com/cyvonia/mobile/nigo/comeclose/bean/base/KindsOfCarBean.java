/*
 * Describes one machine type in a three-tier classification of big class, small class and item,
 * each with an int code and a name. It also holds the entry's own long code, level and name, its
 * long parent pCode, and a create date kept only as a string. All accessors store and return
 * fields unchanged.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.base;

import java.io.Serializable;

public class KindsOfCarBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int bigClassCode;
	private String bigClassName;
	/**
	 * code and pCode are long, while the class and item codes are int.
	 */
	private long code;
	/**
	 * Only a string with no Date behind it, so unlike AdminAreaBean there is nothing to derive a
	 * value from when it is null.
	 */
	private String createDateStr;
	private int itemCode;
	private String itemName;
	private int level;
	private String name;
	private int smallClassCode;
	private String smallClassName;
	private long pCode;

	public int getBigClassCode() {
		return bigClassCode;
	}

	public void setBigClassCode(int bigClassCode) {
		this.bigClassCode = bigClassCode;
	}

	public String getBigClassName() {
		return bigClassName;
	}

	public void setBigClassName(String bigClassName) {
		this.bigClassName = bigClassName;
	}

	public long getCode() {
		return code;
	}

	public void setCode(long code) {
		this.code = code;
	}

	public String getCreateDateStr() {
		return createDateStr;
	}

	public void setCreateDateStr(String createDateStr) {
		this.createDateStr = createDateStr;
	}

	public int getItemCode() {
		return itemCode;
	}

	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSmallClassCode() {
		return smallClassCode;
	}

	public void setSmallClassCode(int smallClassCode) {
		this.smallClassCode = smallClassCode;
	}

	public String getSmallClassName() {
		return smallClassName;
	}

	public void setSmallClassName(String smallClassName) {
		this.smallClassName = smallClassName;
	}

	/**
	 * Spelled getpCode, so java.beans reads the property name as pCode.
	 */
	public long getpCode() {
		return pCode;
	}

	public void setpCode(long pCode) {
		this.pCode = pCode;
	}

}
