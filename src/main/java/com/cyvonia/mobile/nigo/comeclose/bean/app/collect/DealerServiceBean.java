/*
 * Extends ServiceCollectBean with a DataDictionaryBean category and two int flags, inheriting
 * identity, location and contact fields from it.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.app.collect;

import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;

public class DealerServiceBean extends ServiceCollectBean {

	private static final long serialVersionUID = 1L;

	private DataDictionaryBean category;
	/**
	 * Both flags are plain ints defaulting to 0; any value is accepted.
	 */
	private int isRepair;
	private int isSubsidy;

	public DataDictionaryBean getCategory() {
		return category;
	}

	public void setCategory(DataDictionaryBean category) {
		this.category = category;
	}

	public int getIsRepair() {
		return isRepair;
	}

	public void setIsRepair(int isRepair) {
		this.isRepair = isRepair;
	}

	public int getIsSubsidy() {
		return isSubsidy;
	}

	public void setIsSubsidy(int isSubsidy) {
		this.isSubsidy = isSubsidy;
	}

}
