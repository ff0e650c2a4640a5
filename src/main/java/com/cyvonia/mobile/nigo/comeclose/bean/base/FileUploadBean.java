/*
 * Carries one file: its name and full content as a byte array, plus imei and userGuid strings, on
 * top of the NiGoBean fields.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.base;

import com.cyvonia.mobile.nigo.comeclose.bean.NiGoBean;

public class FileUploadBean extends NiGoBean {

	private static final long serialVersionUID = 1L;

	/**
	 * The whole file sits in memory, and the setter keeps the given array reference rather than a
	 * copy.
	 */
	private byte[] fileData;
	private String fileName;
	private String imei;
	private String userGuid;

	public byte[] getFileData() {
		return fileData;
	}

	public void setFileData(byte[] fileData) {
		this.fileData = fileData;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getUserGuid() {
		return userGuid;
	}

	public void setUserGuid(String userGuid) {
		this.userGuid = userGuid;
	}

}
