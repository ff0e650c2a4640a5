package com.cyvonia.mobile.nigo.comeclose.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现列表的分页加载，屏蔽服务器与客户端的差异。
 *
 * 
 * @param <E>
 */
public class LoadOnGetList1<E> {
	/**
	 * 当前页数据
	 */
	private List<E> list = new ArrayList<E>();
	/**
	 * 服务上数据总数
	 */
	private long totalCount;

	public LoadOnGetList1() {
	}

	/**
	 * 用于服务器端组装分页结果
	 *
	 * @param l
	 *            从数据库中查询到的列表
	 * @param totalCount
	 *            总数量
	 */
	public LoadOnGetList1(List<E> l, int totalCount) {
		// totalCount is the count across all pages, while l is only this page. The int is widened
		// to long.
		list = l;
		this.totalCount = totalCount;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public List<E> getList() {
		return list;
	}

}
