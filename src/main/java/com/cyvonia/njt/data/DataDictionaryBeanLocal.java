/*
 * Holds one dictionary entry as a row that ORMLite stores: a mark and a code that together form
 * the text key from getKeyStr, a parent code, a display name and a foreign WorkTaskBeanLocal that
 * ORMLite inserts and loads along with the entry. For example, mark 3 and code 12 give the key
 * "3.12".
 */
package com.cyvonia.njt.data;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

public class DataDictionaryBeanLocal implements Serializable{
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String guid;

	@DatabaseField
	private Date createDate;

	@DatabaseField
	private int mark;

	@DatabaseField
	private int code;

	@DatabaseField
	private int pCode;

	@DatabaseField
	private String name;

	@DatabaseField
	private String coGuid;

	@DatabaseField
	private String markName;

	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	WorkTaskBeanLocal wLocal;

	public DataDictionaryBeanLocal() {
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	/**
	 * Replaces any existing guid with a new random UUID on each call.
	 */
	public void setGuid() {
		this.guid = UUID.randomUUID().toString();

	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getPCode() {
		return pCode;
	}

	public void setPCode(int pCode) {
		this.pCode = pCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCoGuid() {
		return coGuid;
	}

	public void setCoGuid(String coGuid) {
		this.coGuid = coGuid;
	}

	public String getMarkName() {
		return markName;
	}

	/**
	 * Returns the same pCode value as getPCode.
	 */
	public int getParentCode() {
		return this.pCode;
	}

	public void setMarkName(String markName) {
		this.markName = markName;
	}

	public String getKeyStr() {
		return (String.valueOf(this.mark) + "." + String.valueOf(this.code));
	}

	@Override
	public String toString() {
		// Leaves out id, guid, createDate and markName.
		return "DataDictionaryBean [mark=" + mark + ", code=" + code
				+ ", pCode=" + pCode + ", name=" + name + ", coGuid=" + coGuid
				+ "]";
	}

}
