/*
 * Stores one data-dictionary entry as an ORMLite table row, identified by a mark and a code, along
 * with a parent code, display names and a coGuid.
 */
package com.cyvonia.njt.notice.util;

import com.j256.ormlite.field.DatabaseField;

public class KDataDictionaryBean {
	/**
	 * The database assigns this id on insert, and the class has no accessors for it, so code here
	 * cannot read or set it.
	 */
	@DatabaseField(generatedId=true)
	private int id;

	@DatabaseField
	private int mark;

	@DatabaseField
	private int code;

	@DatabaseField
	private String markName;

	@DatabaseField
	private int pCode;

	@DatabaseField
	private String name;

	@DatabaseField
	private String coGuid;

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
	 * Returns the same value as getPCode under a second name.
	 */
	public int getParentCode() {
		return pCode;
	}

	public void setMarkName(String markName) {
		this.markName = markName;
	}

	/**
	 * Joins mark and code with a dot; for example, mark 3 and code 12 give "3.12".
	 */
	public String getKeyStr() {
		return String.valueOf(mark) + "." + String.valueOf(code);
	}

	@Override
	public String toString() {
		return "DataDictionaryBean [mark=" + mark + ", code=" + code
				+ ", pCode=" + pCode + ", name=" + name + ", coGuid=" + coGuid
				+ "]";
	}
}
