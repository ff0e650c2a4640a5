/*
 * Pages records through an ILoadDataHandler with a sliding window. list holds the loaded page, and
 * startIndex is the absolute index just past it. load fetches from startIndex and advances
 * startIndex by the count it got, or marks the end and throws when the result is empty. get moves
 * the window forward or back until the index falls inside it, then maps the index to a list
 * position. The list constructor wraps a complete list with no handler, and mobileFoo and
 * iterateList walk two pages of news beans from a manager.
 */
package com.cyvonia.mobile.nigo.comeclose.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.internal.$Gson$Types;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.CarTaskNewsBean;
import com.cyvonia.mobile.nigo.comeclose.exception.IndexOutException;
import com.cyvonia.mobile.nigo.comeclose.manager.ILoadDataHandler;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerFactory;
import com.cyvonia.mobile.nigo.comeclose.manager.app.INewsManager;
import com.cyvonia.mobile.nigo.comeclose.manager.app.SelectNewsKey;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 实现列表的按需加载，屏蔽服务器与客户端的差异。
 *
 * 既支持按等量分段加载，也支持整体加载。
 *
 *
 * @param <E>
 */
public class LoadOnGetList20131227<E> {
	/**
	 * 当前加载的数据
	 */
	private List<E> list = new ArrayList<E>();
	/** 是否已经询问到了最后一页 */
	private boolean isEnd = false;

	/** 起始索引 */
	private long startIndex;

	/** 数据总记录数 */
	private long totalCount;

	/** 按需加载条数 */
	private int size;

	/**
	 * 数据加载处理，分段加载时使用
	 */
	@Expose(serialize = false, deserialize = false)
	private ILoadDataHandler<E> loadData;

	/**
	 * Leaves loadData null, so any get that needs a load throws IndexOutException.
	 */
	public LoadOnGetList20131227() {
	}

	/**
	 * 用于分段加载模式组装LoadOnGetList。
	 *
	 * @param loadData
	 *            数据加载对象
	 * @param sk
	 *            搜索关键字
	 */
	public LoadOnGetList20131227(ILoadDataHandler<E> loadData, SelectKey sk) {
		size = sk.getSize();
		this.loadData = loadData;

		startIndex = 0;
		startIndex = sk.getStartIndex();

		// The first page is fetched immediately. If it is empty, the list stays empty, isEnd is
		// true and totalCount equals startIndex.
		try {
			load();
		} catch (IndexOutException e) {
			// 没有数据时保持空列表
		}

	}

	/**
	 * 用于整体加载模式组装LoadOnGetList。
	 *
	 * @param l
	 *            一次性加载的结果集对象列表
	 */
	public LoadOnGetList20131227(List<E> l) {
		// startIndex equals the length, so the window covers indexes 0 to length-1. Any index past
		// it leads to load, which throws because there is no handler.
		list = l;
		totalCount = l.size();

		startIndex = l.size();
		size = l.size();
	}

	/**
	 * Reads two pages of 15, the second starting at 15, through iterateList.
	 */
	void mobileFoo() {
		Class<INewsManager> c = INewsManager.class;
		String session = "";
		INewsManager manager = ManagerFactory.instanceManager(c, session);
		int pageSize = 15;
		long startIndex = 0;
		SelectNewsKey key = new SelectNewsKey(pageSize);
		key.setStartIndex(startIndex);
		iterateList(manager, pageSize, startIndex, key);
		startIndex += pageSize;
		key.setStartIndex(startIndex);
		iterateList(manager, pageSize, startIndex, key);
	}

	private void iterateList(INewsManager manager, int pageSize, long startIndex, SelectNewsKey key) {
		LoadOnGetList<CarTaskNewsBean> list = manager.get(CarTaskNewsBean.class, key);
		// The upper bound is capped by the total count. With 20 records, the second page visits
		// indexes 15 to 19.
		for (long i = startIndex; i < Math.min(pageSize + startIndex, list.getTotalCount()); i++) {
			CarTaskNewsBean bean = list.get(i);
			System.out.println(bean);
		}
	}

	public E get(long index) throws IndexOutException {
		// Once isEnd is set, indexes at or past the end throw without another load.
		if (index < 0 || (isEnd && index >= startIndex)) {
			// 已经到了列表尾或参数错误，返回结束状态
			throw new IndexOutException();
		} else if (index >= startIndex) {
			// 前部已加载，需加载后部数据
			while (index >= startIndex) {
				// Each load advances startIndex by the page it got. The loop ends when the index
				// falls inside the window, or when an empty page throws.
				load();
			}
		}

		// Moves startIndex to the start of the loaded window, steps it back by size, never below 0,
		// until it is no longer ahead of index, then reloads from there.
		if (index < startIndex - list.size()) {
			// 需加载前部数据
			startIndex -= list.size();
			// Example with size 10, window 20 to 29 and startIndex 30: get(5) first sets
			// startIndex to 20, steps it to 10 and then 0, and reloads from 0, which leaves
			// startIndex at 10.
			while (index < startIndex) {
				startIndex -= size;
				startIndex = startIndex < 0 ? 0 : startIndex;
			}
			load();
		}

		// Guards against a negative list position after the int cast.
		if (((int) (list.size() + index - startIndex)) < 0) {
			throw new IndexOutException();
		}

		// With window 10 to 19 (startIndex 20, 10 loaded), index 13 maps to 10 + 13 - 20 = 3.
		return list.get((int) (list.size() + index - startIndex));
	}

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	private void load() throws IndexOutException {
		if (loadData == null) {
			throw new IndexOutException();
		}
		// The handler receives a start and an end index here, not a start and a count.
		List<E> data = loadData.getData(startIndex, startIndex + size);
		if (data.isEmpty()) {
			isEnd = true;
			// An empty page marks the end, and the records reached so far become the total.
			setTotalCount(startIndex);
			throw new IndexOutException();
		} else {
			list = data;
			isEnd = false;
			// On success, the total is refreshed from the handler and the window end moves
			// forward.
			setTotalCount(loadData.getTotalCount());
			startIndex += list.size();
		}
	}

	public List<E> getList() {
		return list;
	}

	/**
	 * Needs a subclass that fixes E. Called on a plain instance, it throws.
	 */
	public Type getType() {
		Type superclass = getClass().getGenericSuperclass();
		if (superclass instanceof Class) {
			throw new RuntimeException("Missing type parameter.");
		}
		ParameterizedType parameterized = (ParameterizedType) superclass;
		return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
	}

}
