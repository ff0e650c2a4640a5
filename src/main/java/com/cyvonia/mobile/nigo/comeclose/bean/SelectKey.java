/*
 * Base paging criteria with a long start index and an int page size; both default to 0 and neither
 * is range-checked here.
 */
package com.cyvonia.mobile.nigo.comeclose.bean;

import java.io.Serializable;

/**
 * 分页查询条件的基类：起始索引与每页条数
 */
public class SelectKey implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 起始索引 */
	private long startIndex;
	/** 每页条数 */
	private int size;

	public long getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(long startIndex) {
		this.startIndex = startIndex;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
