/*
 * Serializable supply-and-demand category with a long code, a guid and a name, each stored and
 * returned unchanged. Unlike KindsOfCarBean, it has no parent code or level.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.base;

import java.io.Serializable;

public class KindsOfSupplyAndDemandBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private long code;
	private String guid;
	private String name;

	public long getCode() {
		return code;
	}

	public void setCode(long code) {
		this.code = code;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
