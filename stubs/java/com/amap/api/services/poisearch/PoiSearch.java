// Stand-in for the outside search-services SDK's PoiSearch (com.amap.api.services.poisearch): searches the places it is given (addPoiItem) by keyword and circle, nearest first, and answers on the main thread with rCode 0.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	public static class Query {
		private final String query;
		private final String category;
		private final String city;
		private int pageSize = 20;
		private int pageNum;

		public Query(String query, String category, String city) {
			this.query = query;
			this.category = category;
			this.city = city;
		}

		public void setPageSize(int size) {
			pageSize = size;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public String getQueryString() {
			return query;
		}

		public int getPageSize() {
			return pageSize;
		}

		public int getPageNum() {
			return pageNum;
		}
	}

	public static class SearchBound {
		private final LatLonPoint center;
		private final int radius;

		public SearchBound(LatLonPoint center, int radiusInMeters) {
			this.center = center;
			this.radius = radiusInMeters;
		}
	}

	/** 可供搜索的地点（在线服务的数据在此由使用者给出） */
	private static final List<PoiItem> KNOWN = new ArrayList<PoiItem>();

	public static synchronized void addPoiItem(PoiItem item) {
		KNOWN.add(item);
	}

	public static synchronized void clearPoiItems() {
		KNOWN.clear();
	}

	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	/**
	 * The context is ignored; nothing is fetched online as in the SDK.
	 */
	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	/** 结果在主线程回调，与原 SDK 相同 */
	public void searchPOIAsyn() {
		// Unlike the SDK, which searches in the background, the search runs synchronously on the
		// calling thread and only the callback is posted.
		final PoiResult result = search();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onPoiSearched(result, 0);
			}
		});
	}

	private PoiResult search() {
		List<PoiItem> hits = new ArrayList<PoiItem>();
		// Only the keyword is matched; the query's category and city are ignored here, whereas the
		// SDK filters by them.
		String key = query.query == null ? "" : query.query.trim();
		synchronized (PoiSearch.class) {
			for (PoiItem p : KNOWN) {
				boolean match = key.length() == 0 || contains(p.getTitle(), key) || contains(p.getSnippet(), key);
				if (match && bound != null && bound.center != null
						&& bound.center.distanceTo(p.getLatLonPoint()) > bound.radius)
					match = false;
				if (match)
					hits.add(p);
			}
		}
		if (bound != null && bound.center != null) {
			final LatLonPoint c = bound.center;
			Collections.sort(hits, new Comparator<PoiItem>() {
				@Override
				public int compare(PoiItem a, PoiItem b) {
					return Double.compare(c.distanceTo(a.getLatLonPoint()), c.distanceTo(b.getLatLonPoint()));
				}
			});
		}
		int size = Math.max(1, query.pageSize);
		int from = Math.min(hits.size(), Math.max(0, query.pageNum) * size);
		int to = Math.min(hits.size(), from + size);
		return new PoiResult(query, new ArrayList<PoiItem>(hits.subList(from, to)), (hits.size() + size - 1) / size);
	}

	private static boolean contains(String s, String key) {
		return s != null && s.contains(key);
	}
}
