/*
 * Lists the organizations returned by IOrganizationManager.getChildrenNodesSimple for one
 * administrative region, in a pull-to-refresh XListView with a name search box and a filter
 * button. onCreate runs initParam, initWidgets and initListeners in that order, and the last of
 * these wires the views and fires the first toQuery. toQuery sends a region code through
 * RegisterUtils.executeTask, keeps only the returned UserBeans whose name contains the searched
 * text, appends them to allDataList and rebuilds the adapter through initUI. startIndex and
 * totalCount are the shared paging state: each path that starts a fresh load sets startIndex to 0,
 * and toQuery then clears the list and the count.
 */
package com.cyvonia.njt.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.manager.master.IOrganizationManager;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.model.CModuleBean;
import com.cyvonia.njt.util.DateUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @类描述  农机局
 */
@SuppressLint("NewApi")
public class NongJiJu extends Activity implements XListView.IXListViewListener, View.OnClickListener {
	private String tag = getClass().getName();
	private Context context = this;

	private Button backLeft = null;// 返回按钮
	private Button actionRight = null;// 筛选、搜索按钮
	private EditText etSearch = null;// 搜索框
	private ImageView ivDeleteText = null;// 删除搜索框中内容按钮

	private XListView listView;
	/**
	 * Number of rows currently loaded; 0 means the next toQuery starts over and onLoadMore will
	 * query again.
	 */
	private long startIndex = 0;//记载数据起始索引
	private List<UserBean> allDataList;//初始化显示list
	/**
	 * Grows in step with startIndex in toQuery; setFootHintText picks the footer state from it.
	 */
	private int totalCount = 0;//记载数据总数
	private Button addButton;

	/**
	 * Substring filter applied to user names in toQuery; null means no filtering. It is set only
	 * when the search button is pressed.
	 */
	private String name;
	private MyApp application;
	private String flag = "";//传给详情页的标识
	private boolean isFirst = true;//是否第一次加载数据
	private int tvAction = 0;// 信息筛选和搜索按钮逻辑控制 0筛选 1搜索
	private CModuleBean moduleBean;
	/**
	 * Region returned to onActivityResult; while it is null, toQuery falls back to the
	 * application's province code.
	 */
	private AdminAreaBean xzqh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doinit();
	}

	private void doinit() {
		// initParam runs first so moduleBean is set before the filter button reads its module
		// flag; initListeners runs after initWidgets because it uses the views found there and
		// starts the first query.
		initParam();
		initWidgets();
		initListeners();
	}

	@SuppressLint("NewApi")
	private void initParam() {
		application = (MyApp) this.getApplicationContext();
		moduleBean = (CModuleBean) getIntent().getSerializableExtra("moduleBean");
		if(moduleBean!=null){
			switch (moduleBean.getModuleFlag()) {
				default:
					break;
			}
		}
	}

	@SuppressLint("NewApi")
	private void initWidgets() {
		setContentView(R.layout.layout_tem_xlistview);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//调整布局并默认隐藏软键盘
		backLeft = (Button) findViewById(R.id.backleft);
		actionRight = (Button) findViewById(R.id.actionright);
		etSearch = (EditText) findViewById(R.id.etSearch);
		addButton   =   (Button) findViewById(R.id.add_bottom);
		listView = (XListView) findViewById(R.id.listView);
		ivDeleteText = (ImageView) findViewById(R.id.ivDeleteText);
		addBtnLayout(addButton);
	}

	private void initListeners() {
		backLeft.setOnClickListener(this);
		actionRight.setOnClickListener(this);
		ivDeleteText.setOnClickListener(this);

		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		erSearchListener();
		toQuery();
	}

	private void initUI(List<UserBean> dataList) {
		setFootHintText();//下拉和上拉加载时设置脚注提示
		// A new adapter is built on every load over the same allDataList, so the list shows all
		// rows accumulated since the last reset.
		MyListAdapter adpter = new MyListAdapter(context, dataList);
		listView.setAdapter(adpter);
		onLoad();//下拉和更多停止加载
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backleft:
				this.finish();
				break;
			case R.id.ivDeleteText:
				etSearch.setText("");
				// Clearing the box also drops the name filter, but no query is made here, so the
				// unfiltered list only returns on the next refresh or load.
				name = null;
				break;
			case R.id.actionright:
				// tvAction 0 means the box is empty and the button acts as the filter; otherwise
				// it searches from the first row with the trimmed text and flips the button back
				// to filter.
				if(tvAction == 0){
					UIUtil.requestQuery(this, xzqh, moduleBean.getModuleFlag());
				}else{
					isFirst = true;
					startIndex = 0;
					name = etSearch.getText().toString().trim();
					tvAction = 0;
					actionRight.setText("筛选");
					toQuery();
				}
				break;
		}
	}

	private void onLoad() {
		// startIndex and totalCount are reset and raised together in toQuery, so the difference
		// here works out to 0 and the list scrolls to its first row.
		listView.setSelection((int) startIndex - totalCount);//刷新后过渡的数据
		listView.stopRefresh();//下拉停止加载
		listView.stopLoadMore();//上拉停止加载
		listView.setRefreshTime(DateUtil.getTimeStamp(new Date(), "MM/dd HH:mm:ss"));
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// With startIndex at 0, toQuery clears the list and the count before it reloads.
		startIndex = 0;
		toQuery();
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		// The query is not paged and returns every row, so another query is made only while no
		// rows are shown; otherwise "没有更多" is shown.
		if(startIndex == 0){
			toQuery();
		}else {
			UIUtil.showMsg(this, "没有更多");
			onLoad();
		}
	}

	/**
	 * 下拉和上拉加载时设置脚注提示
	 */
	public void setFootHintText() {
		// With totalCount 0 the footer shows no data, with 20 it shows no more data, and with 30
		// it stays normal.
		if (totalCount == 0) {
			listView.setListFooteState(XListView.ListFooteState.noData);
		} else if (totalCount % 15 != 0) {
			listView.setListFooteState(XListView.ListFooteState.noMoreData);
		} else {
			listView.setListFooteState(XListView.ListFooteState.nomal);
		}
		listView.showNoData();
	}

	private void toQuery() {
		// A fresh load discards the accumulated rows; with startIndex above 0 the new rows would
		// be appended instead.
		if(startIndex==0){
			allDataList = new ArrayList<UserBean>();
			totalCount = 0;
		}

		Class<?>[] parameterTypes = {String.class};
		// Uses the chosen region's code when there is one, else the application's province code,
		// else "0" when that is null too.
		Object[] args = new Object[] {xzqh==null?application.getProvinceCode()==null?"0":application.getProvinceCode():String.valueOf(xzqh.getCode())};
		RegisterUtils.executeTask(context, IOrganizationManager.class, "getChildrenNodesSimple", parameterTypes,args, true, new AllTaskInterface() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public <T> void taskFinishReturn(T... result) {
				// Even when the task returns null, the current rows are redrawn, which also stops
				// the refresh indicators through onLoad.
				if(result != null){
					List<UserBean> dataList = (List<UserBean>) result[0];
					if (dataList != null) {
						// 搜索过名称时只留名称含该文字的农机局
						if (name != null) {
							List<UserBean> found = new ArrayList<UserBean>();
							for (UserBean u : dataList)
								if (u.getUserName() != null && u.getUserName().contains(name))
									found.add(u);
							dataList = found;
						}
						// Both counters rise by the count left after filtering, e.g. 40 rows with
						// 3 name matches adds 3 to each.
						startIndex = startIndex+dataList.size();
						totalCount = totalCount + dataList.size();
						allDataList.addAll(dataList);
					}
				}
				initUI(allDataList);//初始化显示数据
			}
		});

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 carries the chosen region in the "xzqh" extra; the list then reloads from
		// its first row for that region and keeps any name filter.
		switch (requestCode) {
			case 1:
				if (resultCode == RESULT_OK) {
					AdminAreaBean xzqh = (AdminAreaBean) data.getSerializableExtra("xzqh");
					this.xzqh = xzqh;
					isFirst = true;
					startIndex = 0;
					toQuery();
				}
				break;
		}
	}
	private void erSearchListener() {
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any text turns the right button into a search (tvAction 1), while empty text
				// turns it back into the filter and hides the clear icon.
				if (s.length() == 0) {
					ivDeleteText.setVisibility(View.INVISIBLE);
					actionRight.setText("筛选");
					tvAction = 0;
				} else {
					ivDeleteText.setVisibility(View.VISIBLE);
					actionRight.setText("搜索");
					tvAction = 1;
				}
			}
		});
	}
	@SuppressLint("NewApi")
	private void addBtnLayout(Button btn) {
		// Sizes the add button from the screen: on a 1080x1920 display the height is 1080/10 = 108
		// px and the width is 1920/11 = 174 px. The button is pinned to the right edge and centred
		// vertically.
		DisplayMetrics dmMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dmMetrics);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.height   =   dmMetrics.widthPixels/10;//设置按钮高
		params.width    =   dmMetrics.heightPixels/11;//设置按钮宽
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		addButton.setLayoutParams(params);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	class MyListAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater flater;
		private List<UserBean> allDataList;

		public MyListAdapter(Context context, List<UserBean> allDataList) {
			this.context = context;
			this.flater = LayoutInflater.from(context);
			this.allDataList = allDataList;
		}

		@Override
		public int getCount() {
			return allDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return allDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Final so the click listener below can read this row's bean.
			final UserBean userBean;
			// A new row is inflated only when there is no recycled view; its text views are cached
			// in a ViewHolder tag, so recycled rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = flater.inflate(R.layout.listview_item, null);
				TextView textTop = (TextView) convertView.findViewById(R.id.weatherTvTitle);
				TextView textBottomLeft = (TextView) convertView.findViewById(R.id.tvDate);
				ImageView imageView = (ImageView)convertView.findViewById(R.id.arrow);
				// The arrow icon of the shared item layout is hidden in this list.
				imageView.setVisibility(View.GONE);
				holder.tvTitle = textTop;
				holder.tvDate = textBottomLeft;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			userBean = allDataList.get(position);

			if (userBean != null) {
				holder.tvTitle.setText(userBean.getUserName()==null?"":userBean.getUserName());
				if(userBean.getCreateDate()!=null){
					holder.tvDate.setText(DateUtil.getTimeStamp(userBean.getCreateDate(), "yy-MM-dd"));
				}else{
					holder.tvDate.setText("");
				}
			}
			// A listener is set on every bind, so a recycled view opens ShowDetail with the guid
			// of the bean at its current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,ShowDetail.class);
					intent.putExtra("guid",  userBean.getGuid());
					intent.putExtra("flag",  flag);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	class ViewHolder {
		public TextView tvTitle;
		public TextView tvDate;
	}

}
