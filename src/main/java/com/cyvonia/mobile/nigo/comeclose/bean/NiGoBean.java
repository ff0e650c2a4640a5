/*
 * Base class supplying a string identifier and a creation date to the beans that extend it. Both
 * stay null until a setter runs; the no-argument overloads generate values, the others take them
 * as given.
 */
package com.cyvonia.mobile.nigo.comeclose.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

/**
 * 所有业务bean的基类：唯一标识与创建时间
 */
public class NiGoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String guid;
	private Date createDate;

	public NiGoBean() {
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	/** 生成新的唯一标识 */
	public void setGuid() {
		// Each call replaces the identifier with a new random value.
		this.guid = UUID.randomUUID().toString();
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	/** 创建时间取当前时间 */
	public void setCreateDate() {
		this.createDate = new Date();
	}
}
