/*
 * Serializable dictionary entry with an int code and name, a parent pCode, an int mark with its
 * markName, a guid and coGuid, and a create date. All accessors store and return their fields
 * unchanged.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.base;

import java.io.Serializable;
import java.util.Date;

public class DataDictionaryBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String coGuid;
	private int code;
	private Date createDate;
	private String guid;
	private int mark;
	private String markName;
	private String name;
	private int pCode;

	public String getCoGuid() {
		return coGuid;
	}

	public void setCoGuid(String coGuid) {
		this.coGuid = coGuid;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public String getMarkName() {
		return markName;
	}

	public void setMarkName(String markName) {
		this.markName = markName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Spelled getPCode here, whereas AdminAreaBean and KindsOfCarBean use getpCode. Under
	 * java.beans naming rules the property reads as PCode here and pCode there, which matters to
	 * anything that maps by property name.
	 */
	public int getPCode() {
		return pCode;
	}

	public void setPCode(int pCode) {
		this.pCode = pCode;
	}

}
