/*
 * Lists one type of the user's favorites in a pull-to-refresh XListView, fetched in pages of 15.
 * onCreate builds the SelectCollectionKey from the stored guid. onCreateView reads the type from
 * the KEY argument and starts the first query. toQuery asks ICollectionManager for the page at
 * startIndex and appends it to dataList; when the query completes, it rebuilds MyAdapter over the
 * whole list and updates the footer. onRefresh restarts from index 0, and onLoadMore fetches again
 * only while the number of rows loaded so far is a multiple of 15.
 */
package com.cyvonia.njt.NewsAndFavor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.CollectionBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.CollectionEnum;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.manager.file.ICollectionManager;
import com.cyvonia.mobile.nigo.comeclose.manager.master.SelectCollectionKey;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.register.RegisterUtils;
import com.cyvonia.njt.register.ShowDetail;
import com.cyvonia.njt.register.TaskInterface;
import com.cyvonia.njt.util.DateUtil;
import com.cyvonia.njt.widget.XListView;
import com.dordanix.utils.UIUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyFragmentNew extends Fragment implements XListView.IXListViewListener {
	private int type;
	private String TAG = "MyFragment";
	private SelectCollectionKey selectCollectionKey;
	private ArrayList<CollectionBean> dataList;
	private OptsharepreInterface sharePre;
	private ArrayList<String> collectType = new ArrayList<String>();
	/**
	 * Size of the most recently fetched page, not of the whole list; setFootHintText and onLoad
	 * read it.
	 */
	private int totalCount;
	/**
	 * Number of rows loaded so far, used as the offset of the next page.
	 */
	private int startIndex;
	private CollectionEnum[] allType;
	private MyApp application;
	private XListView listView;
	private MyAdapter adapter;
	private View loadlayout;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e(TAG, "onActivityCreated");

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e(TAG, "onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate");
		application = (MyApp) getActivity().getApplication();
		sharePre = new OptsharepreInterface(getActivity().getApplicationContext());
		selectCollectionKey = new SelectCollectionKey();
		selectCollectionKey.setAddPersonGuid(sharePre.getPres("guid"));
		selectCollectionKey.setTypeOfCollection(0);
		selectCollectionKey.setSize(15);
		// startIndex is still 0 here; toQuery sets it on the key again before each query.
		selectCollectionKey.setStartIndex(startIndex);
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.e(TAG, "onCreateView");
		View contet = inflater.inflate(R.layout.activity_my_favor_list, container, false);
		listView = (XListView) contet.findViewById(R.id.listView);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		// The type defaults to 1 when the KEY argument is absent and replaces the 0 set in
		// onCreate.
		type = getArguments().getInt("KEY", 1);
		Log.wtf("type", type + "");
		selectCollectionKey.setTypeOfCollection(type);
		toQuery();
		return contet;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e(TAG, "onResume");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.e(TAG, "onDestroyView");
	}

	/**
	 * 执行查询
	 */
	private void toQuery() {
		// Each query copies the rows loaded so far, and the adapter built on completion shows
		// them together with this query's rows.
		dataList = dataList == null ? new ArrayList<CollectionBean>() : new ArrayList<CollectionBean>(dataList);
		selectCollectionKey.setStartIndex(startIndex);
		RegisterUtils.getData(getActivity(), ICollectionManager.class, new TaskInterface() {
			@SuppressWarnings("unchecked")
			@Override
			public <T> void taskFinishReturn(T... result) {
				// Skipped once the fragment is detached, so no adapter is built without a Context;
				// onLoad still runs to end the refresh and load-more states.
				if (getActivity() != null && dataList != null) {
					setFootHintText();
					adapter = new MyAdapter(getActivity(), dataList);
					listView.setAdapter(adapter);
				}
				onLoad();
			}

			@SuppressWarnings("unchecked")
			@Override
			public <T> void taskExecuteReturn(T... result) {
				// The manager arrives as the first result argument, and the search uses the key
				// with the current startIndex and size 15.
				ICollectionManager iCollectionManagerImpl = (ICollectionManager) result[0];
				LoadOnGetList<CollectionBean> data = iCollectionManagerImpl.search(selectCollectionKey);
				if (data != null) {
					List<CollectionBean> collectionBeanList = data.getList();
					if (collectionBeanList != null) {
						dataList.addAll(collectionBeanList);
						// Example: a full first page of 15 gives totalCount 15 and startIndex 15,
						// and a second page of 7 then gives totalCount 7 and startIndex 22. A null
						// result or list leaves both counters as they were.
						totalCount = collectionBeanList.size();
						startIndex += collectionBeanList.size();
					}
				}
			}
		}, 0);
	}

	@Override
	public void onRefresh() {
		dataList = new ArrayList<CollectionBean>();
		startIndex = 0;
		totalCount = 0;
		selectCollectionKey.setStartIndex(startIndex);
		toQuery();
	}

	@Override
	public void onLoadMore() {
		// 15 matches the page size set in onCreate. At startIndex 22 the remainder is 7, so no
		// query is made and 没有更多信息 is shown; at 0 or 15, another page is requested.
		if (startIndex % 15 == 0) {
			toQuery();
		} else {
			UIUtil.showMsg(getActivity(), "没有更多信息");
			onLoad();
		}

	}

	/**
	 * 设置底部提示文字
	 * */
	public void setFootHintText() {
		// An empty latest page gives noData, a short page gives noMoreData, and a full page of 15
		// gives the normal footer, which allows another load.
		if (totalCount == 0) {
			listView.setListFooteState(XListView.ListFooteState.noData);
		} else if (totalCount % 15 != 0) {
			listView.setListFooteState(XListView.ListFooteState.noMoreData);
		} else {
			listView.setListFooteState(XListView.ListFooteState.nomal);
		}
		listView.showNoData();
	}

	private void onLoad() {
		// startIndex - totalCount is the position of the first row of the newest page, for example
		// 22 - 7 = 15 after the second load above.
		listView.setSelection(startIndex - totalCount);
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateUtil.getTimeStamp(new Date(), "MM/dd HH:mm:ss"));
	}

	/**
	 * Holds the list reference passed in; toQuery builds a new adapter after each completed query
	 * rather than notifying this one.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater flater;
		private List<CollectionBean> collectionBeanList;
		private Context context;

		public MyAdapter(Context context, List<CollectionBean> trendsList) {
			this.context = context;
			this.collectionBeanList = trendsList;
			flater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return collectionBeanList.size();
		}

		@Override
		public Object getItem(int position) {
			return collectionBeanList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = flater.inflate(R.layout.list_item_myfavor, null);
				TextView textTop = (TextView) convertView.findViewById(R.id.myFavor);
				Button rightPhone = (Button) convertView.findViewById(R.id.myfavor_phone);
				holder.tvTitleTop = textTop;
				holder.btRightPhone = rightPhone;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Reset before binding, because a recycled row may still show the previous item's
			// name; a null bean or user leaves the row blank.
			holder.btRightPhone.setVisibility(View.GONE);
			holder.tvTitleTop.setText("");
			final CollectionBean collectionBean = collectionBeanList.get(position);
			if (collectionBean != null) {
				UserBean userBean = collectionBean.getUserBean();
				if (userBean != null) {
					String name = userBean.getUserName() == null ? "" : userBean.getUserName();
					String phoneNumber = userBean.getMobileNumber() == null ? "" : userBean.getMobileNumber();
					holder.tvTitleTop.setText(name);
				}

			}
			// Opens ShowDetail with the row's CollectionBean under the extra CollectionBean. The
			// listener is replaced on every bind, so a recycled row opens its current item.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, ShowDetail.class);
					intent.putExtra("CollectionBean", collectionBean);
					startActivity(intent);
				}
			});
			return convertView;
		}

		class ViewHolder {
			private TextView tvTitleTop;
			private Button btRightPhone;// 右侧【拨打电话】按钮
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
