/*
 * Groups an organization's name and administrative area with an OrganizeBean that holds its
 * contact person, phone and coordinates; both beans are stored by reference.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.master;

import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import java.io.Serializable;

public class OrganizationBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private AdminAreaBean area;
	private String name;
	private OrganizeBean organize;

	public AdminAreaBean getArea() {
		return area;
	}

	public void setArea(AdminAreaBean area) {
		this.area = area;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public OrganizeBean getOrganize() {
		return organize;
	}

	public void setOrganize(OrganizeBean organize) {
		this.organize = organize;
	}

}
