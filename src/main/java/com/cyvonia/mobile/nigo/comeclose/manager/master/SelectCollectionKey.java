/*
 * Query key for collection searches, taken by ICollectionManager.search. It adds the adding
 * person's guid and an int collection type to the SelectKey base fields.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.master;

import com.cyvonia.mobile.nigo.comeclose.bean.SelectKey;

public class SelectCollectionKey extends SelectKey {

	private static final long serialVersionUID = 1L;

	private String addPersonGuid;
	/**
	 * Primitive int, so an unset type reads as 0.
	 */
	private int typeOfCollection;

	public String getAddPersonGuid() {
		return addPersonGuid;
	}

	public void setAddPersonGuid(String addPersonGuid) {
		this.addPersonGuid = addPersonGuid;
	}

	public int getTypeOfCollection() {
		return typeOfCollection;
	}

	public void setTypeOfCollection(int typeOfCollection) {
		this.typeOfCollection = typeOfCollection;
	}

}
