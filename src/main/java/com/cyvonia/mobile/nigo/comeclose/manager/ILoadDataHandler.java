package com.cyvonia.mobile.nigo.comeclose.manager;

import java.util.List;

/**
 * 按需加载列表的数据来源（服务器端）
 *
 * @param <E>
 */
public interface ILoadDataHandler<E> {

	/**
	 * 取一段数据
	 *
	 * @param start 起始索引
	 * @param sizeOrEnd LoadOnGetList 传条数，LoadOnGetList20131227 传结束索引（不含）
	 */
	List<E> getData(long start, long sizeOrEnd);

	/** 数据总记录数 */
	long getTotalCount();
}
