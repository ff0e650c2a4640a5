/*
 * Shows paged query results in a pull-to-refresh list in one of two modes, chosen by the string
 * flag. The "njbt" mode fetches subsidy rows through IPurchaseSubsidyManager, and the "job",
 * "machine" and "supply" modes fetch task news through INewsManager. initParam picks the flag and
 * a query key, either from a CModuleBean extra or from the "key" and "flag" extras. initWidgets
 * then builds the layout and starts the first load, and every later load (refresh, load more,
 * search, filter result) goes through toQuery, which starts the AsyncTask for the current mode.
 * The tasks share startIndex, totalCount, name, isFirst and the accumulated lists with the UI
 * thread: they advance the offset in the background and rebuild the adapter in onPostExecute.
 */
package com.cyvonia.njt.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList;
import com.cyvonia.mobile.nigo.comeclose.bean.NiGoBean;
import com.cyvonia.mobile.nigo.comeclose.bean.SortType;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.CarTaskNewsBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.SupplyAndDemandTaskNewsBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.TaskNews;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.WorkTaskNewsBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.KindsOfCarBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.PurchaseSubsidyBean;
import com.cyvonia.mobile.nigo.comeclose.manager.app.INewsManager;
import com.cyvonia.mobile.nigo.comeclose.manager.app.SelectNewsKey;
import com.cyvonia.mobile.nigo.comeclose.manager.app.SelectNewsParam;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IKindsOfCarManager;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IPurchaseSubsidyManager;
import com.cyvonia.mobile.nigo.comeclose.manager.base.SelectAllCarKey;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.Optdb_interfce;
import com.cyvonia.njt.model.CModuleBean;
import com.cyvonia.njt.model.ModuleType;
import com.cyvonia.njt.model.NjBuTie;
import com.cyvonia.njt.util.DateUtil;
import com.cyvonia.njt.util.RepairUtils;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.ProgressDialogStyle;
import com.cyvonia.njt.widget.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Listens to XListView for refresh and load-more, and handles clicks on the back, filter/search
 * and clear-text views of the module layout.
 */
@SuppressLint("NewApi")
public class SearchResultActivity extends Activity implements XListView.IXListViewListener,
		View.OnClickListener {

	/**
	 * Log tag taken from the runtime class name.
	 */
	private String TAG = this.getClass().getName();
	private MyApp application;
	/**
	 * News rows gathered across pages. getQueryResultAsyncTask.onPreExecute replaces it when
	 * startIndex is 0, and its onPostExecute appends each page; the same list object is passed to
	 * MyListAdapter.
	 */
	private ArrayList<TaskNews> dataList = new ArrayList<TaskNews>();
	/**
	 * Selects the mode: "njbt" routes every load to getBuTieMuLuAsyncTask and any other value to
	 * getQueryResultAsyncTask. MyListAdapter also reads it to decide which bean type to cast each
	 * row to.
	 */
	public String flag = "";
	/** 任务新闻关键字关键字 */
	private SelectNewsKey key;
	/** 补贴软件关键字 */
	private SelectAllCarKey keyBTYL;
	/** xlistview控件 */
	private XListView listView;
	/**
	 * Offset of the next page. A value of 0 marks a first page, which makes the tasks drop the
	 * rows gathered so far; each background fetch adds the fetched page's size to it.
	 */
	private long startIndex = 0;
	/**
	 * Size of the last fetched page, not of all rows. It is checked against 15 to tell whether
	 * more may follow, e.g. 15 keeps load-more active while 7 ends it.
	 */
	private int totalCount = 0;
	private MyListAdapter mAdapter;
	private MyAdapterBTYL mAdapterBTYL;
	/**
	 * Present when launched from a module. It picks the layout that has the search box and filter
	 * button, and supplies the module flag for the filter screen.
	 */
	private CModuleBean moduleBean;
	/** 输入文本框 */
	private EditText etSearch;
	/** 搜索 */
	private Button actionRight, backLeft;
	/** 行政区划 */
	private AdminAreaBean xzqh;
	/** 0代表筛选，1代表搜索 */
	private int tvAction;
	/**
	 * Clear-text button, visible only while the search box holds text.
	 */
	private ImageView ivDeleteText;
	/**
	 * When true the next task shows a loading dialog and then clears it. New searches and filter
	 * results set it again; refresh and load-more do not.
	 */
	private boolean isFirst = true;
	/**
	 * Trimmed search text, set only when the search button is pressed. Both tasks send it with
	 * every following request until the next search replaces it.
	 */
	private String name = "";
	/** 数据库 */
	private Optdb_interfce database;
	/** 基础数据类型 */
	private KindsOfCarBean[] maps1;
	/** 非基础数据大类 */
	private ArrayList<KindsOfCarBean> dlList1 = new ArrayList<KindsOfCarBean>();
	/** 非基础数据小类 */
	private ArrayList<KindsOfCarBean> xlList1 = new ArrayList<KindsOfCarBean>();
	/** 非基础数据品名 */
	private ArrayList<KindsOfCarBean> pmList1 = new ArrayList<KindsOfCarBean>();
	private List<String> dlStrList;
	/** 网络状态 */
	private boolean checkNET;
	/**
	 * Area code sent by the subsidy query. It is set from a filter result or, in getFirstCarCode,
	 * from the province code.
	 */
	private long code = 0;
	/**
	 * Machine kind code sent by the subsidy query.
	 */
	private long carCode;
	private Calendar c;
	private ArrayList<PurchaseSubsidyBean> btmlList = new ArrayList<PurchaseSubsidyBean>();
	/**
	 * Today at midnight as "year-month-day 00:00:00", with month and day not zero-padded (e.g.
	 * month 3 gives "-3-"). MyListAdapter compares end dates against it to mark expired rows.
	 */
	private String currentdata;
	/**
	 * Screen width in pixels read at start. MyAdapterBTYL uses it to choose how many characters
	 * fit on a line.
	 */
	private int wigth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The midnight string is built once, so rows are judged against the day the activity was
		// created.
		c = Calendar.getInstance();
		currentdata = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1)
				+ "-" + c.get(Calendar.DAY_OF_MONTH) + " "
				+ "00:00:00";
		doinit();
	}

	private void doinit() {
		// initParam must run first, because initWidgets reads moduleBean and flag to choose the
		// layout and the first task.
		initParam();
		initWidgets();
	}

	private void initParam() {
		application = (MyApp) getApplicationContext();
		
		wigth = this.getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		moduleBean = (CModuleBean) getIntent().getSerializableExtra("moduleBean");
		if (moduleBean != null) {
			// Stays null when no province is chosen, and is then passed as the area argument of
			// each news key.
			Long areaCode = null;
			if (application.getProvince() != null) {
				areaCode = application.getCode();
			}
			// Every btyl module gets an empty subsidy key. The job modules differ only in the
			// first argument to setWorkTaskNewsParams (1 to 7), the machine modules in
			// setCarTaskNewsParams (1 or 2), and the supply modules in
			// setSupplyAndDemandTaskNewsParams (1 or 2). Any other module leaves key unset and
			// flag as "".
			switch (moduleBean.getModuleFlag()) {
			case btyl:
				keyBTYL = new SelectAllCarKey();
				flag = "njbt";
				break;
			case jbxx:
				key = new SelectNewsKey(15);
				key.setWorkTaskNewsParams(1, null, null, null, areaCode);
				flag = "job";
				break;
			case jsxx:
				key = new SelectNewsKey(15);
				key.setWorkTaskNewsParams(2, null, null, null, areaCode);
				flag = "job";
				break;
			case jgxx:
				key = new SelectNewsKey(15);
				key.setWorkTaskNewsParams(3, null, null, null, areaCode);
				flag = "job";
				break;
			case nyjnj:
				key = new SelectNewsKey(15);
				key.setCarTaskNewsParams(1, null, null, null, null, areaCode);
				flag = "machine";
				break;
			case npcnj:
				key = new SelectNewsKey(15);
				key.setCarTaskNewsParams(2, null, null, null, null, areaCode);
				flag = "machine";
				break;
			case gyxx:
				key = new SelectNewsKey(15);
				key.setSupplyAndDemandTaskNewsParams(1, null, null, areaCode);
				flag = "supply";
				break;
			case qxxx:
				key = new SelectNewsKey(15);
				key.setSupplyAndDemandTaskNewsParams(2, null, null, areaCode);
				flag = "supply";
				break;
			case ssxx:
				key = new SelectNewsKey(15);
				key.setWorkTaskNewsParams(4, null, null, null, areaCode);
				flag = "job";
				break;
			case jghtxxcx:
				key = new SelectNewsKey(15);
				key.setWorkTaskNewsParams(5, null, null, null, areaCode);
				flag = "job";
				break;
			case khxxcx:
				key = new SelectNewsKey(15);
				key.setWorkTaskNewsParams(6, null, null, null, areaCode);
				flag = "job";
				break;
			case zbxxcx:
				key = new SelectNewsKey(15);
				key.setWorkTaskNewsParams(7, null, null, null, areaCode);
				flag = "job";
				break;
			default:
				break;
			}
		} else {
			// Without a module, the caller's intent supplies both the prepared news key and the
			// mode string.
			key = (SelectNewsKey) getIntent().getSerializableExtra("key");
			flag = getIntent().getStringExtra("flag");
		}
	}

	@SuppressLint("NewApi")
	private void initWidgets() {
		// The module layout carries the back button, filter/search button and search box. The
		// template layout only gets a title bar whose back action closes the activity.
		if (moduleBean != null) {
			setContentView(R.layout.layout_tem_xlistview);
			backLeft = (Button) findViewById(R.id.backleft);
			actionRight = (Button) findViewById(R.id.actionright);
			etSearch = (EditText) findViewById(R.id.etSearch);
			ivDeleteText = (ImageView) findViewById(R.id.ivDeleteText);
			initListeners();
		} else {
			setContentView(R.layout.layout_template_xlistview);
			ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
			TitleBarUtil.createTitleBar(SearchResultActivity.this, rlTitleBar,
					"查询结果", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							SearchResultActivity.this.finish();
						}
					});
		}
		listView = (XListView) findViewById(R.id.listView);
		// Enables the load-more footer; XListView then calls onRefresh and onLoadMore on this
		// activity.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		// First load: the subsidy mode goes through initJiJuAllData, and all other modes start the
		// news task directly.
		if (flag.equals("njbt")) {
			initJiJuAllData();
		} else {
			new getQueryResultAsyncTask().execute();
		}
	}

	private void initListeners() {
		backLeft.setOnClickListener(this);
		actionRight.setOnClickListener(this);
		ivDeleteText.setOnClickListener(this);
		erSearchListener();
	}

	/**
	 * Sets the footer from the last page size, binds a new adapter over the full accumulated list,
	 * then onLoad scrolls to the new page and stops the indicators.
	 */
	private void initUI(final ArrayList<TaskNews> dataList) {
		setFootHintText();
		mAdapter = new MyListAdapter(SearchResultActivity.this, dataList, flag);
		listView.setAdapter(mAdapter);
		onLoad();
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backleft:
			finish();
			break;
		case R.id.ivDeleteText:
			etSearch.setText("");
			break;
		case R.id.actionright:
			// With an empty search box, the button opens the filter screen with the current area
			// and module flag; onActivityResult handles only request code 1 with RESULT_OK. These
			// buttons exist only in the module layout, so moduleBean is set here.
			if (tvAction == 0) {
				UIUtil.requestQuery(this, xzqh, moduleBean.getModuleFlag());
			} else {
				// A search restarts paging from 0 with the loading dialog. Setting tvAction to 0
				// here does not clear the box, so the next press opens the filter even though text
				// remains.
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

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK) {
			AdminAreaBean xzqh = (AdminAreaBean) data
					.getSerializableExtra("xzqh");
			this.xzqh = xzqh;
			// The subsidy task builds its own key from code and carCode on every run, so only
			// those two values are copied out. The news mode instead replaces the shared key, and
			// with it any earlier search param.
			if (flag.equals("njbt")) {
				keyBTYL = (SelectAllCarKey) data.getSerializableExtra("key");
				code = keyBTYL.getAreaCode();
				carCode = keyBTYL.getCarCode();
			} else {
				key = (SelectNewsKey) data.getSerializableExtra("key");
			}
			// A filter result restarts paging at the first page with the loading dialog.
			isFirst = true;
			startIndex = 0;
			toQuery();
		}
	}

	private void onLoad() {
		// Scrolls to the first row of the page just loaded. Example: after pages of 15 and 7 rows,
		// startIndex is 22 and totalCount is 7, so row 15 is selected; on a first page this gives
		// 0.
		listView.setSelection((int) startIndex - totalCount);
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateUtil.getTimeStamp(new Date(),
				"MM/dd HH:mm:ss"));
	}

	@Override
	public void onRefresh() {
		// Offset 0 makes the next task discard the gathered rows. isFirst is left alone, so no
		// dialog appears.
		startIndex = 0;
		toQuery();
	}

	@Override
	public void onLoadMore() {
		// a full page suggests more data may follow
		if (totalCount != 0 && totalCount % 15 == 0) {
			// A page of exactly 15 rows leads to another fetch at the current startIndex. Anything
			// shorter shows a message and only stops the indicators.
			toQuery();
		} else {
			UIUtil.showMsg(this, "没有更多");
			onLoad();
		}
	}

	public void setFootHintText() {
		Log.e(TAG,
				"totalCount" + totalCount + "totalCount%Constants.PAGE_SIZE!=0"
						+ (totalCount % 15 != 0));
		// Footer state from the last page size: 0 gives noData, a partial page such as 7 gives
		// noMoreData, and a full page of 15 gives nomal.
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
		// In the subsidy mode the request is built from code, carCode, name and startIndex;
		// otherwise the shared key is used.
		if (flag.equals("njbt")) {
			new getBuTieMuLuAsyncTask().execute();
		} else {
			new getQueryResultAsyncTask().execute();
		}
	}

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
				// An empty box turns the button into the filter action (tvAction 0); any text
				// turns it into search (tvAction 1).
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

	/**
	 * Used by MyListAdapter so that null bean fields show as empty text.
	 */
	public String setNullToStr(String s) {
		return s == null ? "" : s;
	}

	@SuppressLint("NewApi")
	protected void initJiJuAllData() {
		application = (MyApp) getApplication();
		new getBuTieMuLuAsyncTask().execute();
	}

	/**
	 * Walks a three-level kind tree. Each top-level bean is kept, its children come from
	 * ddm.getChildren, and their children in turn, with null entries skipped at the lower two
	 * levels. All three levels are written to TABLE_NJLEIBIE. Then xlList1 is reloaded for the
	 * first top-level big class name and pmList1 for the first second-level small class name. Any
	 * exception is printed and leaves the lists as far as they got.
	 */
	@SuppressLint("NewApi")
	public void getKindsOfCarBean(KindsOfCarBean[] mapsNJ_Dl,
			IKindsOfCarManager ddm) {
		// Fresh lists, so repeated calls do not add to earlier results.
		dlList1 = new ArrayList<KindsOfCarBean>();
		xlList1 = new ArrayList<KindsOfCarBean>();
		pmList1 = new ArrayList<KindsOfCarBean>();
		try {
			for (int j = 0; j < mapsNJ_Dl.length; j++) {
				dlList1.add(mapsNJ_Dl[j]);
				KindsOfCarBean mapsNJ_XL[] = ddm
						.getChildren(mapsNJ_Dl[j].getCode());
				for (int i = 0; i < mapsNJ_XL.length; i++) {
					if (mapsNJ_XL[i] != null) {
						xlList1.add(mapsNJ_XL[i]);
						KindsOfCarBean[] mapsNJ_PM = ddm
								.getChildren(mapsNJ_XL[i].getCode());
						for (int k = 0; k < mapsNJ_PM.length; k++) {
							if (mapsNJ_PM[k] != null) {
								pmList1.add(mapsNJ_PM[k]);
							}
						}
					}
				}
			}
			database.InsertToDb(Optdb_interfce.TABLE_NJLEIBIE, dlList1);
			database.InsertToDb(Optdb_interfce.TABLE_NJLEIBIE, xlList1);
			database.InsertToDb(Optdb_interfce.TABLE_NJLEIBIE, pmList1);
			// An empty first or second level stops here, leaving the lists as stored rather than
			// reloaded.
			if (dlList1.size() != 0) {
				xlList1 = database
						.getSmallKindsOfCarBeanInfo("2", dlList1.get(0)
								.getBigClassName());
				if (xlList1.size() != 0) {
					pmList1 = database.getSmallKindsOfCarBeanPMInfo("3",
							xlList1.get(0).getSmallClassName());
				} else {
					return;
				}
			} else {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	private void getFirstCarCode() {

		if (dlList1 != null) {
			long dlcode = dlList1.get(0).getCode();
			if (xlList1 != null) {
				long xlcode = xlList1.get(0).getCode();
				if (pmList1 != null) {
					long pmcode = pmList1.get(0).getCode();
					if (pmcode == 0) {
						if (xlcode == 0) {
							pmcode = dlcode;
						} else {
							pmcode = xlcode;
						}
						try {
							code = Long.parseLong(application.getProvinceCode());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					if (0 != pmcode) {
						carCode = pmcode;
					}
				}
			}
			// Resets paging so the next subsidy fetch starts at the first row.
			startIndex = 0;
		}
	}

	/**
	 * Rebuilds the whole list from btmlList, which holds every subsidy row since the last reset,
	 * so each page adds to what is shown. Null text fields become "", and every row gets the
	 * currently chosen area. A null result is a failed fetch: it is reported, a further page keeps
	 * the rows already shown, and a first page shows none.
	 */
	private void initUINew(LoadOnGetList<PurchaseSubsidyBean> result) {
		List<NjBuTie> njBuTieList = new ArrayList<NjBuTie>();
		if (result == null)
			UIUtil.showMsg(this, "数据获取异常请重新获取");
		else
			btmlList.addAll(result.getList());
		// Rows are built when the fetch succeeded, or when it failed on a later page, so earlier
		// pages stay visible.
		if (result != null || startIndex != 0) {
			NjBuTie njBuTie;
			for (PurchaseSubsidyBean purchaseSubsidyBean : btmlList) {
				njBuTie = new NjBuTie();
				njBuTie.setCreateDate(purchaseSubsidyBean.getCreateDate());
				if (purchaseSubsidyBean.getGuid() != null) {
					njBuTie.setGuid(purchaseSubsidyBean.getGuid());
				}
				// xzqh stays null until a filter result has been received.
				njBuTie.setAdminAreaBean(xzqh);
				njBuTie.setName(purchaseSubsidyBean.getName() == null ? ""
						: purchaseSubsidyBean.getName());
				njBuTie.setSubsidies(purchaseSubsidyBean.getSubsidies() == null ? ""
						: purchaseSubsidyBean.getSubsidies());
				njBuTie.setDetailedParameters(purchaseSubsidyBean
						.getDetailedParameters() == null ? ""
						: purchaseSubsidyBean.getDetailedParameters());
				if (purchaseSubsidyBean.getKindsOfCarBean() != null) {
					njBuTie.setType(purchaseSubsidyBean.getKindsOfCarBean());
				}
				njBuTie.setSubsidiesArea(purchaseSubsidyBean
						.getSubsidiesArea());
				njBuTie.setMinSubsidies(purchaseSubsidyBean.getMinSubsidies());
				njBuTie.setMaxSubsidies(purchaseSubsidyBean.getMaxSubsidies());
				njBuTieList.add(njBuTie);
			}
		}
		setFootHintText();
		// A new adapter is bound each time, and onLoad then scrolls to the rows just added.
		mAdapterBTYL = new MyAdapterBTYL(SearchResultActivity.this, njBuTieList);
		listView.setAdapter(mAdapterBTYL);
		onLoad();
	}

	/**
	 * Returns the names of the given beans in the same order.
	 */
	private List<String> getNames(List<KindsOfCarBean> dlList2) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < dlList2.size(); i++) {
			list.add(dlList2.get(i).getName());
		}
		return list;
	}

	/**
	 * Shows each subsidy row as its detailed parameters split over two lines, with the subsidy
	 * amount at the end of the second line. title1, title2, jiage and rr are scratch values
	 * overwritten on every getView call.
	 */
	private class MyAdapterBTYL extends BaseAdapter {
		private String title1;
		private String title2;
		private String jiage;
		private List<NjBuTie> njBuTieList = new ArrayList<NjBuTie>();
		private String rr = "";

		public MyAdapterBTYL(Context context, List<NjBuTie> njBuTieList) {
			this.context = context;
			this.njBuTieList = njBuTieList;
			flater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return njBuTieList.size();
		}

		@Override
		public Object getItem(int position) {
			return njBuTieList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderBTYL holder = null;
			// Standard view holder reuse: a row is inflated and its text views are looked up only
			// when no recycled view is passed in.
			if (convertView == null) {
				holder = new ViewHolderBTYL();
				convertView = flater.inflate(R.layout.btml_list_first_item,
						null);
				TextView textTop = (TextView) convertView
						.findViewById(R.id.btml_TV1);
				TextView textBottomLeft = (TextView) convertView
						.findViewById(R.id.btml_TV2);
				TextView textBottomLeft1 = (TextView) convertView
						.findViewById(R.id.btml_TV3);
				holder.tvTitle1 = textTop;
				holder.tvTitle2 = textBottomLeft;
				holder.tvTitle3 = textBottomLeft1;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderBTYL) convertView.getTag();
			}
			final NiGoBean _obj = njBuTieList.get(position);
			// Never null here, because initUINew replaces null detailed parameters with "".
			String title = njBuTieList.get(position).getDetailedParameters();
			// characters per line depend on the screen width
			int length = 22;
			// A width over 1000 gives 40 characters and a width from 801 to 999 gives 30; anything
			// else, including exactly 1000, keeps 22.
			if (wigth > 1000) {
				length = 40;
			} else if (wigth > 800 && wigth < 1000) {
				length = 30;
			}
			// The first line takes the first length characters and the rest goes to the second
			// line. Example: a 50-character text at length 22 gives 22 and 28 characters.
			if (title.length() > length) {
				title1 = title.substring(0, length);
				title2 = title.substring(length, title.length());
			} else {
				title1 = title;
				title2 = "";
			}
			// Amount text is the subsidies string followed by "元".
			jiage = njBuTieList.get(position).getSubsidies() + "元";
			String datae = setTextStyle(title2, jiage, length);
			holder.tvTitle1.setText(title1);
			holder.tvTitle3.setText(datae);
			// A tap opens Btml_SecondList with this row's bean.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, Btml_SecondList.class);
					intent.putExtra("bean", _obj);
					startActivity(intent);
				}
			});

			return convertView;
		}

		LayoutInflater flater;
		private Context context;

		/**
		 * Builds the second line from the rest of the text and the price. When both fit within
		 * length, one rr unit is added per missing character, two spaces at length 40 and three
		 * otherwise. Example: length 22, empty rest and "500元" give 18 units of three spaces
		 * before the price. When they do not fit, the rest is cut to length minus price length
		 * minus 2 and followed by ".." and the price. Example: length 22, 28 characters and a
		 * 4-character price give 16 characters, "..", and the price, 22 characters in all.
		 */
		public String setTextStyle(String data, String data1, int length) {
			String temp = "";
			if (length == 40) {
				rr = "  ";
			} else {
				rr = "   ";
			}
			if ((data.length() + data1.length()) <= length) {
				for (int i = 0; i < (length - data1.length() - data.length()); i++) {
					temp = temp + rr;
				}
				String title2 = data + temp + data1;
				return title2;
			} else {
				String L = data.substring(0, length - data1.length() - 2)
						+ ".." + data1;
				return L;
			}
		}
	}

	/**
	 * Shows news rows, casting each item by the outer flag. Items gathered across pages are passed
	 * in as the same list that dataList holds.
	 */
	class MyListAdapter extends BaseAdapter {
		private ArrayList<TaskNews> _items = new ArrayList<TaskNews>();
		LayoutInflater flater;
		private Context context;

		public MyListAdapter(Context context, ArrayList<TaskNews> items,
				String type) {
			this.context = context;
			// A null list leaves the adapter with an empty list.
			if (items != null)
				this._items = items;
			flater = LayoutInflater.from(context);
		}

		@SuppressLint("NewApi")
		@Override
		public int getCount() {
			return _items.size();
		}

		@Override
		public Object getItem(int position) {
			return _items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = flater.inflate(R.layout.query_result_list, null);
				TextView textTop = (TextView) convertView
						.findViewById(R.id.text_top);
				TextView textBottomLeft = (TextView) convertView
						.findViewById(R.id.text_bottom_left);
				TextView textBottomRight = (TextView) convertView
						.findViewById(R.id.text_bottom_right);
				TextView date = (TextView) convertView
						.findViewById(R.id.text_date_right);
				ImageView image = (ImageView) convertView
						.findViewById(R.id.image);
				// The date view is made visible once, when the row is inflated.
				date.setVisibility(View.VISIBLE);
				holder.setTvTitleTop(textTop);
				holder.setTvTitleBootomLeft(textBottomLeft);
				holder.setTvTitleBootomRight(textBottomRight);
				holder.setTvTitleDateLeft(date);
				holder.setImage(image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final TaskNews obj = _items.get(position);
			TaskNews news = obj;
			String name = "";
			String count = "";
			String tel = "";
			String unitName = "";
			String date = "";
			// Job rows show the work type, contact, phone, creation date and mus followed by " 亩".
			// Machine rows leave the date empty and show the count followed by " 辆". Supply rows
			// add the goods unit name when there is one.
			if (flag.equals("job")) {
				WorkTaskNewsBean bean = (WorkTaskNewsBean) news;
				name = bean.getWorkType().getName();
				unitName = bean.getContactor();
				tel = bean.getContactMobileNumber();
				date = bean.getCreateDateStr();
				count = bean.getMus() + " 亩";
			} else if (flag.equals("machine")) {
				CarTaskNewsBean bean = (CarTaskNewsBean) news;
				if (bean.getCarTypeNew() != null) {
					name = bean.getCarTypeNew().getName();
				}
				unitName = bean.getContactor();
				tel = bean.getContactMobileNumber();
				count = bean.getCount() + " 辆";
			} else if (flag.equals("supply")) {
				SupplyAndDemandTaskNewsBean bean = (SupplyAndDemandTaskNewsBean) news;
				name = bean.getGoodsName();
				unitName = bean.getContactor();
				tel = bean.getContactMobileNumber();
				count = bean.getCount()
						+ (bean.getGoodsUnit() == null ? "" : bean
								.getGoodsUnit().getName());
			}
			// A null item shows only "无数据" in the top line and gets no click handler.
			if (obj != null) {
				holder.getTvTitleTop().setText(
						setNullToStr(name) + "  " + setNullToStr(count));
				holder.getTvTitleBootomLeft().setText(setNullToStr(unitName));
				holder.getTvTitleBootomRight().setText(setNullToStr(tel));
				holder.getTvTitleDateLeft().setText(setNullToStr(date));
				// expired entries are shown in red, current ones in the row's own colours, since
				// a recycled row may come from an expired entry
				if (obj.getEndDate().getTime() < DateUtil.parseDate(
						currentdata, "yyyy-MM-dd HH:mm:ss").getTime()) {
					holder.getTvTitleTop().setTextColor(
							getResources().getColor(R.color.red));
					holder.getTvTitleBootomLeft().setTextColor(
							getResources().getColor(R.color.red));
					holder.getTvTitleBootomRight().setTextColor(
							getResources().getColor(R.color.red));
				} else {
					holder.getTvTitleTop().setTextColor(
							getResources().getColor(R.color.text_main));
					holder.getTvTitleBootomLeft().setTextColor(
							getResources().getColor(R.color.text_hint));
					holder.getTvTitleBootomRight().setTextColor(
							getResources().getColor(R.color.text_hint));
				}
				// A tap opens QueryDetailActivity with the row's bean and the current mode string.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								QueryDetailActivity.class);
						intent.putExtra("bean", obj);
						intent.putExtra("flag", flag);
						startActivity(intent);
					}
				});
			} else {
				holder.getTvTitleTop().setText("无数据");
			}

			return convertView;
		}
	}

	/**
	 * Holds a news row's views. The date-left accessors read and write the tvTitleDateRight field.
	 */
	class ViewHolder {
		public TextView getTvTitleTop() {
			return tvTitleTop;
		}

		public void setTvTitleTop(TextView tvTitleTop) {
			this.tvTitleTop = tvTitleTop;
		}

		public TextView getTvTitleBootomLeft() {
			return tvTitleBootomLeft;
		}

		public void setTvTitleBootomLeft(TextView tvTitleBootomLeft) {
			this.tvTitleBootomLeft = tvTitleBootomLeft;
		}

		public TextView getTvTitleDateLeft() {
			return tvTitleDateRight;
		}

		public void setTvTitleDateLeft(TextView tvTitleDateLeft) {
			this.tvTitleDateRight = tvTitleDateLeft;
		}

		public TextView getTvTitleBootomRight() {
			return tvTitleBootomRight;
		}

		public void setTvTitleBootomRight(TextView tvTitleBootomRight) {
			this.tvTitleBootomRight = tvTitleBootomRight;
		}

		public ImageView getImage() {
			return image;
		}

		public void setImage(ImageView image) {
			this.image = image;
		}

		private TextView tvTitleTop;
		private TextView tvTitleBootomLeft;
		private TextView tvTitleDateRight;
		private TextView tvTitleBootomRight;
		private ImageView image;
	}

	/**
	 * Holds a subsidy row's views; getView fills tvTitle1 and tvTitle3.
	 */
	class ViewHolderBTYL {
		public TextView tvTitle1;
		public TextView tvTitle2;
		public TextView tvTitle3;
	}

	/**
	 * Fetches one page of subsidy rows. Background results are handed to initUINew on the UI
	 * thread, which also dismisses the dialog.
	 */
	private class getBuTieMuLuAsyncTask extends
			AsyncTask<Void, Void, LoadOnGetList<PurchaseSubsidyBean>> {
		Dialog pd = null;

		@Override
		protected void onPreExecute() {
			if (SearchResultActivity.this != null) {
				// RepairUtils.myShowDialog is given 5. isFirst is cleared so later pages and
				// refreshes load without a dialog.
				if (isFirst) {
					pd = RepairUtils.myShowDialog(
							SearchResultActivity.this, 5);
					isFirst = false;
				}
			}
		}

		@SuppressLint("NewApi")
		@Override
		protected LoadOnGetList<PurchaseSubsidyBean> doInBackground(
				Void... params) {
			LoadOnGetList<PurchaseSubsidyBean> dataList = null;
			try {
				// The client context is cached on the application, so it is created at most once
				// and reused by both tasks.
				ClientContext clientContext = application.getClientContext();
				if (clientContext == null) {
					clientContext = ClientContext.getClientContext(
							"http://agri-info.example",
							"anonymous", "anonymous");
					application.setClientContext(clientContext);
				}
				IPurchaseSubsidyManager manager = clientContext
						.getManager(IPurchaseSubsidyManager.class);
				// A new key is built on every run from code, carCode, page size 15 and the current
				// offset.
				SelectAllCarKey key = new SelectAllCarKey();
				key.setAreaCode(code);
				key.setCarCode(carCode);
				key.setSize(15);
				key.setStartIndex(startIndex);
				// The search text stays until the next search, so later pages and refreshes keep
				// the filter.
				if (name != null && name != "") {
					key.setFuzzyQuery(name);
				}
				dataList = manager.getAllCar(key);

				// The first page drops earlier subsidy rows before initUINew rebuilds the list
				// from btmlList.
				if (startIndex == 0)
					btmlList = new ArrayList<PurchaseSubsidyBean>();
				// Offset and page size change only after a successful fetch, which is what onLoad,
				// onLoadMore and the footer read.
				startIndex = startIndex + dataList.getList().size();
				totalCount = dataList.getList().size();

			} catch (Exception e) {
				// removeDialog(1) is called from the background thread when the fetch throws.
				removeDialog(1);
				e.printStackTrace();
			}
			// On failure dataList stays null and the paging counters stay unchanged.
			return dataList;
		}

		@Override
		protected void onPostExecute(LoadOnGetList<PurchaseSubsidyBean> result) {
			super.onPostExecute(result);
			// initUINew runs before the dialog is dismissed, so the dialog covers the list
			// rebuild.
			initUINew(result);
			if (pd != null) {
				pd.dismiss();
			}
		}
	}

	/**
	 * Fetches one page of news for the current mode with the shared key, sorted by distance from
	 * the application's location, and appends it to dataList.
	 */
	private class getQueryResultAsyncTask extends
			AsyncTask<Void, Void, LoadOnGetList<? extends TaskNews>> {
		Dialog pd = null;

		@Override
		protected void onPreExecute() {
			// The reset happens on the UI thread before the fetch, so a refresh or new search
			// replaces the list instead of growing it.
			if (startIndex == 0) {
				dataList = new ArrayList<TaskNews>();
			}
			if (isFirst) {
				pd = ProgressDialogStyle.createLoadingDialog(
						SearchResultActivity.this, null);
				pd.show();
				isFirst = false;
			}
		}

		@Override
		protected LoadOnGetList<? extends TaskNews> doInBackground(
				Void... params) {
			// This empty result is returned when the fetch throws or when flag matches none of the
			// three modes.
			LoadOnGetList<? extends TaskNews> jobnewslist = new LoadOnGetList<TaskNews>();
			try {
				MyApp application = (MyApp) getApplication();
				ClientContext clientContext = application.getClientContext();
				if (clientContext == null) {
					clientContext = ClientContext.getClientContext(
							"http://agri-info.example",
							"anonymous", "anonymous");
					application.setClientContext(clientContext);
				}
				INewsManager manager = clientContext
						.getManager(INewsManager.class);
				// key is the activity's shared field, so the offset and the search param set here
				// carry over into later pages and refreshes.
				key.setStartIndex(startIndex);
				// Search text is sent as the one param on the "contactor" field, so the previous
				// search's param is dropped first.
				for (Iterator<SelectNewsParam> it = key.getParams().iterator(); it.hasNext();) {
					if ("contactor".equals(it.next().getFieldName())) {
						it.remove();
					}
				}
				if (name != null && !"".equals(name)) {
					SelectNewsParam param = new SelectNewsParam("contactor");
					param.setSearch(name);
					key.addParams(param);
				}
				// nearest entries first
				key.setSortField("POWER(longitude-" + application.getLon()
						+ ", 2)+POWER(latitude-" + application.getLat()
						+ ", 2)  ");
				key.setSort(SortType.ASC);
				Log.wtf("flag", flag);
				if ("job".equals(flag)) {
					jobnewslist = manager.get(WorkTaskNewsBean.class, key);
				} else if ("machine".equals(flag)) {
					jobnewslist = manager.get(CarTaskNewsBean.class, key);
				} else if ("supply".equals(flag)) {
					jobnewslist = manager.get(
							SupplyAndDemandTaskNewsBean.class, key);
				}
				// Offset and last page size are updated in the background before onPostExecute
				// runs.
				startIndex = startIndex + jobnewslist.getList().size();
				totalCount = jobnewslist.getList().size();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return jobnewslist;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(LoadOnGetList<? extends TaskNews> result) {
			// Appends the new page to the accumulated rows, then rebuilds the list with initUI and
			// finally closes the dialog.
			dataList.addAll((ArrayList<TaskNews>) result.getList());
			Log.wtf("jobnewslist", result.getList().size() + "");
			initUI(dataList);
			if (pd != null) {
				pd.dismiss();
			}
		}
	}

}
