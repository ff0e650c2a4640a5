/*
 * Shows a list of nearby service points around one latitude and longitude, lets the user narrow it
 * by range, category and sort order, and can send a group SMS to the selected rows. onCreate runs
 * initParam, initWidgets, initListeners and initUI in that order, so the widgets exist before
 * listeners attach and before the first query runs. Categories 0 to 3 query the position manager
 * on a background thread with a SelectPoiKey and append pages of 15 to reslist. Category 4 runs an
 * AMap keyword search around the same point and shows one page at a time. The fields idxPoiType,
 * startIndex, totalCount and ChangeOld are shared by both paths and decide which one a refresh or
 * load-more takes.
 */
package com.cyvonia.njt.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.cyvonia.mobile.nigo.comeclose.bean.PoiSortType;
import com.cyvonia.mobile.nigo.comeclose.bean.app.gps.UserPositionBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleCode;
import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.manager.app.IPositionManager;
import com.cyvonia.mobile.nigo.comeclose.manager.app.SelectPoiKey;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.R;
import com.cyvonia.njt.adapter.PoiSearchResultAdapter;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.model.CModuleBean;
import com.cyvonia.njt.model.ModuleType;
import com.cyvonia.njt.util.Constants;
import com.cyvonia.njt.util.DateUtil;
import com.cyvonia.njt.util.ReturnObject;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.DialogWithList;
import com.cyvonia.njt.widget.NjtTitleBar;
import com.cyvonia.njt.widget.ProgressDialogStyle;
import com.cyvonia.njt.widget.XListView;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

/**
 * 描述：获取查询结果信息
 */
@TargetApi(8)
public class PoiSearchResultActivity extends Activity implements
		XListView.IXListViewListener, View.OnClickListener {
	private Context context = this;
	private String tag = getClass().getName();
	/**
	 * Name of the role category used by the previous query. genSelectPoiKey and the bank search
	 * compare it with the current category's name and restart paging at 0 when the two differ.
	 */
	private String ChangeOld = "维修点";    //记住前一次是什么类型
	/**
	 * strsRange and rangeValues are both read with idxRange, so they must keep the same length and
	 * order.
	 */
	private static final String[] strsRange = Constants.strPoiRange;
	private static final double[] rangeValues = Constants.poiRangeValues;
	private static final String[] strsSortType = Constants.strPoiSortType;
	/**
	 * Dialog choices: idxRange and idxSortType index the range and sort tables. idxPoiType 0 to 3
	 * comes from the module flag or the intent, 3 selects the search layout, and 4 selects the
	 * bank search path.
	 */
	private int idxRange = 0;
	private int idxPoiType = 0;
	private int idxSortType = 0;
	/**
	 * Indexed by idxSortType, so its positions must line up with strsSortType.
	 */
	public static final PoiSortType[] poiSortTypeValues = new PoiSortType[] {
			PoiSortType.RANGE_ASC, PoiSortType.RANGE_ASC,
			PoiSortType.RANGE_DESC };

	private MyApp application;
	private OptsharepreInterface sharePre;
	private PoiSearchResultAdapter listAdapter;
	/**
	 * reslist holds every page loaded on the server path. resArray is the snapshot of it handed to
	 * a new adapter.
	 */
	private ArrayList<UserPositionBean> reslist = new ArrayList<UserPositionBean>();
	private UserPositionBean[] resArray = new UserPositionBean[0];

	private XListView listView;
	private NjtTitleBar njtTitleBar;

	private Button btnRange;
	private Button btnPoiType;
	private Button btnSortType;
	private View poi_search_method;
	private ProgressDialog progDialog = null; // 进度条

	private CheckBox cbSelectAll; // 全选
	private Button btnSendSms;
	private Button btnPrev;
	private Button btnNext;
	private Button actionRight;

	/**
	 * startIndex is the offset of the next server page, which is the count of rows loaded so far.
	 * totalCount is the number of rows shown, which drives the footer state.
	 */
	private long startIndex = 0;
	private int totalCount = 0;

	/**
	 * searchRange is the bank search radius in meters. currentPage starts at 1, and the code
	 * passes currentPage - 1 to the search.
	 */
	private int searchRange = 1000;
	private int currentPage = 1;

	private double latitude;
	private double longitude;
	private AdminAreaBean xzqh;
	private CModuleBean moduleBean = null;// 获取传过来的cmod

	private Button backLeft;

	private EditText etSearch;

	private String title;

	private int tvAction;

	private ImageView ivDeleteText;

	private String name = "";
	private boolean isFirst = true;
	private String TAG = getClass().getName();
	/**
	 * These three labels build the title as Range-Character-SortType. Each dialog replaces one of
	 * them.
	 */
	private String Character = "维修点";
	private String Range = "默认";
	private String SortType = "由近到远";

	/**
	 * These drawables are static, so each new instance overwrites them in initParam.
	 */
	public static Drawable IMG_BG_CHECKED;// 选中时图标
	public static Drawable IMG_BG;
	private LocationManager locationManager; // GPS定位引用
	/**
	 * POI信息查询
	 */
	private PoiSearch.Query query; // Poi查询条件类
	private PoiSearch poiSearch;
	private PoiResult poiResult; // poi返回的结果

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doinit();
	}

	private void doinit() {
		initParam();
		initWidgets();
		initListeners();
		initUI();
	}

	/**
	 * 初始化参数
	 */
	private void initParam() {
		// If the intent carries a "moduleBean" extra, the coordinates come from the application's
		// last known position and the module flag picks the category. Otherwise the "id",
		// "latitude" and "longitude" extras are used, with Constants.ZHENGZHOU as the default
		// point.
		IMG_BG_CHECKED = getResources().getDrawable(
				R.drawable.img_checkbox_checked);
		IMG_BG = getResources().getDrawable(R.drawable.img_checkbox);

		this.application = (MyApp) getApplication();
		this.sharePre = new OptsharepreInterface(this);
		moduleBean=(CModuleBean) this.getIntent().getSerializableExtra("moduleBean");
		if (null != moduleBean) {
			// 获取经纬度坐标
			latitude = this.application.getLat();
			longitude = this.application.getLon();

			// zbjxs maps to 1, zbjyz to 2 and zbjs to 3. The other listed flags map to 0, and an
			// unlisted flag keeps the field default of 0.
			switch (moduleBean.getModuleFlag()) {
			case zbwxd:
				idxPoiType = 0;
				break;
			case zbnjj:
				idxPoiType = 0;
				break;
			case zbhzs:
				idxPoiType = 0;
				break;
			case zbjxs:
				idxPoiType = 1;
				break;
			case zbjyz:
				idxPoiType = 2;
				break;
			case zbjz:
				idxPoiType = 0;
				break;
			case zbjs:
				idxPoiType = 3;
				break;
			default:
				break;
			}
		} else {
			idxPoiType = getIntent().getIntExtra("id", 0);
			latitude = getIntent().getDoubleExtra("latitude",
					Constants.ZHENGZHOU.getLatitude());
			longitude = getIntent().getDoubleExtra("longitude",
					Constants.ZHENGZHOU.getLongitude());
		}
	}

	/**
	 * 初始化组件
	 */
	private void initWidgets() {
		// Resizes the window for the soft keyboard and starts with the keyboard hidden.
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN );
		setContentView(R.layout.poi_search_result);
		// Only category 3 looks up the search bar controls, so those fields stay null for every
		// other category.
		if (idxPoiType == 3) {
			title = "搜索结果";
			findViewById(R.id.topop).setVisibility(View.GONE);
			backLeft = (Button) findViewById(R.id.backleft);

			actionRight = (Button) findViewById(R.id.actionright);

			etSearch = (EditText) findViewById(R.id.etSearch);
			ivDeleteText = (ImageView) findViewById(R.id.ivDeleteText);

		} else {
			title = Range + "-" + Character + "-" + SortType;
		}
		View rlTitleBar = findViewById(R.id.titleBarStub);
		// The title bar's back action finishes this activity.
		njtTitleBar = TitleBarUtil.createTitleBar(this, rlTitleBar, title,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						PoiSearchResultActivity.this.finish();
					}
				});
		btnRange = (Button) findViewById(R.id.btnRange);
		btnPoiType = (Button) findViewById(R.id.btnCharacter);
		btnSortType = (Button) findViewById(R.id.btnSortType);

		listView = (XListView) findViewById(R.id.listView);

		cbSelectAll = (CheckBox) findViewById(R.id.cbSelectAll);
		btnSendSms = (Button) findViewById(R.id.btnSendSms);

		// 搜索分类处理
		btnPrev = (Button) findViewById(R.id.btnPrev);
		btnNext = (Button) findViewById(R.id.btnNext);
		poi_search_method = (View) findViewById(R.id.linFillterBar);

	}

	/**
	 * 初始化监听器
	 */
	private void initListeners() {
		// 全选、全不选
		cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// The adapter is null until the first results arrive, so a toggle before then only
				// changes the checkbox caption.
				if (buttonView.isChecked()) {
					cbSelectAll.setText("  全不选");
					if (null != listAdapter) {
						listAdapter.selectAll();
					}
				} else {
					cbSelectAll.setText("  全选");
					if (null != listAdapter) {
						listAdapter.deSelectAll();
					}
				}

			}
		});

		this.btnRange.setOnClickListener(this);
		this.btnPoiType.setOnClickListener(this);
		this.btnSortType.setOnClickListener(this);
		this.btnSendSms.setOnClickListener(this);
		this.btnPrev.setOnClickListener(this);
		this.btnNext.setOnClickListener(this);

		// Pull-to-load makes XListView call onRefresh and onLoadMore on this activity.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
	}

	/**
	 * 初始化传递进来的值
	 */
	private void initUI() {
		this.setRange();
		this.setPoiType();
		this.setSortType();
		// The first query runs before category 3 hides the filter bar. The category is already
		// fixed by initParam at this point.
		this.doQuery();
		if (idxPoiType == 3) {
			// 隐藏。
			poi_search_method.setVisibility(View.GONE);
		}
	}

	/**
	 * 事件处理
	 */
	@Override
	public void onClick(View v) {
		// This builder is used only by the SMS confirmation.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (v.getId()) {
		case R.id.btnRange:
			DialogWithList.Builder dialog = new DialogWithList.Builder(this);
			dialog.setTitle("搜索范围");
			dialog.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog.setItems(strsRange,
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// In bank mode a range choice restarts at page 1 with a new radius,
							// and searchRangePOI dismisses the dialog. Other modes store idxRange,
							// clear the rows and restart the server query from offset 0.
							if (idxPoiType == 4) {
								currentPage = 1;
								searchRangePOI(dialog, which, currentPage - 1);
							} else {
								idxRange = which;
								setRange();
								reslist.clear();
								startIndex = 0;
								doQuery();
								dialog.dismiss();
							}
							Range = strsRange[which];
							title = Range + "-" + Character + "-" + SortType;
							njtTitleBar.getTvTitle().setText(title);
						}
					});
			dialog.create().show();
			break;
		case R.id.btnCharacter:
			DialogWithList.Builder dialog1 = new DialogWithList.Builder(this);
			dialog1.setTitle("搜索类别");
			dialog1.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			dialog1.setItems(UIUtil.getPoiSearchTypes(),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Item 3 of the category list switches to bank mode, idxPoiType 4.
							// Every other item index is used directly as idxPoiType. The bank
							// search restarts at page 1 with sort order 0.
							if (which == 3) {
								idxPoiType = 4;    //银行编号
								setPoiType();
								reslist.clear();
								currentPage = 1;
								doSearchQuery(searchRange, 0, currentPage - 1);
								dialog.dismiss();
							} else {
								idxPoiType = which;
								setPoiType();
								// 清空
								reslist.clear();
								startIndex = 0;
								doQuery();
								dialog.dismiss();
							}
							// The label is read at the list position, which stays 3 for the bank
							// item even though idxPoiType becomes 4.
							Character = UIUtil.getPoiSearchTypes().get(which);
							title = Range + "-" + Character + "-" + SortType;
							njtTitleBar.getTvTitle().setText(title);

						}
					});
			dialog1.create().show();
			break;

		case R.id.btnSortType:
			DialogWithList.Builder dialog2 = new DialogWithList.Builder(this);
			dialog2.setTitle("排序方式");
			dialog2.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog2.setItems(strsSortType,
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// In bank mode the sort is applied by searchOrder, which reruns the
							// search and reverses the page for order 2. Other modes rerun the
							// server query with poiSortTypeValues at the chosen index.
							if (idxPoiType == 4) {
								currentPage = 1;
								idxSortType = which;
								searchOrder(dialog, which, currentPage - 1);
							} else {
								idxSortType = which;
								setSortType();
								// 清空
								reslist.clear();
								startIndex = 0;
								doQuery();
								dialog.dismiss();
							}
							SortType = strsSortType[which];
							title = Range + "-" + Character + "-" + SortType;
							njtTitleBar.getTvTitle().setText(title);
						}
					});
			dialog2.create().show();
			break;

		case R.id.btnSendSms:
			builder.setMessage("您要群发短信吗？");
			builder.setPositiveButton("是",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The SMS screen opens only when at least one row is selected.
							// Otherwise the user is prompted to pick one.
							String[] mobiles = listAdapter.getSelectedMobiles();
							if (mobiles.length > 0) {
								UIUtil.sendSmsUi(PoiSearchResultActivity.this,
										mobiles, "");
							} else {
								UIUtil.showMsg(PoiSearchResultActivity.this,
										"请先在列表中选择一项");
							}
						}
					});
			builder.setNegativeButton("否",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			builder.create().show();

			break;
		// Both list results arrive through scrolling, so these buttons only show a message.
		case R.id.btnPrev:
			UIUtil.showMsg(this, "已显示全部信息，无更多内容");
			break;
		case R.id.btnNext:
			UIUtil.showMsg(this, "已显示全部信息，无更多内容");
			break;
		}
	}

	/**
	 * These setters always reset the button captions to fixed labels, because the current choices
	 * appear in the title instead.
	 */
	private void setRange() {
		btnRange.setText("搜索范围");
	}

	private void setPoiType() {
		btnPoiType.setText("搜索类别");
	}

	private void setSortType() {
		btnSortType.setText("排序方式");
	}

	/**
	 * 构造SelectPoiKey
	 * 
	 * @return 查询条件
	 */
	private SelectPoiKey genSelectPoiKey() {
		// The page size of 15 matches the modulo-15 checks in onLoadMore and setFootHintText.
		SelectPoiKey key = new SelectPoiKey();
		key.setSize(15);
		key.setLatitude(latitude);
		key.setLongitude(longitude);

		// zbjs 模块时范围固定为 10000
		if (moduleBean != null && moduleBean.getModuleFlag().equals(ModuleType.zbjs)) {
			// The zbjs module always searches a fixed 10000 range. Other categories use the
			// rangeValues entry at idxRange.
			key.setRange_kilometer(10000D);
		} else {
			key.setRange_kilometer(rangeValues[idxRange]);
		}
		key.setRoleCodes(new int[] { UIUtil.getRoleCode(idxPoiType) });
		key.setPoiSortType(poiSortTypeValues[idxSortType]);
		// This method can reset startIndex and update ChangeOld, so call it once for each query.
		// The offset is kept for zbjs, and for other categories only while the category name
		// equals ChangeOld. A new category starts again at offset 0.
		if (moduleBean != null && moduleBean.getModuleFlag().equals(ModuleType.zbjs)) {
			key.setStartIndex(startIndex);
		} else if (this.ChangeOld.equals(UIUtil.getPoiSearchRoleCodes()
				.get(idxPoiType).getName())) {
			key.setStartIndex(startIndex);
		} else {
			startIndex = 0;
			ChangeOld = UIUtil.getPoiSearchRoleCodes().get(idxPoiType)
					.getName();
			key.setStartIndex(startIndex);
		}

		Log.e(tag, idxRange + "rangeValues=" + rangeValues[idxRange]
				+ "--idxRange=" + idxRange + "--" + "--RoleCodes="
				+ UIUtil.getRoleCode(idxPoiType) + "idxPoiType=" + idxPoiType
				+ "--" + "--poiSortTypeValues="
				+ poiSortTypeValues[idxSortType] + "--startIndex=" + startIndex);
		return key;
	}

	/**
	 * 当前所选类别的角色名称
	 * 
	 * @return
	 */
	private String getUserTypeName() {
		return UIUtil.getPoiSearchRoleCodes().get(idxPoiType).getName();
	}

	/**
	 * The key is built on the UI thread, and only the network call runs in the task.
	 */
	private void doQuery() {
		QueryPoiResultTask task = new QueryPoiResultTask();
		task.execute(new SelectPoiKey[] { genSelectPoiKey() });

	}

	@SuppressWarnings("unchecked")
	private void inItListView(UserPositionBean[] resArray) {
		this.setFootHintText();
		this.listAdapter = new PoiSearchResultAdapter(this, resArray);
		this.listAdapter.setSelectRoleCode(UIUtil.getPoiSearchRoleCodes().get(
				idxPoiType));
		this.listView.setAdapter(listAdapter);

		this.onLoad();
		dissmissProgressDialog();
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Bank mode restarts at page 1 with sort order 0. onLoad runs at once because the search
		// returns later. Other modes set startIndex to 0, so onPostExecute drops the old rows
		// before adding new ones.
		if (idxPoiType == 4) {
			startIndex = 0;
			currentPage = 1;
			doSearchQuery(searchRange, 0, currentPage - 1);
			this.onLoad();

		} else {
			startIndex = 0;
			doQuery();
		}

	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		// A multiple of 15 means the last page was full, so more rows may exist. For example, 30
		// loads again, 37 shows "no more", and 0 also passes. In bank mode the search callback
		// advances startIndex.
		if (startIndex % 15 == 0) {
			if (idxPoiType == 4) {
				currentPage = currentPage + 1;
				doSearchQuery(searchRange, idxSortType, currentPage - 1);
				this.onLoad();
			} else {
				doQuery();
			}
		} else {
			UIUtil.showMsg(this, "没有更多");
			this.onLoad();
		}
	}

	/**
	 * 上拉下拉刷新后事件
	 */
	private void onLoad() {
		listView.setSelection((int) startIndex - this.totalCount);
		// Ends both the pull and load indicators and stamps the refresh time in MM/dd HH:mm:ss.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateUtil.getTimeStamp(new Date(), "MM/dd HH:mm:ss"));
	}

	/**
	 * 设置页脚文字显示
	 */
	public void setFootHintText() {
		// For example, 0 rows shows no data, 22 rows (a partial last page) shows no more data, and
		// 30 rows leaves loading enabled.
		if (totalCount == 0) {
			listView.setListFooteState(XListView.ListFooteState.noData);
		} else if (totalCount % 15 != 0) {
			listView.setListFooteState(XListView.ListFooteState.noMoreData);
		} else {
			listView.setListFooteState(XListView.ListFooteState.nomal);
		}
		listView.showNoData();

	}

	/**
	 * The loading dialog is shown on the UI thread before the call and dismissed in onPostExecute
	 * when the result arrives.
	 */
	private class QueryPoiResultTask extends AsyncTask<SelectPoiKey, Void,
			ReturnObject> {
		Dialog pd = null;

		@Override
		protected void onPreExecute() {
			pd = ProgressDialogStyle.createLoadingDialog(
					PoiSearchResultActivity.this, null);
			pd.show();
		}

		@Override
		protected ReturnObject doInBackground(SelectPoiKey... params) {
			ReturnObject ro = new ReturnObject();
			SelectPoiKey key = params[0];
			try {
				// The client context is created on first use and stored in the application, so
				// later tasks reuse it.
				ClientContext context = application.getClientContext();
				if (context == null) {
					context = ClientContext.getClientContext(
							"http://agri-info.example", "anonymous", "anonymous");
					application.setClientContext(context);
				}
				IPositionManager ipositionmanager = context
						.getManager(IPositionManager.class);
				// isSuccess is set only after the call returns. A LoginException, or an
				// UndeclaredThrowableException in the general handler, records the failure, and
				// any other exception is only printed.
				ro.data = ipositionmanager.getPoisBySelectKey(key);
				ro.isSuccess = true;
			} catch (LoginException e) {
				ro.isSuccess = false;
				ro.exception = e;
				e.printStackTrace();
			} catch (Exception e) {
				if (e instanceof UndeclaredThrowableException) {
					ro.isSuccess = false;
					ro.exception = e;
				}
				// 其他未知异常
				e.printStackTrace();
			}

			return ro;
		}

		@Override
		protected void onPostExecute(ReturnObject result) {
			if (pd != null) {
				pd.dismiss();
			}
			// A start offset of 0 marks a fresh query from a refresh or a filter change, so
			// earlier rows are dropped before this page is added.
			if (startIndex == 0 || reslist.size() == 0) {
				reslist.clear();
				startIndex = 0;
			}
			// result.data is expected to be a UserPositionBean array. An empty array sets
			// totalCount to 0, which the footer shows as no data. A failure is reported, and the
			// footer keeps counting the rows still shown.
			if (result.isSuccess
					&& ((UserPositionBean[]) result.data).length > 0) {

				reslist.addAll(Arrays.asList(((UserPositionBean[]) result.data)));
				Log.wtf("几条数据？", reslist.size() + "");
				totalCount = reslist.size();
				// The offset grows by the page length. For example, 15 plus a full page of 15
				// gives 30 for the next request.
				startIndex = startIndex + ((UserPositionBean[]) result.data).length;
			} else if (result.isSuccess) {
				totalCount = 0;
			} else {
				UIUtil.showMsg(PoiSearchResultActivity.this, "数据获取异常请重新获取");
				totalCount = reslist.size();
			}
			resArray = reslist.toArray(new UserPositionBean[reslist.size()]);
			inItListView((UserPositionBean[]) resArray);

		}
	}

	/**
	 * Shows the spinner first. Categories 0 to 2 go back to the server query, and inItListView
	 * later dismisses the spinner. Only category 4 uses searchRange, orderId and currentPage.
	 */
	protected void doSearchQuery(int searchRange, int orderId, int currentPage) {

		showProgressDialog(); // 显示进度框
		switch (idxPoiType) {
		case 0:
			doQuery();
			break;
		case 1:
			doQuery();
			break;
		case 2:
			doQuery();
			break;
		case 3:
			break;
		case 4:
			String poiString = "银行";
			poiSearch(poiString, searchRange, orderId, currentPage);
			break;
		default:
			break;
		}
	}

	private void poiSearch(String poiString, int searchRange, final int orderId,
			int currentPage) {
		// Keyword search with empty type and city fields, returning up to 15 items on the given
		// page.
		query = new PoiSearch.Query(poiString, "", "");
		query.setPageSize(15);// 设置每页最多返回多少条poiitem
		query.setPageNum(currentPage);// 设置查询页码
		poiSearch = new PoiSearch(this, query);
		System.out.println("-------------------经度：" + this.latitude + "------纬度："
				+ this.longitude + "--------");
		LatLonPoint lp = new LatLonPoint(this.latitude, this.longitude);

		// Limits the search to a circle of searchRange meters around the current coordinates.
		PoiSearch.SearchBound bound = new PoiSearch.SearchBound(lp, searchRange);
		poiSearch.setBound(bound);// 设置周边搜索的中心点以及区域
		poiSearch
				.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

					@Override
					public void onPoiSearched(PoiResult result, int rCode) {
						dissmissProgressDialog();// 隐藏对话框
						// Only rCode 0 is handled. Any other code leaves the list as it was.
						if (rCode == 0) {
							if (result != null && result.getQuery() != null) {// 搜索poi的结果
								poiResult = result;
								ArrayList<PoiItem> poiItems = poiResult
										.getPois();// 取得当前页的poiitem数据
								ArrayList<UserPositionBean> listPOI = new ArrayList<UserPositionBean>();
								for (PoiItem poi : poiItems) {
									UserPositionBean upb = new UserPositionBean();
									upb.setUserName(poi.getTitle());
									upb.setProvince(poi.getSnippet());
									upb.setSim(poi.getTel());
									upb.setLatitude(poi.getLatLonPoint()
											.getLatitude());
									upb.setLongitude(poi.getLatLonPoint()
											.getLongitude());
									listPOI.add(upb);
								}
								// Orders 0 and 1 keep the search's order, and order 2 reverses the
								// page.
								if (orderId != 0) {
									if (orderId != 1) {
										Collections.reverse(listPOI);
									}
								}
								// An empty page keeps the previous adapter on screen.
								if (listPOI.size() > 0) {
									if (ChangeOld.equals(getUserTypeName())) {
										startIndex = startIndex
												+ listPOI.size();
									} else {
										startIndex = 0;
										ChangeOld = UIUtil
												.getPoiSearchRoleCodes()
												.get(idxPoiType).getName();
									}
									// Unlike the server path, the adapter here holds only the
									// current page, and totalCount counts only that page.
									totalCount = listPOI.size();
									listAdapter = new PoiSearchResultAdapter(
											PoiSearchResultActivity.this,
											listPOI
													.toArray(new UserPositionBean[listPOI
															.size()]));
									listAdapter.setSelectRoleCode(UIUtil
											.getPoiSearchRoleCodes().get(
													idxPoiType));
									listView.setAdapter(listAdapter);
								}
							} else {
								totalCount = 0;
							}
						}
					}

					@Override
					public void onPoiItemDetailSearched(PoiItemDetail arg0,
							int arg1) {

					}
				});
		poiSearch.searchPOIAsyn();// 异步搜索

	}

	/**
	 * 显示进度框
	 */
	private void showProgressDialog() {
		// One dialog is reused. It cannot be cancelled, so only dissmissProgressDialog hides it.
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setMessage("正在搜索:银行");
		progDialog.show();
	}

	/**
	 * 隐藏进度框
	 */
	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	/**
	 * Maps the dialog index to a radius in meters, from 0 as 1000 through 7 as 300000, and always
	 * uses sort order 0. An index outside 0 to 7 only clears the rows and leaves the dialog open.
	 */
	public void searchRangePOI(DialogInterface dialog, int which,
			int currentPage) {
		reslist.clear();
		switch (which) {
		case 0:
			searchRange = 1000;
			doSearchQuery(searchRange, 0, currentPage);
			dialog.dismiss();
			break;
		case 1:
			searchRange = 5000;
			doSearchQuery(searchRange, 0, currentPage);
			dialog.dismiss();
			break;
		case 2:
			searchRange = 10000;
			doSearchQuery(searchRange, 0, currentPage);
			dialog.dismiss();
			break;
		case 3:
			searchRange = 20000;
			doSearchQuery(searchRange, 0, currentPage);
			dialog.dismiss();
			break;
		case 4:
			searchRange = 30000;
			doSearchQuery(searchRange, 0, currentPage);
			dialog.dismiss();
			break;
		case 5:
			searchRange = 50000;
			doSearchQuery(searchRange, 0, currentPage);
			dialog.dismiss();

			break;
		case 6:
			searchRange = 100000;
			doSearchQuery(searchRange, 0, currentPage);
			dialog.dismiss();

			break;
		case 7:
			searchRange = 300000;
			doSearchQuery(searchRange, 0, currentPage);
			dialog.dismiss();
			break;
		}
	}

	/**
	 * The dialog index is passed straight through as the order id used by the bank search
	 * callback.
	 */
	private void searchOrder(DialogInterface dialog, int which, int currentPage) {
		switch (which) {
		case 0:
			reslist.clear();
			doSearchQuery(searchRange, 0, currentPage);
			dialog.dismiss();
			break;
		case 1:
			reslist.clear();
			doSearchQuery(searchRange, 1, currentPage);
			dialog.dismiss();
			break;
		case 2:
			reslist.clear();
			doSearchQuery(searchRange, 2, currentPage);
			dialog.dismiss();
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 with RESULT_OK stores the returned admin area and reloads from offset 0.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			AdminAreaBean xzqh = (AdminAreaBean) data
					.getSerializableExtra("xzqh");
			this.xzqh = xzqh;
			Log.wtf(TAG, xzqh.getCode() + "");
			isFirst = true;
			startIndex = 0;
			doQuery();

		}
	}

}
