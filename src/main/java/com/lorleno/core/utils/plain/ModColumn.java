/*
 * Plain holder for one column of a changed record: its name, FieldType, value and primary-key
 * flag. None of the setters check their input.
 */
package com.lorleno.core.utils.plain;

/**
 * 增量数据（ModBean）的一个字段：字段名、类型、值以及是否主键。
 */
public class ModColumn {

	private String name;
	private FieldType type;
	private Object value;
	private boolean paimaryId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public FieldType getType() {
		return type;
	}

	public void setType(FieldType type) {
		this.type = type;
	}

	/**
	 * 主键为byte[]，日期为java.sql.Timestamp，其它为字段本身的值
	 */
	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public boolean isPaimaryId() {
		return paimaryId;
	}

	public void setPaimaryId(boolean paimaryId) {
		this.paimaryId = paimaryId;
	}
}
