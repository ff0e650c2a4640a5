/*
 * ORMLite row for a machine type that stores a long code and a name under a generated int id.
 * WorkTaskBeanLocal refers to it as a foreign field.
 */
package com.cyvonia.njt.data;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 本地保存的农机类型（草稿中农机信息的车型），只保存编码和名称。
 */
public class KindsOfCarBeanLocal implements Serializable {
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private long code;

	@DatabaseField
	private String name;

	/**
	 * No-arg constructor that ORMLite needs to build rows when reading.
	 */
	public KindsOfCarBeanLocal() {
	}

	public long getCode() {
		return code;
	}

	public void setCode(long code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
