/*
 * Serializable role with an int code and a String mark, both stored and returned unchanged. mark
 * is a String here but an int in DataDictionaryBean.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.base;

import java.io.Serializable;

public class RoleBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int code;
	private String mark;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

}
