/*
 * Base entity that gives subclasses a string primary id, a creation timestamp in epoch
 * milliseconds, and a long version field named through getVersionWord.
 */
package com.lorleno.core.orm;

import java.util.UUID;

public class SimpleORMBean implements AutoVersionControl {
	 //自动版本字段，子类请勿使用该字段
	 private long autoVersion;
	
	 @DBColumn(primaryId = true)
	 private String recid;
	 @DBColumn(date = true)
	private long createDate;
	public String getRecid() {
		return recid;
	}
	public void setRecid(String recid) {
		this.recid = recid;
	}
	
	/**
	 * Assigns a random UUID in its 36-character hyphenated string form.
	 */
	public void setRecid() {
		this.recid = UUID.randomUUID().toString();
	}
	public long getCreateDate() {
		return createDate;
	}
	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}
	
	/**
	 * Stamps the current time as milliseconds since the epoch.
	 */
	public void setCreateDate() {
		this.createDate =  System.currentTimeMillis();
	}
	/**
	 * Returns the autoVersion field's name as a literal, so renaming that field requires changing
	 * this string.
	 */
	@Override
	public String getVersionWord() {
		return "autoVersion";
	}
	public long getAutoVersion() {
		return autoVersion;
	}
}
