/*
 * Shows one category of news as a paged XListView of 15 items per page, filtered by the
 * administrative area taken from the host activity. The TITLES argument picks the category and
 * title. onResume, pull-to-refresh and load-more all call toQuery, which hands a TaskInterface to
 * RegisterUtils.getData. In that callback, taskExecuteReturn fetches the page starting at
 * startIndex into newslist, and taskFinishReturn appends it to dataList, advances startIndex and
 * totalCount, sets the footer and binds or refreshes MyListAdapter. queryGeneration lets results
 * from a query begun before the latest refresh be dropped.
 */
package com.cyvonia.njt.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.CollectionBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.NoticeNewsBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.manager.app.INewsManager;
import com.cyvonia.mobile.nigo.comeclose.manager.app.SelectNewsKey;
import com.cyvonia.mobile.nigo.comeclose.manager.app.SelectNewsParam;
import com.cyvonia.njt.NewsAndFavor.LookNewsActivity;
import com.cyvonia.njt.R;
import com.cyvonia.njt.adapter.MyListAdapter;
import com.cyvonia.njt.register.RegisterUtils;
import com.cyvonia.njt.register.ShowDetail;
import com.cyvonia.njt.register.TaskInterface;
import com.cyvonia.njt.util.ActivityUtil;
import com.cyvonia.njt.util.DateUtil;
import com.cyvonia.njt.widget.XListView;
import com.dordanix.utils.UIUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@TargetApi(8)
public class NjtNewsList extends Fragment implements XListView.IXListViewListener {

	private int heigh;
	private XListView listView;
	private int width;
	private String TAG = getClass().getName();
	private AdminAreaBean xzqh = null;
	private MyListAdapter adapter;
	/**
	 * Category code sent to the server, set from TITLES in onCreateView.
	 */
	private int type = 6;
	private SelectNewsKey selectNewsKey;
	private int typeParam = 0;
	/**
	 * The value "all" is sent as a null filter; any other value, including the default "", is sent
	 * as is.
	 */
	private String repairType = "";
	private String title = "";
	/**
	 * Replaced with a new list in taskExecuteReturn whenever a first page is fetched.
	 */
	ArrayList<NoticeNewsBean> dataList = new ArrayList<NoticeNewsBean>();
	private int startIndex; // 起始位置
	/** 每次下拉刷新加一，之前发起的查询结果不再使用 */
	private int queryGeneration = 0;
	private int totalCount;// 已加载条数

	/**
	 * Lists CollectionBean rows by user name. Tapping a row opens ShowDetail with the bean under
	 * the extra key "CollectionBean".
	 */
	class MyAdapter extends BaseAdapter {

		private LayoutInflater flater;
		private Context context;
		private List<CollectionBean> collectionBeanList;

		public MyAdapter(Context context, List<CollectionBean> collectionBeanList) {
			this.context = context;
			this.collectionBeanList = collectionBeanList;
			flater = LayoutInflater.from(context);
		}

		public int getCount() {
			return collectionBeanList.size();
		}

		public Object getItem(int position) {
			return collectionBeanList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row reuses its ViewHolder, so the two child views are looked up only when
			// a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = flater.inflate(R.layout.list_item_myfavor, null);
				TextView textTop = (TextView) convertView
						.findViewById(R.id.myFavor);
				Button rightPhone = (Button) convertView
						.findViewById(R.id.myfavor_phone);
				holder.tvTitleTop = textTop;
				holder.btRightPhone = rightPhone;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The phone button is hidden on every row, including recycled ones.
			holder.btRightPhone.setVisibility(View.GONE);
			final CollectionBean collectionBean = collectionBeanList
					.get(position);
			if (collectionBean != null) {
				UserBean userBean = collectionBean.getUserBean();
				if (userBean != null) {
					String name = "";
					// A null user name is shown as an empty string.
					if (userBean.getUserName() == null) {
						name = "";
					} else {
						name = userBean.getUserName();
					}

					if (userBean.getMobileNumber() != null) {
						userBean.getMobileNumber();
					}
					holder.tvTitleTop.setText(name);
				}
			}

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ShowDetail.class);
					intent.putExtra("CollectionBean", collectionBean);
					startActivity(intent);
				}
			});

			return convertView;
		}

		class ViewHolder {
			private TextView tvTitleTop;
			private Button btRightPhone;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e(TAG, "onActivityCreated");

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		width = ActivityUtil.getWindowWidth(getActivity());
		heigh = ActivityUtil.getWindowHeight(getActivity());
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contet = inflater.inflate(R.layout.activity_my_favor_list,
				container, false);
		listView = (XListView) contet.findViewById(R.id.listView);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		// getArguments must be non-null here. A missing TITLES value defaults to 0, the headline
		// tab; for example, TITLES 2 gives type 7 and title 动态. An unknown value keeps type 6 and
		// an empty title.
		typeParam = getArguments().getInt("TITLES", 0);
		switch (typeParam) {
		case 0:
			title = "头条";
			type = 6;
			break;
		case 1:
			type = 3;
			title = "政策";
			break;
		case 2:
			type = 7;
			title = "动态";
			break;
		case 3:
			type = 2;
			title = "补贴";
			break;

		}

		return contet;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e(TAG, "onResume");
		// Each resume re-reads the host activity's area and restarts paging from the first page.
		xzqh = getActivity() instanceof NjtNewsTest ? NjtNewsTest.xzqh : LookNewsActivity.xzqh;
		startIndex = 0;
		totalCount = 0;
		toQuery();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.e(TAG, "onDestroyView");
	}

	private void toQuery() {
		FragmentActivity activity = getActivity();
		TaskInterface o = new TaskInterface() {
			private LoadOnGetList<NoticeNewsBean> newslist = new LoadOnGetList<NoticeNewsBean>();
			// Captured when the query starts. onRefresh increments queryGeneration, so a callback
			// from an older query returns early and also skips onLoad.
			private final int generation = queryGeneration;

			@Override
			public <T> void taskFinishReturn(T... result) {
				if (generation != queryGeneration) {
					return;
				}
				if (newslist != null) {
					dataList.addAll(newslist.getList());
					// This must be read before startIndex is advanced below, since it decides
					// whether a new adapter is built.
					boolean firstPage = startIndex == 0;
					// For example, a first page of 15 sets both values to 15, so the next
					// load-more fetches from index 15. A second page of 7 makes them 22, and 22 %
					// 15 leaves the footer on noMoreData.
					totalCount = dataList.size();
					startIndex = dataList.size();
					// 按本次加载后的条数设置底部提示
					setFootHintText();
					if (getActivity() != null && dataList != null) {
						// A new adapter is built over the whole dataList on the first page; later
						// pages refresh it.
						if (firstPage || adapter == null) {
							adapter = new MyListAdapter(getActivity(), dataList,
									width, heigh, 1);
							adapter.setTitle(title);

							listView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					}
				}

				onLoad();
			}

			@SuppressWarnings("unchecked")
			@Override
			public <T> void taskExecuteReturn(T... result) {
				// A fresh list on the first page keeps items from the previous paging run out of
				// the results.
				if (startIndex == 0)

				{
					dataList = new ArrayList<NoticeNewsBean>();
				}
				long code = 0;
				// With no area, code 0 is sent.
				if (xzqh != null) {
					code = xzqh.getCode();
				}
				selectNewsKey = new SelectNewsKey();
				selectNewsKey.setNoticeNewsParams(type, code);
				SelectNewsParam param = new SelectNewsParam("bigMachineCategories",
						"all".equals(repairType) ? null
								: repairType);
				SelectNewsParam param2 = new SelectNewsParam("status", Integer.valueOf(2));
				selectNewsKey.addParams(param);
				selectNewsKey.addParams(param2);
				// The page size of 15 matches the modulo checks in onLoadMore and setFootHintText.
				selectNewsKey.setSize(15);
				selectNewsKey.setStartIndex(startIndex);
				newslist = ((INewsManager) result[0]).get(NoticeNewsBean.class,
						selectNewsKey);
			}
		};
		// Only the headline tab (TITLES 0 with type 6) passes 5 to getData; every other tab passes
		// 0.
		int i = type == 6 && typeParam == 0 ? 5 : 0;
		RegisterUtils.getData(activity, INewsManager.class, o, i);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e(TAG, "onActivityResultonActivityResult");
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onRefresh() {
		// Incrementing the generation before resetting the paging makes any query still in flight
		// discard its result.
		queryGeneration++;
		startIndex = 0;
		totalCount = 0;

		toQuery();
	}

	@Override
	public void onLoadMore() {
		// With nothing loaded yet, this retries the first page, since startIndex is still 0.
		if (totalCount == 0) {
			toQuery();
			return;
		} else if (totalCount % 15 != 0) {
			// 上一页未满，说明已无更多数据
			UIUtil.showMsg(getActivity(), "没有更多信息");
			onLoad();
		} else {
			// A full last page, such as 30 items, means more may exist, so the next page is
			// fetched from startIndex.
			toQuery();
		}

	}

	/***
	 * 设置底部提示按钮文字
	 */
	public void setFootHintText() {
		// For example, 0 items shows noData, 22 shows noMoreData and 30 leaves the footer normal.
		if (totalCount == 0) {
			listView.setListFooteState(XListView.ListFooteState.noData);
		} else {
			if (totalCount % 15 != 0) {
				listView.setListFooteState(XListView.ListFooteState.noMoreData);
			} else {
				listView.setListFooteState(XListView.ListFooteState.nomal);
			}
		}
		listView.showNoData();
	}

	private void onLoad() {
		// Both indicators are stopped whichever action started the query, and the refresh time is
		// then stamped.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateUtil.getTimeStamp(new Date(), "MM/dd HH:mm:ss"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

}
