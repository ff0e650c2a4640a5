/*
 * Named group linked to another record by the cooperativeGuid string. It implements Serializable
 * directly instead of extending NiGoBean, so it keeps its own guid and createDate fields without
 * NiGoBean's generating overloads, and callers supply both values.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.app.coop;

import java.io.Serializable;
import java.util.Date;

public class CooperativeGroupBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cooperativeGuid;
	private Date createDate;
	private String guid;
	private String name;

	public String getCooperativeGuid() {
		return cooperativeGuid;
	}

	public void setCooperativeGuid(String cooperativeGuid) {
		this.cooperativeGuid = cooperativeGuid;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
