/*
 * Links a user to one role, keeping both the role's guid string and the RoleBean itself; nothing
 * here keeps the two in agreement.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.base;

import java.io.Serializable;

public class UserRolesBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private RoleBean roleBean;
	private String roleGuid;

	public RoleBean getRoleBean() {
		return roleBean;
	}

	public void setRoleBean(RoleBean roleBean) {
		this.roleBean = roleBean;
	}

	public String getRoleGuid() {
		return roleGuid;
	}

	public void setRoleGuid(String roleGuid) {
		this.roleGuid = roleGuid;
	}

}
