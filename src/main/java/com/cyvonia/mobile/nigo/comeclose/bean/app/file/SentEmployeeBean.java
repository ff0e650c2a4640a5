/*
 * Extends NiGoBean to tie an inner employee guid to a repairs file, held both as a RepairsFileBean
 * and as the repairsGuid string, along with the repairman's name and mobile and two int states.
 * Nothing syncs the string fields with the embedded object.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.app.file;

import com.cyvonia.mobile.nigo.comeclose.bean.NiGoBean;

public class SentEmployeeBean extends NiGoBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Int here but String in RepairsFileBean; both states in this class default to 0.
	 */
	private int dealState;
	private String innerEmployeeGuid;
	/**
	 * Separate from repairsGuid below; the two names differ by one letter and hold independent
	 * values.
	 */
	private String repairGuid;
	private String repairManMobile;
	private String repairManName;
	/**
	 * Held by reference, so changes to the embedded file after setting are visible through this
	 * bean.
	 */
	private RepairsFileBean repairsFileBean;
	private String repairsGuid;
	private int sendState;

	public int getDealState() {
		return dealState;
	}

	public void setDealState(int dealState) {
		this.dealState = dealState;
	}

	public String getInnerEmployeeGuid() {
		return innerEmployeeGuid;
	}

	public void setInnerEmployeeGuid(String innerEmployeeGuid) {
		this.innerEmployeeGuid = innerEmployeeGuid;
	}

	public String getRepairGuid() {
		return repairGuid;
	}

	public void setRepairGuid(String repairGuid) {
		this.repairGuid = repairGuid;
	}

	public String getRepairManMobile() {
		return repairManMobile;
	}

	public void setRepairManMobile(String repairManMobile) {
		this.repairManMobile = repairManMobile;
	}

	public String getRepairManName() {
		return repairManName;
	}

	public void setRepairManName(String repairManName) {
		this.repairManName = repairManName;
	}

	public RepairsFileBean getRepairsFileBean() {
		return repairsFileBean;
	}

	public void setRepairsFileBean(RepairsFileBean repairsFileBean) {
		this.repairsFileBean = repairsFileBean;
	}

	public String getRepairsGuid() {
		return repairsGuid;
	}

	public void setRepairsGuid(String repairsGuid) {
		this.repairsGuid = repairsGuid;
	}

	public int getSendState() {
		return sendState;
	}

	public void setSendState(int sendState) {
		this.sendState = sendState;
	}

}
