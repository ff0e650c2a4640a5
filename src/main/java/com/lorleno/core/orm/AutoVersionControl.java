package com.lorleno.core.orm;

/**
 * 自动版本控制：实体中保存版本号的字段名，每次更新时该字段自动加一。
 */
public interface AutoVersionControl {

	/**
	 * 版本字段名
	 */
	String getVersionWord();
}
