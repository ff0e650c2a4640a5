/*
 * Holds one guid string with a getter and setter, for subclasses to inherit.
 */
package com.cyvonia.njt.model;

public class BaseBean {
	protected String guid;
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
}
