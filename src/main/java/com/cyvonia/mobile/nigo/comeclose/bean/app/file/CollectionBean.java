/*
 * Extends NiGoBean to tie a user to a collected service point, holding the point both as a
 * ServiceCollectBean object and as a guid string. Nothing keeps collectionGuid equal to the
 * object's own guid, so callers set both.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.app.file;

import com.cyvonia.mobile.nigo.comeclose.bean.NiGoBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.ServiceCollectBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;

public class CollectionBean extends NiGoBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept apart from userBean below; nothing here ties this guid to that object.
	 */
	private String addPersonGuid;
	/**
	 * Typed as the base class, so any of its four subclasses fits; typeOfCollection is set
	 * separately and is not checked against the stored object's class.
	 */
	private ServiceCollectBean collection;
	private String collectionGuid;
	private String name;
	private String phone;
	/**
	 * Plain int defaulting to 0.
	 */
	private int typeOfCollection;
	private UserBean userBean;

	public String getAddPersonGuid() {
		return addPersonGuid;
	}

	public void setAddPersonGuid(String addPersonGuid) {
		this.addPersonGuid = addPersonGuid;
	}

	public ServiceCollectBean getCollection() {
		return collection;
	}

	public void setCollection(ServiceCollectBean collection) {
		this.collection = collection;
	}

	public String getCollectionGuid() {
		return collectionGuid;
	}

	public void setCollectionGuid(String collectionGuid) {
		this.collectionGuid = collectionGuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getTypeOfCollection() {
		return typeOfCollection;
	}

	public void setTypeOfCollection(int typeOfCollection) {
		this.typeOfCollection = typeOfCollection;
	}

	public UserBean getUserBean() {
		return userBean;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}

}
