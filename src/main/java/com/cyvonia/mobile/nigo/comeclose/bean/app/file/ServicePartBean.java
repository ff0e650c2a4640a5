/*
 * Extends NiGoBean with one part's name, number, rules and unit as strings, plus a serviceGuid
 * string.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.app.file;

import com.cyvonia.mobile.nigo.comeclose.bean.NiGoBean;

public class ServicePartBean extends NiGoBean {

	private static final long serialVersionUID = 1L;

	private String partName;
	/**
	 * A string, so its formatting is kept as given and no arithmetic is possible without parsing.
	 */
	private String partNum;
	private String partRules;
	private String partUnit;
	/**
	 * Set on each part by the caller; ServiceFileBean.setServicePartBeans does not fill it.
	 */
	private String serviceGuid;

	public String getPartName() {
		return partName;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}

	public String getPartNum() {
		return partNum;
	}

	public void setPartNum(String partNum) {
		this.partNum = partNum;
	}

	public String getPartRules() {
		return partRules;
	}

	public void setPartRules(String partRules) {
		this.partRules = partRules;
	}

	public String getPartUnit() {
		return partUnit;
	}

	public void setPartUnit(String partUnit) {
		this.partUnit = partUnit;
	}

	public String getServiceGuid() {
		return serviceGuid;
	}

	public void setServiceGuid(String serviceGuid) {
		this.serviceGuid = serviceGuid;
	}

}
