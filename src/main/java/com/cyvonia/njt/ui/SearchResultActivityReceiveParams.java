/*
 * Queries service points or cooperatives page by page and lists them in an XListView. initParam
 * turns intent extras or a module into flag, id, type, name and area. genKey packs these into a
 * SelectServiceKey, and QueryTask calls the cooperative or service-collection manager in the
 * background. Results append to dataList. startIndex, totalCount and queryGeneration control
 * paging and the footer state, and let a refresh discard earlier answers. Tapping a row opens the
 * edit screen or the detail screen with the bean and flag.
 */
package com.cyvonia.njt.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList;
import com.cyvonia.mobile.nigo.comeclose.bean.NiGoBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.DealerServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.DrivingSchoolServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.GasStationServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.RepairServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.ServiceCollectBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.coop.CooperBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.manager.app.IServiceCollectManager;
import com.cyvonia.mobile.nigo.comeclose.manager.app.SelectServiceKey;
import com.cyvonia.mobile.nigo.comeclose.manager.master.ICooperManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.model.CModuleBean;
import com.cyvonia.njt.model.ModuleType;
import com.cyvonia.njt.ui.xxcj.XxcxDetail;
import com.cyvonia.njt.util.DateUtil;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.ProgressDialogStyle;
import com.cyvonia.njt.widget.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 服务网点、服务机构、合作社的查询结果列表，查询条件由Intent传入：
 * "flag"("service"|"cooper")、"id"(服务点类别：0维修点 1加油站 2经销商 3服务机构)、"type"(机构类别)、
 * "name"(名称)、"xzqh"(行政区划)、"XXCJ"(信息采集：点击进入修改界面)。
 * 从模块进入时(extra "moduleBean")按模块确定这些条件。每页15条，可下拉刷新、加载更多。
 */
public class SearchResultActivityReceiveParams extends Activity implements XListView.IXListViewListener {

	/**
	 * Page size sent to the server, also used to guess whether more rows exist: only a full last
	 * page allows another request.
	 */
	private static final int PAGE_SIZE = 15;
	/** 服务点类别对应的实体类，下标即"id" */
	@SuppressWarnings("rawtypes")
	private static final Class[] SERVICE_CLASSES = { RepairServiceBean.class, GasStationServiceBean.class,
			DealerServiceBean.class, DrivingSchoolServiceBean.class };
	private static final String[] SERVICE_NAMES = { "维修点", "加油站", "经销商", "服务机构" };

	private MyApp application;
	/** "service" 或 "cooper" */
	private String flag = "service";
	/**
	 * Index into SERVICE_CLASSES and SERVICE_NAMES; initParam resets it to 0 when outside 0..3.
	 */
	private int id = 0;
	private int type = 0;
	private String name = "";
	private AdminAreaBean xzqh;
	/** 信息采集：点击进入修改界面 */
	private boolean isXxcj = false;
	private String title;

	private XListView listView;
	private ResultAdapter adapter;
	private ArrayList<NiGoBean> dataList = new ArrayList<NiGoBean>();
	/**
	 * Offset of the next page: 0 replaces the list, anything larger appends to it.
	 */
	private long startIndex = 0;
	/** 每次下拉刷新加一，之前发起的查询结果不再使用 */
	private int queryGeneration = 0;
	/** 最近一页的条数 */
	private int totalCount = 0;
	/**
	 * Only the first query shows the loading dialog.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MyApp) getApplication();
		initParam();
		initWidgets();
		toQuery();
	}

	private void initParam() {
		Intent intent = getIntent();
		CModuleBean moduleBean = (CModuleBean) intent.getSerializableExtra("moduleBean");
		// Explicit flag extras take precedence over the module; without them the module decides.
		if (intent.hasExtra("flag")) {
			flag = intent.getStringExtra("flag");
			id = intent.getIntExtra("id", 0);
			type = intent.getIntExtra("type", 0);
			// 服务网点查询的第4项是“合作社”(没有机构类别)
			if ("service".equals(flag) && id == 3 && !intent.hasExtra("type")) {
				flag = "cooper";
			}
		} else if (moduleBean != null && moduleBean.getModuleFlag() != null) {
			fromModule(moduleBean.getModuleFlag());
		}
		// Keeps id within the four class entries, e.g. 7 or -1 becomes 0, so the array lookups
		// here and in genKey stay in range.
		if (id < 0 || id >= SERVICE_CLASSES.length) {
			id = 0;
		}
		// A missing name becomes empty, which genKey leaves out of the search; otherwise it is
		// trimmed.
		name = intent.getStringExtra("name") == null ? "" : intent.getStringExtra("name").trim();
		xzqh = (AdminAreaBean) intent.getSerializableExtra("xzqh");
		// OR keeps a true value already set by fromModule even when the XXCJ extra is absent.
		isXxcj = isXxcj || intent.getBooleanExtra("XXCJ", false);
		if (moduleBean != null && !TextUtils.isEmpty(moduleBean.getName())) {
			title = moduleBean.getName();
		} else {
			// Without a module name, cooperatives get the cooperative title and services the name
			// matching id.
			title = "cooper".equals(flag) ? "合作社" : SERVICE_NAMES[id];
		}
	}

	/** 按模块确定查询条件 */
	private void fromModule(ModuleType module) {
		switch (module) {
		case wxd:
			id = 0;
			break;
		case jyz:
			id = 1;
			break;
		case jxs:
			id = 2;
			break;
		case hzs:
			flag = "cooper";
			break;
		case hzscj:
			flag = "cooper";
			isXxcj = true;
			break;
		case jyzcj:
			id = 1;
			isXxcj = true;
			break;
		case wxdcj:
			id = 0;
			isXxcj = true;
			break;
		default:
			// 服务机构(技术推广…维修供应)，机构类别依次为1-7
			int idx = module.ordinal() - ModuleType.jstg.ordinal();
			if (idx >= 0 && idx <= ModuleType.wxjg.ordinal() - ModuleType.jstg.ordinal()) {
				id = 3;
				type = idx + 1;
			}
			break;
		}
	}

	private void initWidgets() {
		setContentView(R.layout.layout_template_xlistview);
		ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		TitleBarUtil.createTitleBar(this, rlTitleBar, title, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (XListView) findViewById(R.id.listView);
		// Loading more is always offered; onLoadMore decides whether another page is actually
		// requested.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		adapter = new ResultAdapter();
		listView.setAdapter(adapter);
	}

	private void toQuery() {
		new QueryTask().execute();
	}

	@Override
	public void onRefresh() {
		// Bumping the generation makes a query still running discard its result, and resetting
		// startIndex makes the new first page replace the list.
		queryGeneration++;
		startIndex = 0;
		toQuery();
	}

	@Override
	public void onLoadMore() {
		// 上一页满15条才可能还有数据
		if (totalCount != 0 && totalCount % PAGE_SIZE == 0) {
			toQuery();
		} else {
			UIUtil.showMsg(this, "没有更多");
			onLoad();
		}
	}

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateUtil.getTimeStamp(new Date(), "MM/dd HH:mm:ss"));
	}

	private void setFootHintText() {
		// Footer state follows the last page: empty list, short page (no more), or full page
		// (normal).
		if (dataList.isEmpty()) {
			listView.setListFooteState(XListView.ListFooteState.noData);
		} else if (totalCount % PAGE_SIZE != 0) {
			listView.setListFooteState(XListView.ListFooteState.noMoreData);
		} else {
			listView.setListFooteState(XListView.ListFooteState.nomal);
		}
		listView.showNoData();
	}

	private SelectServiceKey genKey() {
		SelectServiceKey key = new SelectServiceKey();
		key.setSize(PAGE_SIZE);
		key.setStartIndex(startIndex);
		// Area code comes from the chosen area, else from the app when a province is known, else
		// 0.
		long code = 0;
		if (xzqh != null) {
			code = xzqh.getCode();
		} else if (!TextUtils.isEmpty(application.getProvince())) {
			code = application.getCode();
		}
		key.setAdminAreaCode(code);
		if (!TextUtils.isEmpty(name)) {
			key.setSearchStr(name);
		}
		key.setLatitude(application.getLat());
		key.setLongitude(application.getLon());
		if (type > 0) {
			key.setOrgType(type);
		}
		// Only the service-organisation class adds role code 15 to the key.
		if (SERVICE_CLASSES[id] == DrivingSchoolServiceBean.class) {
			key.setRoleCode(15);
		}
		return key;
	}

	/** 查询一页结果 */
	private class QueryTask extends AsyncTask<Void, Void, List<? extends NiGoBean>> {
		private Dialog pd;
		private String error;
		/**
		 * Captured when the task is created, before doInBackground runs, so it records which
		 * refresh round the task belongs to.
		 */
		private final int generation = queryGeneration;

		@Override
		protected void onPreExecute() {
			if (isFirst) {
				pd = ProgressDialogStyle.createLoadingDialog(SearchResultActivityReceiveParams.this, null);
				pd.show();
				isFirst = false;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected List<? extends NiGoBean> doInBackground(Void... params) {
			try {
				ClientContext clientContext = application.getClientContext();
				// Unlike Uptask, a newly created anonymous context is stored in the application
				// for later calls.
				if (clientContext == null) {
					clientContext = ClientContext.getClientContext("http://agri-info.example",
							"anonymous", "anonymous");
					application.setClientContext(clientContext);
				}
				SelectServiceKey key = genKey();
				LoadOnGetList<? extends NiGoBean> result;
				if ("cooper".equals(flag)) {
					result = clientContext.getManager(ICooperManager.class).getLoad(key);
				} else {
					result = clientContext.getManager(IServiceCollectManager.class)
							.getLoad((Class<ServiceCollectBean>) SERVICE_CLASSES[id], key);
				}
				// A null result or list becomes an empty list, so null reaches onPostExecute only
				// after an exception.
				return result == null || result.getList() == null ? new ArrayList<NiGoBean>() : result.getList();
			} catch (Exception e) {
				e.printStackTrace();
				error = e.getMessage();
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<? extends NiGoBean> result) {
			if (pd != null) {
				// Dismissed before the generation check, so a stale task still closes its dialog.
				pd.dismiss();
			}
			if (generation != queryGeneration) {
				return;
			}
			if (result == null) {
				UIUtil.showMsg(SearchResultActivityReceiveParams.this,
						TextUtils.isEmpty(error) ? "查询失败" : error);
			} else {
				// startIndex 0 means the first page or a refresh, so old rows are replaced rather
				// than appended.
				if (startIndex == 0) {
					dataList.clear();
				}
				dataList.addAll(result);
				// Holds this page's size only, e.g. 15 and then 4 after two pages, which
				// onLoadMore and setFootHintText read.
				totalCount = result.size();
				startIndex += result.size();
				adapter.notifyDataSetChanged();
			}
			setFootHintText();
			onLoad();
		}
	}

	private static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	/** 结果列表 */
	private class ResultAdapter extends BaseAdapter {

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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused; every text and the click listener are set again so the row
			// shows the current bean.
			if (convertView == null) {
				convertView = LayoutInflater.from(SearchResultActivityReceiveParams.this)
						.inflate(R.layout.query_result_list, null);
			}
			TextView tvTop = (TextView) convertView.findViewById(R.id.text_top);
			TextView tvLeft = (TextView) convertView.findViewById(R.id.text_bottom_left);
			TextView tvRight = (TextView) convertView.findViewById(R.id.text_bottom_right);
			TextView tvDate = (TextView) convertView.findViewById(R.id.text_date_right);
			final NiGoBean bean = dataList.get(position);
			String top, left, right;
			AdminAreaBean area;
			// Anything that is not a CooperBean is cast to ServiceCollectBean.
			if (bean instanceof CooperBean) {
				CooperBean cooper = (CooperBean) bean;
				top = cooper.getCoopName();
				left = cooper.getChargePerson();
				right = cooper.getTelephone();
				area = cooper.getAdminArea();
			} else {
				ServiceCollectBean service = (ServiceCollectBean) bean;
				top = service.getName();
				left = service.getResponsiblePersonName();
				right = service.getResponsiblePersonmobileNumber();
				area = service.getAdminArea();
			}
			tvTop.setText(nullToEmpty(top));
			tvLeft.setText(nullToEmpty(left));
			tvRight.setText(nullToEmpty(right));
			// The date view may be absent from the row layout; here it shows the area's full name
			// instead of a date.
			if (tvDate != null) {
				tvDate.setVisibility(View.VISIBLE);
				tvDate.setText(area == null ? "" : nullToEmpty(area.getFullName()));
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SearchResultActivityReceiveParams.this,
							isXxcj ? XxcxDetail.class : QueryDetailActivity.class);
					intent.putExtra("bean", bean);
					intent.putExtra("flag", flag);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
}
