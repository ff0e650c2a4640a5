/*
 * Shows a paged, pull-to-refresh list of either services or the user's favorites, chosen by the
 * intent's "flag" extra, with a search box and a filter screen. onCreate sets up the query keys,
 * views and listeners. toQuery then starts one of two async tasks, each handed a fresh GetData
 * callback. GetData appends each returned page to newGetDataList, advances startIndex and
 * totalcount, rebuilds the adapter and closes the list's loading indicators. startIndex,
 * totalcount and queryGeneration are shared by the callbacks, refresh, load-more and search, and a
 * refresh makes results from earlier tasks be ignored.
 */
package com.cyvonia.njt.management;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvonia.mobile.nigo.comeclose.bean.NiGoBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.ServiceCollectBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.CollectionBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.manager.app.SelectPoiKey;
import com.cyvonia.mobile.nigo.comeclose.manager.app.SelectServiceKey;
import com.cyvonia.mobile.nigo.comeclose.manager.master.SelectCollectionKey;
import com.cyvonia.njt.R;
import com.cyvonia.njt.adapter.MyFavorListAdapter;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.management.task.GetQueryResultAsyncTask;
import com.cyvonia.njt.management.task.QueryFavorListTask;
import com.cyvonia.njt.model.CModuleBean;
import com.cyvonia.njt.util.DateUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class FregmentWorkRepair extends Activity implements View.OnClickListener,
		XListView.IXListViewListener {
	private MyApp applcation;
	private MyFavorListAdapter adapter;// 数据适配器

	private String name = "";// 搜索关键字
	private ArrayList<NiGoBean> newGetDataList = new ArrayList<NiGoBean>();
	/**
	 * startIndex is the offset of the next page to ask for and grows by each page's row count;
	 * totalcount is the bound that onLoadMore compares it with.
	 */
	private int startIndex, totalcount;// 开始索引
	/** 每次下拉刷新加一，之前发起的查询结果不再使用 */
	private int queryGeneration = 0;
	private XListView listView;// 自定义的加载数据的ListView

	private SelectServiceKey selectServiceKey;// 查询条件bean
	private SelectCollectionKey selectRepairsFileKey;// 查询条件bean

	private OptsharepreInterface sharePre;
	private String flag;// 为"service"时查询服务，否则查询收藏
	private Button backLeft, actionRight;
	private EditText etSearch;
	private ImageView ivDeleteText;// 取消搜索
	private int idxInfoType;// 设定模块idxinfotype
	private AdminAreaBean xzqh;
	private boolean isFirst;// 是否是第一次查询
	private int tvAction;// 0筛选，1搜索
	private int type;
	private CModuleBean moduleBean;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doinit();
	}

	private void doinit() {
		// initParam must run before initWidgets, because initWidgets starts the first query, which
		// reads flag and both query keys.
		initParam();
		initWidgets();
		initListeners();
		initUI();
	}

	private void initParam() {
		applcation = (MyApp) getApplication();
		sharePre = new OptsharepreInterface(getApplicationContext());
		selectServiceKey = new SelectServiceKey();
		selectServiceKey.setSearchStr(name);
		selectServiceKey.setLatitude(applcation.getLat());
		selectServiceKey.setLongitude(applcation.getLon());
		// Both keys ask for pages of 15 rows starting at startIndex, which is still 0 at this
		// point.
		selectServiceKey.setSize(15);
		selectServiceKey.setStartIndex(startIndex);
		selectServiceKey.setOrgType(type);
		selectServiceKey.setSortField("range_kilometer");
		Log.wtf("type", type + "");

		selectRepairsFileKey = new SelectCollectionKey();
		// Favorites are looked up by the guid kept in shared preferences.
		selectRepairsFileKey.setAddPersonGuid(sharePre.getPres("guid"));
		selectRepairsFileKey.setSize(15);
		selectRepairsFileKey.setStartIndex(startIndex);

		flag = getIntent().getStringExtra("flag");
		moduleBean = (CModuleBean) getIntent().getSerializableExtra("moduleBean");
		isFirst = true;
	}

	private void initWidgets() {
		setContentView(R.layout.layout_tem_xlistview);
		backLeft = (Button) findViewById(R.id.backleft);
		actionRight = (Button) findViewById(R.id.actionright);
		etSearch = (EditText) findViewById(R.id.etSearch);
		ivDeleteText = (ImageView) findViewById(R.id.ivDeleteText);
		listView = (XListView) findViewById(R.id.listView);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this); // 设置下拉接口
		// The first query starts here, before the click and text listeners are attached.
		toQuery();
	}

	private void initListeners() {
		backLeft.setOnClickListener(this);
		actionRight.setOnClickListener(this);
		ivDeleteText.setOnClickListener(this);
		erSearchListener();
	}

	private void erSearchListener() {
		// 搜索文本变化监听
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
				// An empty box turns the right button into the filter action (tvAction 0), and any
				// text turns it into search (1), which onClick checks.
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

	private void initUI() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backleft:// 返回
			this.finish();
			break;
		case R.id.ivDeleteText:// 取消搜索
			etSearch.setText("");
			break;
		case R.id.actionright:
			if (tvAction == 0) {
				// Filter mode hands the current area and the module's flag to UIUtil.requestQuery;
				// moduleBean comes from the intent's "moduleBean" extra.
				UIUtil.requestQuery(this, xzqh, moduleBean.getModuleFlag());
			} else {
				// Search mode restarts from the first page with the trimmed text and then resets
				// the button to filter mode; because startIndex is 0, toQuery also starts a new
				// result list.
				isFirst = true;
				startIndex = 0;
				name = etSearch.getText().toString().trim();
				tvAction = 0;
				actionRight.setText("筛选");

				selectServiceKey.setSearchStr(name);
				toQuery();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Ends both the pull-down and the load-more animations and stamps the refresh time; it is
	 * called after each handled page and when there is nothing more to load.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateUtil.getTimeStamp(new Date(),
				"MM/dd HH:mm:ss"));
	}

	@Override
	public void onRefresh() {
		// Bumping the generation makes any GetData created before this refresh drop its result, so
		// a slow earlier page can't be appended to the new list.
		queryGeneration++;
		startIndex = 0;
		totalcount = 0;
		selectServiceKey.setStartIndex(startIndex);
		toQuery();
	}

	@Override
	public void onLoadMore() {
		// After a full first page startIndex is 15 and totalcount is 16, so another page is asked
		// for; once a page returns no rows the two are equal and the user is told there is no
		// more.
		if (startIndex < totalcount) {
			selectServiceKey.setStartIndex(startIndex);
			toQuery();
		} else {
			UIUtil.showMsg(this, "没有更多");
			onLoad();
		}
	}

	// 查询服务或收藏列表
	private void toQuery() {
		// Only a query from the first page starts a fresh list; later pages append to the existing
		// one.
		if (startIndex == 0) {
			newGetDataList = new ArrayList<NiGoBean>();
		}
		// Each query gets a new GetData, which captures the queryGeneration in force at this
		// moment.
		if (flag.equals("service")) {
			((GetQueryResultAsyncTask) new GetQueryResultAsyncTask(this,
					isFirst, selectServiceKey, xzqh, idxInfoType,
					new GetData())).execute();
		} else {
			new QueryFavorListTask(this, selectRepairsFileKey, new GetData(),isFirst)
			.execute();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result for request code 1 with RESULT_OK carries an area under "xzqh" and may carry a
		// SelectPoiKey, whose size, coordinates and range replace those in the service query,
		// restarting it at index 0.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			xzqh = (AdminAreaBean) data.getSerializableExtra("xzqh");
			try {
				SelectPoiKey selectPoiKey = (SelectPoiKey) data
						.getSerializableExtra("SelectPoiKey");
				if (selectPoiKey != null) {
					selectServiceKey.setSize(selectPoiKey.getSize());
					selectServiceKey.setLatitude(selectPoiKey.getLatitude());
					selectServiceKey.setLongitude(selectPoiKey.getLongitude());
					selectServiceKey.setRange_kilometer(selectPoiKey
							.getRange_kilometer());
					selectServiceKey.setStartIndex(0);
				}
			} catch (java.lang.Exception e) {
				e.printStackTrace();
			}
			// The list is replaced even when no SelectPoiKey came back, so a new area alone also
			// restarts the results.
			newGetDataList = new ArrayList<NiGoBean>();
			toQuery();
		}
	}

	/**
	 * Callbacks a query task uses to hand back rows: one takes ServiceCollectBean lists, the other
	 * CollectionBean lists.
	 */
	public interface WhenTaskFinish {
		// 当查询任务完成后，执行这个方法
		public void taskFinished(List<ServiceCollectBean> dataList);

		public void taskFinishedNew(List<CollectionBean> dataList);
	}

	private class GetData implements WhenTaskFinish {
		/**
		 * Set when the instance is created in toQuery, so it records which refresh round the query
		 * belongs to.
		 */
		private final int generation = queryGeneration;

		@Override
		public void taskFinished(List<ServiceCollectBean> dataList) {
			if (generation != queryGeneration) {
				return;
			}
			// Each page moves startIndex forward by the rows received, e.g. 0 to 15 after a full
			// first page. totalcount stays ahead of startIndex while the last page had rows.
			startIndex += dataList.size();
			// Example: a later page with 0 rows leaves startIndex at 15 and makes totalcount 15,
			// which ends paging.
			totalcount = dataList.isEmpty() ? startIndex : startIndex + 1;
			for (int i = 0; i < dataList.size(); i++) {
				newGetDataList.add(dataList.get(i));
			}
			// The adapter is rebuilt over the whole accumulated list, not only the new rows.
			adapter = new MyFavorListAdapter(FregmentWorkRepair.this,
					newGetDataList, flag);
			listView.setAdapter(adapter);
			onLoad();
			// Later queries pass isFirst as false to the tasks.
			isFirst = false;
		}
		@Override
		public void taskFinishedNew(List<CollectionBean> dataList) {
			if (generation != queryGeneration) {
				return;
			}
			// A null list is ignored, and the paging state stays as it was.
			if (dataList != null) {
				startIndex += dataList.size();
				totalcount = dataList.size();
				for (int i = 0; i < dataList.size(); i++) {
					newGetDataList.add(dataList.get(i));
				}
				adapter = new MyFavorListAdapter(FregmentWorkRepair.this,
						newGetDataList, flag);
				listView.setAdapter(adapter);
				onLoad();
				isFirst = false;
			}
		}
	}

}
