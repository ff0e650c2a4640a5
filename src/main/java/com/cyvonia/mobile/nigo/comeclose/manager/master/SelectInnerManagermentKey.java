/*
 * Query key that adds an employee type, a fast-find text and an organization guid to the SelectKey
 * base fields.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.master;

import com.cyvonia.mobile.nigo.comeclose.bean.SelectKey;

public class SelectInnerManagermentKey extends SelectKey {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive int, so when left unset it is 0, and a consumer cannot tell that apart from an
	 * explicit 0.
	 */
	private int employeeType;
	private String fastFind;
	private String orgGuid;

	public int getEmployeeType() {
		return employeeType;
	}

	public void setEmployeeType(int employeeType) {
		this.employeeType = employeeType;
	}

	public String getFastFind() {
		return fastFind;
	}

	public void setFastFind(String fastFind) {
		this.fastFind = fastFind;
	}

	public String getOrgGuid() {
		return orgGuid;
	}

	public void setOrgGuid(String orgGuid) {
		this.orgGuid = orgGuid;
	}

}
