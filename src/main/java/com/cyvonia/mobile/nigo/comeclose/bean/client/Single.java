/*
 * Holds one member entry: guid, name, sim number, an active flag and an int isCooper.
 * CooperAndGroupBean uses it as its node data.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.client;

import java.io.Serializable;

public class Single implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean active;
	private String guid;
	/**
	 * Kept as an int rather than a boolean, and this class assigns no meaning to its values.
	 */
	private int isCooper;
	private String name;
	private String sim;

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public int getIsCooper() {
		return isCooper;
	}

	public void setIsCooper(int isCooper) {
		this.isCooper = isCooper;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSim() {
		return sim;
	}

	public void setSim(String sim) {
		this.sim = sim;
	}

}
