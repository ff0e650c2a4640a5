/*
 * Shows one category of collection records, 15 at a time, in a pull-to-refresh XListView. onCreate
 * builds the shared SelectCollectionKey from the stored guid. onCreateView sets the key's
 * collection type from the fragment arguments and starts the first query; onRefresh and onLoadMore
 * call toQuery again. toQuery runs ICollectionManager.search through RegisterUtils.getData and
 * appends the page to dataList, then rebuilds MyAdapter over the whole list and lets onLoad stop
 * the animations and scroll. startIndex and totalCount are shared by the query, the footer text
 * and the scroll position.
 */
package com.cyvonia.njt.register;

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
import com.cyvonia.njt.util.DateUtil;
import com.cyvonia.njt.widget.XListView;
import com.dordanix.utils.UIUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 描述：常用 联系人界面、
 */
@SuppressLint("NewApi")
public class MyFragment extends Fragment implements XListView.IXListViewListener {

	private String TAG = "MyFragment";

	//util
	private ArrayList<CollectionBean> dataList;//显示list
	/**
	 * Replaced by a new adapter after every query, built over the whole dataList.
	 */
	private MyAdapter mAdapter;
	private ArrayList<String> collectType = new ArrayList<String>();
	/**
	 * Supplies the stored "guid" that selKey sends as the add-person guid.
	 */
	private OptsharepreInterface sharePre;

	//execute
	private SelectCollectionKey selKey;//查询服务的入口参数

	//entity
	private MyApp application;
	//根据startIndex计算出来的总数：暂时假定，一次性已读取了从开始位置到此时的所有数据
	private int totalCount;
	/**
	 * startIndex is the offset of the next page and counts the rows fetched since the last
	 * refresh; totalCount holds only the size of the most recent page, not a running total.
	 */
	private int startIndex;
	private CollectionEnum[] allType;

	//UI
	private XListView listView;
	private View loadlayout;

	//类型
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

		CollectionEnum ce = CollectionEnum.Cooper;

		// allType holds every CollectionEnum value, and collectType holds their names in the same
		// order.
		allType = CollectionEnum.values();
		for (CollectionEnum iterable_element : allType) {
			collectType.add(iterable_element.getName());
		}

		selKey = new SelectCollectionKey();
		selKey.setAddPersonGuid(sharePre.getPres("guid"));
		selKey.setTypeOfCollection(0);
		// The page size 15 is also hard-coded in onLoadMore and setFootHintText, where a full page
		// of 15 means more rows may exist, so all three must change together.
		selKey.setSize(15);
		selKey.setStartIndex(startIndex);
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e(TAG, "onCreateView");
		View contet = inflater
				.inflate(R.layout.activity_my_favor_list, container,false);

		// listen
		listView = (XListView) contet.findViewById(R.id.listView);
		listView.setXListViewListener(this);
		// 设置可以加载更多
		listView.setPullLoadEnable(true);
		// The fragment must be created with an arguments Bundle; "KEY" defaults to 1 when absent
		// and replaces the type 0 set in onCreate before the first query.
		type = getArguments().getInt("KEY",1);
		Log.wtf("type",type+"");
		selKey.setTypeOfCollection(type);
		// Rows appear only once taskFinishReturn sets an adapter; until then the list has none.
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
	 * 网络获取数据，并用MyAdapter显示
	 */

	private void toQuery() {
		// Each query copies the rows loaded so far, and the adapter built on finish shows them
		// together with this query's rows.
		dataList = dataList == null ? new ArrayList<CollectionBean>() : new ArrayList<CollectionBean>(dataList);
		// Sends the offset reached so far, so a load-more asks for the rows after those already
		// held.
		selKey.setStartIndex(startIndex);
		RegisterUtils.getData(getActivity(),
				ICollectionManager.class, new TaskInterface() {
					@SuppressWarnings("unchecked")
					@Override
					public <T> void taskFinishReturn(T... result) {
						// getActivity() is null once the fragment is detached, so a query that
						// finishes after that leaves the views alone.
						if (getActivity() != null && dataList!= null) {
							setFootHintText();
							// The fresh adapter replaces the old one, and onLoad then scrolls to
							// the first row of the newest page.
							mAdapter = new MyAdapter(getActivity(), dataList);
							listView.setAdapter(mAdapter);
						}
						// Runs even when the list was not rebuilt, so the refresh and load-more
						// indicators always stop.
						onLoad();
					}

					//执行查询服务
					@Override
					public <T> void taskExecuteReturn(T... result) {
						// Adds the search's rows to dataList. A null result or null list adds
						// none and keeps totalCount and startIndex as they were.
						LoadOnGetList<CollectionBean> data = ((ICollectionManager) result[0])
								.search(selKey);
						List<CollectionBean> collectionBeanList = null;
						if (data != null) {
							collectionBeanList = data.getList();
							if (collectionBeanList != null) {
								dataList.addAll(collectionBeanList);
								// totalCount becomes this page's size only, for example 15 for a
								// full page or 4 for a last, short one.
								totalCount = collectionBeanList.size();
								// Example: from 15, a full page moves startIndex to 30, and a page
								// of 4 moves it to 19.
								startIndex = startIndex + collectionBeanList.size();
							}
						}
					}
				}, 0);
	}

	@Override
	public void onRefresh() {
		// A new empty list, so toQuery's copy starts empty and the previous rows are dropped.
		dataList = new ArrayList<CollectionBean>();
		// Both counters go back to 0, so the request starts at the first row and onLoad scrolls to
		// the top.
		startIndex = 0;
		totalCount = 0;
		selKey.setStartIndex(startIndex);
		toQuery();
	}

	@Override
	public void onLoadMore() {
		// Only a multiple of 15 means every page so far was full: 30 queries again, while 34 shows
		// the no-more message. 0 also queries, so an empty list can retry.
		if (startIndex % 15 == 0) {
			toQuery();
		} else {
			UIUtil.showMsg(getActivity(), "没有更多信息");
			// Still called so the load-more indicator stops.
			onLoad();
		}

	}

	/**
	 * @Description: 设置尾部文字
	 */
	public void setFootHintText() {
		// Judges by the last page size: 0 gives noData, a short page such as 7 gives noMoreData,
		// and 15 gives nomal, where another page may follow.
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

	/**
	 * 停止加载动画任务
	 */
	private void onLoad() {
		// Selects the first row of the latest page: startIndex 30 and totalCount 15 select row 15,
		// and after a refresh both are 0, so row 0 is selected.
		listView.setSelection(startIndex - totalCount);
		listView.stopRefresh();
		listView.stopLoadMore();
		// Shows the time of this load as month/day and hours:minutes:seconds.
		listView.setRefreshTime(DateUtil.getTimeStamp(new Date(),
				"MM/dd HH:mm:ss"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 描述：内部类适配器
	 */
	class MyAdapter extends BaseAdapter {
		//定义内部类ViewHodler，对应item中的布局控件
		class ViewHolder {
			/**
			 * Holds the child views of one row; it is stored as the row's tag so that recycled
			 * rows skip findViewById.
			 */
			private TextView tvTitleTop;
			private Button btRightPhone;
		}
		private LayoutInflater flater;
		/**
		 * The list given at construction. toQuery appends only to a new copy, so this list does
		 * not change while the adapter shows it.
		 */
		private List<CollectionBean> collectionBeanList;
		private Context context;

		//构造对象
		public MyAdapter(Context context,List<CollectionBean> collectionBeanList){
			this.context = context;
			this.collectionBeanList = collectionBeanList;
			flater = LayoutInflater.from(context);
		}


		@Override
		public int getCount()
		{
			return collectionBeanList.size();
		}
		@Override
		public Object getItem(int position)
		{
			return collectionBeanList.get(position);
		}
		@Override
		public long getItemId(int position)
		{
			// The row position serves as the id.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			// Only a new row is inflated and given a holder; a recycled convertView already
			// carries its holder in the tag.
			if (convertView == null)
			{
				holder = new ViewHolder();
				//获取每一项的样式item布局
				convertView = flater.inflate(R.layout.list_item_myfavor,null);
				TextView textTop = (TextView)convertView.findViewById(R.id.myFavor);
				Button rightPhone = (Button)convertView.findViewById(R.id.myfavor_phone);
				holder.tvTitleTop = textTop;
				holder.btRightPhone = rightPhone;
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder)convertView.getTag();
			}
			//隐藏回拨电话按钮
			holder.btRightPhone.setVisibility(View.GONE);
			//给item中的控件进行赋值。
			final CollectionBean collectionBean = collectionBeanList.get(position);
			// A null bean, or a bean without a UserBean, leaves the title as it was.
			if (collectionBean != null) {
				UserBean userBean = collectionBean.getUserBean();
				if (userBean != null) {
					String userName = userBean.getUserName() == null ? "" : userBean.getUserName();
					String mobileNumber = userBean.getMobileNumber() == null ? "" : userBean.getMobileNumber();
					holder.tvTitleTop.setText(userName);
				}
			}
			//添加item 点击事件
			
			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					// 跳转界面
					Intent intent = new Intent(context, ShowDetail.class);
					// collectionBean is final, so each row's listener sends that row's bean to
					// ShowDetail under the "CollectionBean" extra.
					intent.putExtra("CollectionBean", collectionBean);
					startActivity(intent);
				}
			});
			return convertView;
		}

	}

}
