/*
 * Shows a pageable list of staff records for the organisation whose guid is kept in local storage,
 * fetched 15 rows at a time by QueryStaffAsyncTask. toQuery copies the offset and keyword into one
 * shared query key and starts the task. Its TaskFinish callback appends the page to dataList,
 * advances startIndex and rebuilds the adapter. Pull-to-refresh, a search, and a resume with rows
 * already loaded each reset the offset and list before querying, while load-more queries only when
 * the offset is a multiple of 15. The right-hand button opens AddStaffActivity when the search box
 * is empty and runs a search otherwise.
 */
package com.cyvonia.njt.ui.staffmanagement;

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
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.app.coop.CooperativeGroupBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.InnerManagementBean;
import com.cyvonia.mobile.nigo.comeclose.manager.master.SelectInnerManagermentKey;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.model.CModuleBean;
import com.cyvonia.njt.util.DateUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.XListView;
import com.dordanix.android.module.lbs.util.CheckState_interface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 内部人员管理
 *
 */
public class StaffManagement extends Activity implements XListView.IXListViewListener,
		View.OnClickListener, AbsListView.OnScrollListener {
	private Button backLeft;// 返回按钮
	private EditText etSearch;// 搜索内容
	private Button actionRight;// 动态按钮：增加，搜索
	private Button addButton;// 添加按钮
	private XListView listView;// 主View
	private List<InnerManagementBean> dataList;// 获得数据集合
	private ImageView ivDeleteText;// 清空输入文字
	/**
	 * 0 means the right button opens the add screen and 1 means it searches; afterTextChanged sets
	 * it, and a search resets it to 0.
	 */
	private int tvAction = 0;// 控制添加，搜索的状态
	/**
	 * One key object serves every query; toQuery overwrites its offset, size, org guid, keyword
	 * and employee type before each run.
	 */
	private SelectInnerManagermentKey selectInnerManagermentKey = new SelectInnerManagermentKey();// 查询关键字
	/**
	 * True only for the first query after onCreate or after a search, because toQuery clears it
	 * once the task has started.
	 */
	private boolean isFirst = true;// 初始化标识
	
	private AdminAreaBean xzqh;// 行政区划
	/**
	 * Null until a search runs; it then stays set, so refresh and load-more page through the same
	 * filtered results.
	 */
	private String name;//搜索关键字
	/**
	 * Offset of the next page, equal to the number of rows loaded since the last reset.
	 */
	private long startIndex = 0;// 当前数据的开始行
	/**
	 * Size of the most recent page, or 0 when that page was null or empty.
	 */
	private int totalCount = 0;// 每次加载的数据数量

	private CModuleBean moduleBean;// 模块信息
	private OptsharepreInterface sharePre; // 本地存储

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doinit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean netState;
		netState = new CheckState_interface(StaffManagement.this)
				.checkConnection();
		// Right after onCreate startIndex is still 0 because the first page arrives
		// asynchronously, so the initial query is not repeated; later resumes, for example back
		// from AddStaffActivity, reload from the first page.
		if (netState && startIndex > 0) {
			onRefresh();
		}
	}

	/**
	 * 初始化
	 */
	private void doinit() {
		// initParam must come before initUI because toQuery reads sharePre and dataList, and
		// initWidgets must come before initListeners, which attach to the views it finds.
		initParam();
		initWidgets();
		initListeners();
		initUI();
	}

	private void initParam() {
		sharePre = new OptsharepreInterface(this);
		moduleBean = (CModuleBean) getIntent().getSerializableExtra("moduleBean");
		Serializable ser = getIntent().getSerializableExtra("xzqh");
		// xzqh stays null when the extra is missing or is not an AdminAreaBean.
		if (ser != null && ser instanceof AdminAreaBean) {
			xzqh = (AdminAreaBean) ser;
		}
		dataList = new ArrayList<InnerManagementBean>();

	}

	/**
	 * 提取控件
	 */
	private void initWidgets() {
		// The layout must be set before any findViewById call, or they would all return null.
		setContentView(R.layout.layout_tem_xlistview);
		// 提取控件
		backLeft = (Button) findViewById(R.id.backleft);
		actionRight = (Button) findViewById(R.id.actionright);
		etSearch = (EditText) findViewById(R.id.etSearch);
		addButton = (Button) findViewById(R.id.add_bottom);
		listView = (XListView) findViewById(R.id.listView);

		ivDeleteText = (ImageView) findViewById(R.id.ivDeleteText);
		this.addBtnLayout(addButton);
	}
	/**
	 * 初始化监听
	 */
	private void initListeners() {
		listView.setXListViewListener(this);
		// Enables the pull-up footer so onLoadMore can be triggered.
		listView.setPullLoadEnable(true);
		listView.setOnScrollListener(this);
		backLeft.setOnClickListener(this);
		actionRight.setOnClickListener(this);
		ivDeleteText.setOnClickListener(this);
		this.erSearchListener();
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		actionRight.setText("增加");
		boolean netState;
		netState = new CheckState_interface(StaffManagement.this)
				.checkConnection();
		if (netState) {
			// The first query runs with offset 0 and a null keyword.
			toQuery();
		} else {
			UIUtil.showMsg(StaffManagement.this, "当前无可用网络");
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	/**
	 * 查询添加数据按钮状态改变
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Each of the three scroll states hides the add button.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 滚动
			addButton.setVisibility(View.GONE);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 停止
			addButton.setVisibility(View.GONE);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 触摸滚动
			addButton.setVisibility(View.GONE);
			break;
		}
	}
	/**********************************************监听事件********************************************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backleft:// 返回
			this.finish();
			break;

		case R.id.ivDeleteText:// 清空输入框
			etSearch.setText("");
			break;
		case R.id.actionright://动态更改事件：增加，搜索
			if (tvAction == 0) {
				Intent intent = new Intent();
				intent.setClass(StaffManagement.this, AddStaffActivity.class);
				startActivity(intent);
			} else {
				// 获取文本框中的查询内容
				isFirst = true;
				startIndex = 0;
				dataList = new ArrayList<InnerManagementBean>();
				name = etSearch.getText().toString().trim();
				tvAction = 0;
				actionRight.setText("增加");
				toQuery();
			}
			break;
		}
	}
	
	/**
	 * 查询
	 */
	private void toQuery() {
		// The page size of 15 must match the 15 that setFootHintText and onLoadMore use to decide
		// whether more rows may exist.
		selectInnerManagermentKey.setStartIndex(startIndex);
		selectInnerManagermentKey.setSize(15);
		selectInnerManagermentKey.setOrgGuid(sharePre.getPres("guid"));
		selectInnerManagermentKey.setFastFind(name);
		selectInnerManagermentKey.setEmployeeType(-1);//设置员工类型
		QueryStaffAsyncTask task = new QueryStaffAsyncTask(
				StaffManagement.this, isFirst, selectInnerManagermentKey,
				new TaskFinish());
		task.execute();
		// Cleared after the task starts, so later refresh and load-more calls pass false.
		isFirst = false;
	}

	/**
	 * Receives each finished page. For example, with 30 rows loaded, a page of 7 gives startIndex
	 * 37 and totalCount 7. A null or empty page leaves the list and offset unchanged and sets
	 * totalCount to 0, and the list is rebound either way so the footer and loading indicators
	 * update.
	 */
	private class TaskFinish implements TaskExcute {

		@Override
		public void getData(List<InnerManagementBean> result) {
			if (result != null && result.size() > 0) {
				dataList.addAll(result);
				startIndex = startIndex + result.size();
				totalCount = result.size();
			} else {
				totalCount = 0;
			}
			inItListView(dataList);
		}
	}
	
	/**
	 * 绑定数据 
	 * @param datas
	 */
	private void inItListView(List<InnerManagementBean> datas) {
		// The footer reads the dataList field, which is the same list passed in as datas.
		setFootHintText();
		// A new adapter is built for every page, and onLoad then restores the scroll position.
		StaffAdapter adapter = new StaffAdapter(StaffManagement.this, datas);
		listView.setAdapter(adapter);
		onLoad();
	}
	
	/**
	 * 列表底部显示
	 */
	public void setFootHintText() {
		// The footer reflects the last page. For example, an empty list gives noData, 7 or 0 rows
		// after earlier pages give noMoreData, and a full 15 gives nomal even when no rows remain.
		if (dataList.isEmpty()) {
			listView.setListFooteState(XListView.ListFooteState.noData);
		} else if (totalCount == 0 || totalCount % 15 != 0) {
			listView.setListFooteState(XListView.ListFooteState.noMoreData);
		} else {
			listView.setListFooteState(XListView.ListFooteState.nomal);
		}
		listView.showNoData();
	}

	/**
	 * 停止刷新
	 */
	private void onLoad() {
		// Scrolls to the first row of the newest page: with 37 loaded and a last page of 7 this is
		// 37 - 7 = 30, and after an empty page it is startIndex itself.
		listView.setSelection((int)startIndex - totalCount);
		// Both indicators are stopped because either a refresh or a load-more may have started the
		// query.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateUtil.getTimeStamp(new Date(), "MM/dd HH:mm:ss"));
	}
	
	@Override
	public void onRefresh() {
		// A refresh keeps the current search keyword, and isFirst stays false.
		startIndex = 0;
		dataList = new ArrayList<InnerManagementBean>();
		toQuery();
	}	
	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// With 30 rows loaded, another page is requested, but with 37 the last page was short, so
		// no more rows are expected. An empty list (offset 0) also queries again.
		if (startIndex % 15 == 0) {
			toQuery();// 加载更多，就是添加数据
		} else {
			UIUtil.showMsg(StaffManagement.this, "没有更多");
			onLoad();
		}
	}

	/**
	 * 文本框监听，动态设置功能
	 */
	private void erSearchListener() {
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the box, including through ivDeleteText, switches the button back to
				// add; any text switches it to search.
				if (s.length() == 0) {
					ivDeleteText.setVisibility(View.INVISIBLE);
					actionRight.setText("增加");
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
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// On a 1080×1920 display this gives a height of 1080 / 10 = 108 and a width of 1920 / 11 =
		// 174 pixels.
		params.height = dm.widthPixels / 10;
		params.width = dm.heightPixels / 11;
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		addButton.setLayoutParams(params);
	}
	
	/**
	 * Keeps the list it is given as is, so each new page or reset needs a new adapter.
	 */
	private class StaffAdapter extends BaseAdapter {// 适配
		private LayoutInflater mInflater;
		private List<InnerManagementBean> dataList;
		private Context context;

		public StaffAdapter(Context mContext, List<InnerManagementBean> dataList) {
			this.context = mContext;
			this.dataList = dataList;
			this.mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.news_result_list, null);
				TextView tvTitleTop = (TextView) convertView.findViewById(R.id.text_top);
				// 电话
				TextView tvTitleBootomLeft = (TextView) convertView.findViewById(R.id.phoneRe);
				// 分组
				TextView tvTitleBootomRight = (TextView) convertView.findViewById(R.id.dataRe);
				holder.setTvTitleTop(tvTitleTop);
				holder.setTvTitleBootomLeft(tvTitleBootomLeft);
				holder.setTvTitleBootomRight(tvTitleBootomRight);
				// The holder is stored on the row view, so a recycled row skips the findViewById
				// lookups.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvTitleTop.setText(dataList.get(position).getUserName());
			holder.tvTitleBootomLeft.setText(dataList.get(position).getContactNumber());
			CooperativeGroupBean froupBean = dataList.get(position).getGroupBean();
			// The group view is set to GONE for every row; when a group exists its name is still
			// written, with a null name shown as empty.
			holder.tvTitleBootomRight.setVisibility(View.GONE);
			if (froupBean != null) {
				holder.tvTitleBootomRight.setText(froupBean.getName() == null ? "" : froupBean.getName());
			}
			// A new listener is set on every bind, capturing the final position, so a recycled row
			// opens its current record. Unlike the add button, it passes the record to
			// AddStaffActivity as the "InnerManagementBean" extra.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					bean = dataList.get(position);
					Intent intent = new Intent();
					intent.setClass(context, AddStaffActivity.class);
					intent.putExtra("InnerManagementBean",bean);
					startActivity(intent);
				}
			});
			return convertView;
		}

		InnerManagementBean bean;
		/**
		 * Holds the three text views found once for each inflated row.
		 */
		public final class ViewHolder {// 控件容器
			private TextView tvTitleTop;
			private TextView tvTitleBootomLeft;
			private TextView tvTitleBootomRight;

			public void setTvTitleTop(TextView tvTitleTop) {
				this.tvTitleTop = tvTitleTop;
			}
			public void setTvTitleBootomLeft(TextView tvTitleBootomLeft) {
				this.tvTitleBootomLeft = tvTitleBootomLeft;
			}

			public void setTvTitleBootomRight(TextView tvTitleBootomRight) {
				this.tvTitleBootomRight = tvTitleBootomRight;
			}

		}
	}
	
}
