/*
 * Query key for repair-file searches, used by IRepairsFileManager.search and as the second key of
 * IServiceFilesManager.search. It adds deal status, file type, a repair guid, two mobile numbers
 * and a role code to the SelectKey base fields.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.master;

import com.cyvonia.mobile.nigo.comeclose.bean.SelectKey;

public class SelectRepairsFileKey extends SelectKey {

	private static final long serialVersionUID = 1L;

	/**
	 * Deal status and file type are held as strings rather than ints, so an unset value is null
	 * rather than 0.
	 */
	private String dealStatus;
	private String fileType;
	private String repairGuid;
	private String repairManMobile;
	/**
	 * The only primitive field in this key; when unset it reads as 0, while the string fields read
	 * as null.
	 */
	private int roleCode;
	private String selfMobile;

	public String getDealStatus() {
		return dealStatus;
	}

	public void setDealStatus(String dealStatus) {
		this.dealStatus = dealStatus;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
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

	public int getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(int roleCode) {
		this.roleCode = roleCode;
	}

	public String getSelfMobile() {
		return selfMobile;
	}

	public void setSelfMobile(String selfMobile) {
		this.selfMobile = selfMobile;
	}

}
