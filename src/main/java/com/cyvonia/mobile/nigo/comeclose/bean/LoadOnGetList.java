/*
 * Serves records by absolute index, fetching segments on demand from an ILoadDataHandler, or wraps
 * a list that is already fully loaded. The handler constructor records the total count and loads
 * the first segment. get copies the current segment into a map keyed by absolute index. When the
 * index is missing from the map, get fetches a segment starting at that index and calls itself
 * again. loadData carries Expose flags so that Gson's Expose-based exclusion skips it.
 */
package com.cyvonia.mobile.nigo.comeclose.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.internal.$Gson$Types;
import com.cyvonia.mobile.nigo.comeclose.exception.IndexOutException;
import com.cyvonia.mobile.nigo.comeclose.manager.ILoadDataHandler;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实现列表的按需加载，屏蔽服务器与客户端的差异。
 *
 *
 * @param <E>
 */
public class LoadOnGetList<E> {
	/**
	 * list holds the segment most recently fetched, and map caches records from earlier segments
	 * by absolute index.
	 */
	private List<E> list = new ArrayList<E>();
	private Map<Long, E> map = new HashMap<Long, E>();

	/** 起始索引 */
	private long startIndex;

	/** 数据总记录数 */
	private long totalCount;

	/** 按需加载条数 */
	private int size;

	@Expose(serialize = false, deserialize = false)
	private ILoadDataHandler<E> loadData;

	public LoadOnGetList() {
	}

	public LoadOnGetList(ILoadDataHandler<E> loadData, SelectKey sk) {
		size = sk.getSize();
		this.loadData = loadData;

		// A negative start is clamped, so -5 becomes 0.
		if (sk.getStartIndex() >= 0) {
			startIndex = sk.getStartIndex();
		} else {
			startIndex = 0;
		}

		setTotalCount(initTotalCount());
		// The second argument passed to the handler here is the segment size.
		list = loadData.getData(startIndex, size);

	}

	/**
	 * Wraps a complete list: totalCount, size and startIndex all equal the list length.
	 */
	public LoadOnGetList(List<E> l) {
		list = l;
		totalCount = l.size();

		startIndex = l.size();
		size = l.size();
	}

	public E get(long index) throws IndexOutException {
		// An empty current segment is refilled from startIndex before any lookup.
		if (list != null && list.size() == 0) {
			list = loadData.getData(startIndex, size);
		}

		// 列表已包含全部数据时直接从列表中取
		if (list != null && list.size() == totalCount) {
			return list.get((int) index);
		}

		// 将当前分段缓存到map中
		if (list != null && list.size() != 0) {
			// Example with startIndex 0, size 10 and 25 records: get(12) caches keys 0 to 9, then
			// fetches from 12 and recurses. On the second pass key 0 already exists, so the new
			// segment is keyed from 12 to 21.
			long st = startIndex;

			if (!map.containsKey(st)) {
				for (int i = 0; i < list.size(); i++) {
					synchronized (map) {
						map.put(st++, list.get(i));
					}
				}
			} else {
				st = index;
				for (int i = 0; i < list.size(); i++) {
					synchronized (map) {
						map.put(st++, list.get(i));
					}
				}
			}
		}
		// The segment is dropped after caching, so getList returns null after a get that reaches
		// this point.
		list = null;
		if (!map.containsKey(index)) {
			list = loadData.getData(index, size);
			if (list != null && list.size() == 0) {
				list = null;
				return null;
			}
			return get(index);
		}

		return map.get(index);
	}

	private long initTotalCount() {
		return loadData.getTotalCount();
	}

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	public List<E> getList() {
		return list;
	}

	/**
	 * Works only on a subclass that fixes E, such as an anonymous subclass. A direct instance has
	 * Object as its superclass, which is a Class, so the method throws.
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
