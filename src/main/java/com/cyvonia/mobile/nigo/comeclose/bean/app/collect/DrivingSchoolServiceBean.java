/*
 * Extends ServiceCollectBean with a contact person, a contact number and an organisation type held
 * as a DataDictionaryBean; all three start null.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.app.collect;

import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;

public class DrivingSchoolServiceBean extends ServiceCollectBean {

	private static final long serialVersionUID = 1L;

	/**
	 * A string, so the number is kept exactly as given, including any leading zeros or separators.
	 */
	private String contactNumber;
	private String contactPerson;
	private DataDictionaryBean orgType;

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public DataDictionaryBean getOrgType() {
		return orgType;
	}

	public void setOrgType(DataDictionaryBean orgType) {
		this.orgType = orgType;
	}

}
