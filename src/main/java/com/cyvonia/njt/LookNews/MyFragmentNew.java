/*
 * Lists one collection type's saved entries in an XListView that pages by 15 and supports
 * pull-to-refresh and load-more. The type comes from the "KEY" argument and goes into a
 * SelectCollectionKey that also holds the user's guid from shared preferences. toQuery runs
 * ICollectionManager.search through RegisterUtils.getData. taskExecuteReturn appends the returned
 * page and advances startIndex, then taskFinishReturn sets the footer, rebuilds the adapter and
 * calls onLoad. onRefresh restarts at index 0, and onLoadMore continues from startIndex.
 */
package com.cyvonia.njt.LookNews;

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

public class MyFragmentNew extends Fragment implements XListView.IXListViewListener{
	private String TAG = "MyFragment";
	
	private XListView listView;
	private ArrayList<CollectionBean> dataList;
	private ArrayList<String> collectType = new ArrayList<String>();
	private MyApp application;
	private OptsharepreInterface sharePre;
	private SelectCollectionKey selectCollectionKey;
	private MyAdapter adapter;
	/**
	 * Count of rows fetched so far; it is also the start offset for the next page.
	 */
	private int startIndex;
	private CollectionEnum[] allType;
	/**
	 * Size of the most recent page only, not a running total.
	 */
	private int totalCount;
	private View loadlayout;
	
	private int type;
	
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
		// The type 0 set here is replaced in onCreateView before any query runs.
		selectCollectionKey.setTypeOfCollection(0);
		selectCollectionKey.setSize(15);
		// startIndex is still 0 here, so the first query starts from the first row.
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
		// The fragment must be created with arguments, since getArguments() is dereferenced
		// directly; a missing "KEY" gives type 1.
		type = getArguments().getInt("KEY", 1);
		Log.wtf("type", type+"");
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
	 * 查询数据
	 */
	private void toQuery() {
		// Each query copies the rows loaded so far (empty after a refresh), so the shown adapter's
		// list is not changed in the background. The adapter built afterwards holds all rows.
		dataList = dataList == null ? new ArrayList<CollectionBean>() : new ArrayList<CollectionBean>(dataList);
		RegisterUtils.getData(getActivity(), ICollectionManager.class, new TaskInterface() {

			@Override
			@SuppressWarnings("unchecked")
			public <T> void taskFinishReturn(T... result) {
				// The callback may arrive after the fragment has left its activity, so the adapter
				// is only rebuilt while getActivity() is non-null.
				if (MyFragmentNew.this.getActivity() != null
						&& MyFragmentNew.this.dataList != null) {
					setFootHintText();
					adapter = new MyAdapter(MyFragmentNew.this.getActivity(),
							dataList);
					listView.setAdapter(adapter);
				}
				// Called whether or not the adapter was rebuilt, so the refresh and load-more
				// indicators always stop.
				onLoad();
			}

			@Override
			public <T> void taskExecuteReturn(T... result) {
				// The first result element is the manager instance supplied by
				// RegisterUtils.getData.
				ICollectionManager cm = (ICollectionManager) result[0];
				LoadOnGetList<CollectionBean> data = cm.search(selectCollectionKey);
				if (data != null) {
					List<CollectionBean> collectionBeanList = data.getList();
					if (collectionBeanList != null) {
						dataList.addAll(collectionBeanList);
						// Paging works from page sizes. For pages of 15 then 7 rows, startIndex
						// becomes 22 and totalCount becomes 7.
						totalCount = collectionBeanList.size();
						startIndex += collectionBeanList.size();
					}
				}
			}
		}, 0);
	}
	
	/**
	 * Reads the list it is given directly, so a later query hands a new list to a new adapter
	 * instead of changing this one.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context;
		private List<CollectionBean> collectionBeanList;
		private LayoutInflater flater;

		public MyAdapter(Context context, List<CollectionBean> collectionBeanList) {
			this.context = context;
			this.collectionBeanList = collectionBeanList;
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
			// Recycled rows are reset first, so a row with no user shows an empty title instead of
			// a stale one; the phone button is always hidden.
			holder.btRightPhone.setVisibility(View.GONE);
			holder.tvTitleTop.setText("");
			final CollectionBean collectionBean = collectionBeanList.get(position);
			if (collectionBean != null) {
				UserBean userBean = collectionBean.getUserBean();
				
				if (userBean != null) {
					String name ;
					if(userBean.getUserName()==null){
						name = "";
					}else{
						name = userBean.getUserName();
					}
					String phone;
					if(userBean.getMobileNumber() == null){
						phone = "";
					}else{
						phone = userBean.getMobileNumber();
					}
					holder.tvTitleTop.setText(name);
				}
			}
			// The listener is set again on each bind so that a recycled row opens the detail
			// screen of its current item.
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
	public void onRefresh() {
		// A fresh empty list makes toQuery start its copy from nothing, discarding earlier pages.
		dataList = new ArrayList<CollectionBean>();
		startIndex = 0;
		totalCount = 0;
		selectCollectionKey.setStartIndex(startIndex);
		toQuery();
	}

	@Override
	public void onLoadMore() {
		// More pages are requested only while every page so far was full. At startIndex 15 or 0
		// another query runs, while at 22 the message is shown. After an empty first result,
		// startIndex stays 0, so each load-more queries again.
		if (startIndex%15 == 0) {
			selectCollectionKey.setStartIndex(startIndex);
			toQuery();
		} else {
			UIUtil.showMsg(getActivity(), "没有更多信息");
			onLoad();
		}
	}
	
	/**
	 * Chooses the footer from the last page size: 0 gives noData, a partial page such as 7 gives
	 * noMoreData, and a full 15 gives nomal. A full last page keeps the footer normal even when
	 * nothing else is left.
	 */
	public void setFootHintText() {
		if (totalCount == 0) {
			listView.setListFooteState(XListView.ListFooteState.noData);
		} else {
			if (totalCount%15 != 0) {
				listView.setListFooteState(XListView.ListFooteState.noMoreData);
			} else {
				listView.setListFooteState(XListView.ListFooteState.nomal);
			}
		}
		listView.showNoData();
	}
	
	private void onLoad(){
		// startIndex minus totalCount is the first row of the newest page; for example, 22 - 7
		// selects row 15. After a refresh, both values are 0.
		listView.setSelection(startIndex - totalCount);
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateUtil.getTimeStamp(new Date(), "MM/dd HH:mm:ss"));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
