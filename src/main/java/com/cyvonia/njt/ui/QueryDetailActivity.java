/*
 * Shows the detail page for one item passed in the launching Intent, choosing which rows to build
 * from the extra named flag and from the item's runtime type. Start-up runs in a fixed order:
 * parameters and a favorite record are prepared, views are bound, and a favorite lookup task is
 * launched. Only when that task calls back does initUI build the rows, so the favorite state is
 * known before any favorite toggle row is created. Rows go into two parallel lists: plain
 * label/value pairs in rlist and drawable TableRawItem rows in rlistWithDraw. Most branches render
 * rlistWithDraw into tbLayoutNew, while jobNew renders rlist into the table layout. The tel,
 * startPoint and endPoint values set while building rows are later read by the call and navigation
 * buttons, and for njbt the rows are built only after a background call fills in extra category
 * fields.
 */
package com.cyvonia.njt.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.Toast;

import com.amap.api.search.core.LatLonPoint;
import com.cyvonia.mobile.nigo.comeclose.bean.NiGoBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.DealerServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.DrivingSchoolServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.GasStationServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.RepairServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.ServiceCollectBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.coop.CooperBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.CollectionBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.gps.UserPositionBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.CarTaskNewsBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.SupplyAndDemandTaskNewsBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.TaskNews;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.WorkTaskNewsBean;
import com.cyvonia.mobile.nigo.comeclose.manager.base.ICarModelManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.management.FregmentFileRepair;
import com.cyvonia.njt.management.task.QueryFavorOrNotTask;
import com.cyvonia.njt.model.ModuleType;
import com.cyvonia.njt.model.NjBuTie;
import com.cyvonia.njt.model.TableRawItem;
import com.cyvonia.njt.util.TableRawUtils;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.ProgressDialogStyle;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示单个的POI信息
 */
@SuppressLint("NewApi")
public class QueryDetailActivity extends Activity implements OnClickListener {
	
	/**
	 * Used to read the stored user guid, which both the favorite record and the favorite lookup
	 * use.
	 */
	private OptsharepreInterface sharePre;
	/**
	 * Item to show, read from the Intent extra named bean. It may be null, in which case initUI
	 * shows a single placeholder row and hides the call and navigation buttons.
	 */
	private NiGoBean bean;
	/**
	 * Selects the branch in initUI. initParam calls equals on it directly, so the Intent must
	 * carry this extra.
	 */
	private String flag; // 详情类型：job、jobNew、machine、supply、service、cooper、njbt
	private View btnNav;
	private View btnPhoneCall;
	/**
	 * Container for the drawable rows built from rlistWithDraw, used by every branch except
	 * jobNew.
	 */
	private LinearLayout tbLayoutNew;
	/**
	 * Table that receives the null-bean placeholder row and the plain rows of the jobNew branch.
	 */
	private TableLayout linearLayout; // table格式
	/**
	 * Plain two-element label/value pairs. It is created in initUI only when bean is non-null, and
	 * getAddress searches it.
	 */
	private ArrayList<String[]> rlist;
	/**
	 * Rows drawn into tbLayoutNew. Depending on the factory used, a row can carry a dial action, a
	 * map action or a favorite toggle.
	 */
	private List<TableRawItem> rlistWithDraw=new ArrayList<TableRawItem>();
	/**
	 * Number dialed by the call button. It is null until a branch sets it, and for driving schools
	 * it is replaced with the school's contact number.
	 */
	private String tel;
	private int PADDING;
	private int MARGINMORE;
    /**
     * Device position cached by the application, read once in initParam and used as the route
     * start point.
     */
    private double mylat;
    private double mylon;
    private MyApp application;
    private View bottomLayout;
    private View btnSubmit;
    /**
     * Built only for repair-service items and passed to the repair screen by the submit button;
     * otherwise it stays null.
     */
    private UserPositionBean userPositionBean;
    /**
     * Favorite record for this item, prepared in initParam and handed to each favorite toggle row
     * when the row is created.
     */
    private CollectionBean collectionBean;
    /**
     * Nested inside collectionBean. Its name is filled in just before a service or cooper name row
     * with a favorite toggle is created.
     */
    private ServiceCollectBean serviceCollectBean;
    /**
     * Set by the favorite lookup callback before initUI runs, and read when each favorite toggle
     * row is created.
     */
    private boolean favorOrNot=false;
    /**
     * Item guid used for the favorite lookup, or an empty string when the item or its guid is
     * null.
     */
    private String collectionGuid;
    private String name;
    /**
     * Route end points for navigation. onClick treats a point at latitude 0 and longitude 0 the
     * same as a missing one.
     */
    private LatLonPoint startPoint;
    private LatLonPoint endPoint;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No saved state is restored, so the page is always rebuilt from the Intent extras.
		doinit();
	}

	/**
	 * Runs set-up in the order the code depends on: Intent data first, then views, then listeners
	 * on those views, then the favorite lookup. initUI is not called here; the lookup's callback
	 * calls it, and by then views and params are ready.
	 */
	private void doinit() {
		initParam();
		initWidgets();
		initListeners();
		toQuery();
	}

	/**
	 * Reads the item and flag from the Intent, loads dimensions and the cached position, and
	 * builds the favorite record. collectionBean and its nested serviceCollectBean both carry the
	 * item's guid as their guid.
	 */
	@SuppressLint("NewApi")
	private void initParam() {
	    application = (MyApp) getApplication();
		bean = (NiGoBean) getIntent().getSerializableExtra("bean");
		flag = getIntent().getStringExtra("flag");
		// Row padding and extra margin, used only by the placeholder row.
		PADDING = getResources().getDimensionPixelSize(R.dimen.padding);
		MARGINMORE = getResources().getDimensionPixelSize(R.dimen.marginMore);
		sharePre = new OptsharepreInterface(this);	
		
		mylat = application.getLat();
		mylon = application.getLon();
		
		collectionBean = new CollectionBean();
		// A null bean leaves every guid field null rather than failing here; initUI then shows the
		// placeholder row.
		String beanGuid = bean == null ? null : bean.getGuid();
		collectionBean.setGuid(beanGuid);
		collectionBean.setCreateDate();
		collectionBean.setAddPersonGuid(sharePre.getPres("guid"));
		
		collectionGuid = beanGuid==null?"":beanGuid;
		
		// The collection type is 6 for the service flag and 3 for every other flag, including
		// cooper and njbt.
		if(flag.equals("service")){
		    collectionBean.setTypeOfCollection(6);
		}else{
		    collectionBean.setTypeOfCollection(3);
		}
		collectionBean.setCollectionGuid(beanGuid);
		
		// The nested service record starts with only the guid. showTableLine or the cooper branch
		// sets its name later, before the favorite row that receives collectionBean is created.
		serviceCollectBean = new ServiceCollectBean();
		serviceCollectBean.setGuid(beanGuid);
		collectionBean.setCollection(serviceCollectBean);
	}

	/**
	 * Inflates the layout and binds views. The title bar's left action closes this page. The right
	 * action opens the main page with FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing
	 * main page instance are cleared, and then closes this page.
	 */
	private void initWidgets() {
		setContentView(R.layout.poi_detail);
		View rlTitleBar = findViewById(R.id.titleBarStub);
		TitleBarUtil.createTitleBar(this, rlTitleBar, "详细信息",
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				}, "首页", new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(QueryDetailActivity.this,
								NjtMainActivity.class);
						startActivity(intent);
						finish();
					}
				});
		
		linearLayout = (TableLayout) findViewById(R.id.tbLayout);
		bottomLayout = findViewById(R.id.optlayout);

		btnNav = this.findViewById(R.id.btnNav);
		btnPhoneCall = this.findViewById(R.id.btnPhoneCall);
		btnSubmit = this.findViewById(R.id.btnSubmit);
		tbLayoutNew = (LinearLayout) this.findViewById(R.id.tbLayoutNew);
	}

	/**
	 * All three buttons share onClick, which switches on the view id.
	 */
	private void initListeners() {
		btnNav.setOnClickListener(this);
		btnPhoneCall.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}

	/**
	 * Builds and renders the rows for bean according to flag; it is called from the favorite
	 * lookup callback. Each branch catches exceptions around its row building, but the render call
	 * sits outside the try. Rows added before a failure, such as a cast that does not match the
	 * flag, are therefore still shown. A flag matching no branch builds and renders nothing.
	 */
	private void initUI() {
		if (null == bean) {
			UIUtil.appendNewRow(this, linearLayout, "", "无信息可显示", PADDING,
					MARGINMORE, getResources().getDrawable(R.drawable.round_all));
			btnNav.setVisibility(View.GONE);
			btnPhoneCall.setVisibility(View.GONE);
		} else {
			// Created only on this path, so rlist stays null when bean is null.
			rlist = new ArrayList<String[]>();
			
			// For every TaskNews item, the phone number and both route points are set before the
			// flag branch runs. The start is the cached device position and the end is the item's
			// own coordinates.
			if (bean instanceof TaskNews) {
				try {
                    tel = ((TaskNews) bean).getContactMobileNumber();
                    startPoint = new LatLonPoint(mylat, mylon);
                    endPoint = new LatLonPoint(((TaskNews) bean)
                            .getLatitude(), ((TaskNews) bean).getLongitude());
                } catch (Exception e) {
                    e.printStackTrace();
                }
			}
			if (null != bean) {
				// Optional text rows are added only when their value is non-null and non-empty,
				// while the area and price rows are always added. The phone row gets a dial
				// action, and the address row gets a map action routed from startPoint to
				// endPoint.
				if ("job".equals(flag)) {
					try {
						WorkTaskNewsBean workTaskNewsBean = (WorkTaskNewsBean) bean;

						if (null != workTaskNewsBean.getNewsType()
								&& null != workTaskNewsBean.getNewsType()
										.getName()
								&& !TextUtils.isEmpty(workTaskNewsBean
										.getNewsType().getName())) {
							rlist.add(new String[] {"信息类别：",workTaskNewsBean.getNewsType().getName()});
							rlistWithDraw.add(TableRawUtils
									.newTableRawItemWithOutDraw(
											"信息类别：",
											workTaskNewsBean.getNewsType()
													.getName()));
						}

						if (null != workTaskNewsBean.getWorkType()
								&& null != workTaskNewsBean.getWorkType()
										.getName()
								&& !TextUtils.isEmpty(workTaskNewsBean
										.getWorkType().getName())) {
							rlist.add(new String[] {"作业类型：",workTaskNewsBean.getWorkType().getName()});
							rlistWithDraw.add(TableRawUtils
									.newTableRawItemWithOutDraw(
											"作业类型：",
											workTaskNewsBean.getWorkType()
													.getName()));
						}
						
						// Area is shown with the mu unit; for example, getMus() of 15 gives "15
						// 亩".
						rlist.add(new String[] {"作业面积：",workTaskNewsBean.getMus()+" 亩"});
						rlistWithDraw.add(TableRawUtils
								.newTableRawItemWithOutDraw(
										"作业面积：", workTaskNewsBean.getMus()+" 亩"));
						
						// Price range is min-max per mu; for example, 20 and 30 give "20-30 元/亩".
						rlist.add(new String[] {"作业单价：",workTaskNewsBean.getMinPrice()+"-"+workTaskNewsBean.getMaxPrice()+" 元/亩"});
						rlistWithDraw.add(TableRawUtils
								.newTableRawItemWithOutDraw(
										"作业单价：", workTaskNewsBean.getMinPrice()+"-"+workTaskNewsBean.getMaxPrice()+" 元/亩"));
						
						if (null != workTaskNewsBean.getStartDateStr()
								&& !TextUtils.isEmpty(workTaskNewsBean
										.getStartDateStr())) {
							rlist.add(new String[] {
									"开始时间：",
									workTaskNewsBean
											.getStartDateStr() });
							rlistWithDraw.add(TableRawUtils
									.newTableRawItemWithOutDraw(
											"开始时间：", workTaskNewsBean
													.getStartDateStr()));
						}
						if (null != workTaskNewsBean.getEndDateStr()
								&& !TextUtils.isEmpty(workTaskNewsBean
										.getEndDateStr())) {
							rlist.add(new String[] {
									"结束时间：",
									workTaskNewsBean.getEndDateStr() });
							rlistWithDraw.add(TableRawUtils
									.newTableRawItemWithOutDraw(
											"结束时间：", workTaskNewsBean
													.getEndDateStr()));
						}
						if (null != workTaskNewsBean.getContactor()
								&& !TextUtils.isEmpty(workTaskNewsBean
										.getContactor())) {
							rlist.add(new String[] {
									"联系人：",
									workTaskNewsBean.getContactor() });
							rlistWithDraw.add(TableRawUtils
									.newTableRawItemWithOutDraw(
											"联系人：", workTaskNewsBean
													.getContactor()));
						}
						if (null != workTaskNewsBean.getContactMobileNumber()
								&& !TextUtils.isEmpty(workTaskNewsBean
										.getContactMobileNumber())) {
							rlist.add(new String[] {
									"联系电话：",
									workTaskNewsBean
											.getContactMobileNumber() });
							rlistWithDraw.add(TableRawUtils
									.newTableRawItemWithPhoneDraw(
											QueryDetailActivity.this,
											"联系电话：", workTaskNewsBean
													.getContactMobileNumber()));
						}
						// The address row uses the administrative area's full name; this branch
						// never reads the item's own address.
						if (null != workTaskNewsBean.getAdminAreaCode()
								&& null != workTaskNewsBean.getAdminAreaCode()
										.getFullName()
								&& !TextUtils.isEmpty(workTaskNewsBean
										.getAdminAreaCode().getFullName())) {
							rlist.add(new String[] {
									"联系地址：",
									workTaskNewsBean.getAdminAreaCode()
											.getFullName() });
							rlistWithDraw.add(TableRawUtils
									.newTableRawItemWithMapDraw(
											QueryDetailActivity.this,
											"联系地址：", workTaskNewsBean
													.getAdminAreaCode()
													.getFullName(),
											startPoint, endPoint));
						}

						if (null != workTaskNewsBean.getComments()
								&& !TextUtils.isEmpty(workTaskNewsBean
										.getComments())) {
							rlist.add(new String[] {
									"备注信息：",
									workTaskNewsBean.getComments() });
							rlistWithDraw.add(TableRawUtils
									.newTableRawItemWithOutDraw(
											"备注信息：", workTaskNewsBean
													.getComments()));
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					UIUtil.ctreatTableRowsWithDraw(QueryDetailActivity.this,
							tbLayoutNew, rlistWithDraw);
				} else if("jobNew".equals(flag)){
					// jobNew shows the bottom action bar and builds only plain rows into rlist. No
					// row here carries a dial or map action, so only the buttons act on tel and
					// the route points.
					bottomLayout.setVisibility(View.VISIBLE);
					try {
						WorkTaskNewsBean workTaskNewsBean = (WorkTaskNewsBean) bean;

						if (null != workTaskNewsBean.getAddPersonName()
								&& !TextUtils.isEmpty(workTaskNewsBean
										.getAddPersonName())) {
							rlist.add(new String[] {
									"距离：",
									workTaskNewsBean
											.getAddPersonName() });
						}
						if (null != workTaskNewsBean.getContactor()
								&& !TextUtils.isEmpty(workTaskNewsBean
										.getContactor())) {
							rlist.add(new String[] {
									"联系人：",
									workTaskNewsBean.getContactor() });
						}
						if (null != workTaskNewsBean.getContactMobileNumber()
								&& !TextUtils.isEmpty(workTaskNewsBean
										.getContactMobileNumber())) {
							rlist.add(new String[] {
									"联系电话：",
									workTaskNewsBean
											.getContactMobileNumber() });
						}
						if (null != workTaskNewsBean.getWorkType()
								&& null != workTaskNewsBean.getWorkType()
										.getName()
								&& !TextUtils.isEmpty(workTaskNewsBean
										.getWorkType().getName())) {
							rlist.add(new String[] {
									"作业类型：",
									workTaskNewsBean.getWorkType().getName() });
						}
						if (null != workTaskNewsBean.getNewsType()
								&& null != workTaskNewsBean.getNewsType()
										.getName()
								&& !TextUtils.isEmpty(workTaskNewsBean
										.getNewsType().getName())) {
							rlist.add(new String[] {
									"信息类别：",
									workTaskNewsBean.getNewsType().getName() });
						}
						// Unlike job, the price has no unit here; 20 and 30 give "20-30".
						rlist.add(new String[] {
								"作业单价：",
								workTaskNewsBean.getMinPrice() + "-"
										+ workTaskNewsBean.getMaxPrice() });
						if (null != workTaskNewsBean.getEndDateStr()
								&& !TextUtils.isEmpty(workTaskNewsBean
										.getEndDateStr())) {
							rlist.add(new String[] {
									"结束时间：",
									workTaskNewsBean.getEndDateStr() });
						}
						// The address comes from the item's getAddress, not from the
						// administrative area that job uses.
						if (null != workTaskNewsBean.getAddress()
								&& !TextUtils.isEmpty(workTaskNewsBean
										.getAddress())) {
							rlist.add(new String[] {
									"联系地址：",
									workTaskNewsBean.getAddress() });
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					UIUtil.generateTableRows(this, linearLayout, rlist);
				} else if ("machine".equals(flag)) {
					// Follows the same rules as job, with machine type, crop type and machine
					// count in place of work type and area.
					try {
						CarTaskNewsBean carTaskNewsBean = (CarTaskNewsBean) bean;
						if (null != carTaskNewsBean.getNewsType()
								&& null != carTaskNewsBean.getNewsType()
										.getName()
								&& !TextUtils.isEmpty(carTaskNewsBean
										.getNewsType().getName())) {
							rlist.add(new String[] {"信息类别：",carTaskNewsBean.getNewsType().getName()});
							rlistWithDraw.add(TableRawUtils
									.newTableRawItemWithOutDraw(
											"信息类别：",
											carTaskNewsBean.getNewsType()
													.getName()));
						}

						if (null != carTaskNewsBean.getCarTypeNew()
								&& null != carTaskNewsBean.getCarTypeNew()
										.getName()
								&& !TextUtils.isEmpty(carTaskNewsBean
										.getCarTypeNew().getName())) {
							rlist.add(new String[] {"农机类型：",carTaskNewsBean.getCarTypeNew().getName()});
							rlistWithDraw.add(TableRawUtils
									.newTableRawItemWithOutDraw(
											"农机类型：",
											carTaskNewsBean.getCarTypeNew()
													.getName()));
						}
						
						if (null != carTaskNewsBean.getCropType()
								&& null != carTaskNewsBean.getCropType()
										.getName()
								&& !TextUtils.isEmpty(carTaskNewsBean
										.getCropType().getName())) {
							rlist.add(new String[] {"作物类型：",carTaskNewsBean.getCropType().getName()});
							rlistWithDraw.add(TableRawUtils
									.newTableRawItemWithOutDraw(
											"作物类型：", carTaskNewsBean
													.getCropType().getName()));
						}

						// Count is always added, with a trailing space; for example, 3 gives "3 ".
						rlist.add(new String[] {"农机数量：",carTaskNewsBean.getCount()+" "});
						rlistWithDraw.add(TableRawUtils
								.newTableRawItemWithOutDraw(
										"农机数量：", carTaskNewsBean.getCount()+" "));
						
						rlist.add(new String[] {"作业单价：",carTaskNewsBean.getMinPrice()+"-"+carTaskNewsBean.getMaxPrice()+" 元/亩"});
						rlistWithDraw.add(TableRawUtils
								.newTableRawItemWithOutDraw(
										"作业单价：", carTaskNewsBean.getMinPrice()+"-"+carTaskNewsBean.getMaxPrice()+" 元/亩"));
						
						// The start date has its own try, so a failure while reading it skips only
						// that row and the later rows still run.
						try{
							if (null != carTaskNewsBean.getStartDateStr()
									&& !TextUtils.isEmpty(carTaskNewsBean
											.getStartDateStr())) {
								rlist.add(new String[] {
										"开始时间：",
										carTaskNewsBean
												.getStartDateStr() });
								rlistWithDraw.add(TableRawUtils
										.newTableRawItemWithOutDraw(
												"开始时间：", carTaskNewsBean
														.getStartDateStr()));
							}
						}catch(Exception e){
							e.printStackTrace();
						}
						if (null != carTaskNewsBean.getEndDateStr()
								&& !TextUtils.isEmpty(carTaskNewsBean
										.getEndDateStr())) {
							rlist.add(new String[] {
									"结束时间：",
									carTaskNewsBean.getEndDateStr() });
							rlistWithDraw.add(TableRawUtils
									.newTableRawItemWithOutDraw(
											"结束时间：", carTaskNewsBean
													.getEndDateStr()));
						}
						if (null != carTaskNewsBean.getContactor()
								&& !TextUtils.isEmpty(carTaskNewsBean
										.getContactor())) {
							rlist.add(new String[] {
									"联系人：",
									carTaskNewsBean.getContactor() });
							rlistWithDraw.add(TableRawUtils
									.newTableRawItemWithOutDraw(
											"联系人：", carTaskNewsBean
													.getContactor()));
						}
						if (null != carTaskNewsBean.getContactMobileNumber()
								&& !TextUtils.isEmpty(carTaskNewsBean
										.getContactMobileNumber())) {
							rlist.add(new String[] {
									"联系电话：",
									carTaskNewsBean
											.getContactMobileNumber() });
							rlistWithDraw.add(TableRawUtils
									.newTableRawItemWithPhoneDraw(
											QueryDetailActivity.this,
											"联系电话：", carTaskNewsBean
													.getContactMobileNumber()));
						}
						// Address falls back to getAddress only when the area code or its full
						// name is null. A non-null but empty full name adds no address row at all,
						// because the else branch is not reached.
						if (null != carTaskNewsBean.getAdminAreaCode()
								&& null != carTaskNewsBean.getAdminAreaCode()
										.getFullName()) {
							if(!TextUtils.isEmpty(carTaskNewsBean
									.getAdminAreaCode().getFullName())){
								rlist.add(new String[] {
										"联系地址：",
										carTaskNewsBean.getAdminAreaCode()
												.getFullName() });
								rlistWithDraw.add(TableRawUtils
										.newTableRawItemWithMapDraw(
												QueryDetailActivity.this,
												"联系地址：", carTaskNewsBean
														.getAdminAreaCode()
														.getFullName(),
												startPoint, endPoint));
							}
						} else if(null != carTaskNewsBean.getAddress()&& !TextUtils.isEmpty(carTaskNewsBean
								.getAddress())){
							rlist.add(new String[] {
									"联系地址：",
									carTaskNewsBean.getAddress() });
							rlistWithDraw.add(TableRawUtils
									.newTableRawItemWithMapDraw(
											QueryDetailActivity.this,
											"联系地址：", carTaskNewsBean.getAddress(),
											startPoint, endPoint));
						}

						if (null != carTaskNewsBean.getComments()
								&& !TextUtils.isEmpty(carTaskNewsBean
										.getComments())) {
							rlist.add(new String[] {
									"备注信息：",
									carTaskNewsBean.getComments() });
							rlistWithDraw.add(TableRawUtils
									.newTableRawItemWithOutDraw(
											"备注信息：", carTaskNewsBean
													.getComments()));
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					UIUtil.ctreatTableRowsWithDraw(QueryDetailActivity.this,
							tbLayoutNew, rlistWithDraw);
				} else if ("supply".equals(flag)) {
					// Goods rows cover name, type, quantity with unit and price per unit. The
					// quantity and price rows need a non-null unit and unit name, but unlike the
					// other rows they do not reject an empty name.
					try {
						SupplyAndDemandTaskNewsBean supplyAndDemandTaskNewsBean = (SupplyAndDemandTaskNewsBean) bean;

						if (null != supplyAndDemandTaskNewsBean.getNewsType()
								&& null != supplyAndDemandTaskNewsBean
										.getNewsType().getName()
								&& !TextUtils
										.isEmpty(supplyAndDemandTaskNewsBean
												.getNewsType().getName())) {
							rlist.add(new String[] {"信息类别：",supplyAndDemandTaskNewsBean.getNewsType().getName()});
							rlistWithDraw.add(TableRawUtils
									.newTableRawItemWithOutDraw(
											"信息类别：",
											supplyAndDemandTaskNewsBean
													.getNewsType().getName()));
						}

						if (null != supplyAndDemandTaskNewsBean.getGoodsType()
								&& null != supplyAndDemandTaskNewsBean
										.getGoodsType().getName()
								&& !TextUtils
										.isEmpty(supplyAndDemandTaskNewsBean
												.getGoodsType().getName())) {
							rlist.add(new String[] {"商品类型：",supplyAndDemandTaskNewsBean.getGoodsType().getName()});
							rlistWithDraw.add(TableRawUtils
									.newTableRawItemWithOutDraw(
											"商品类型：",
											supplyAndDemandTaskNewsBean
													.getGoodsType().getName()));
						}
						if (null != supplyAndDemandTaskNewsBean.getGoodsName()
								&& !TextUtils
										.isEmpty(supplyAndDemandTaskNewsBean
												.getGoodsName())) {
							rlist.add(new String[] {"商品名称：",supplyAndDemandTaskNewsBean.getGoodsName()});
							rlistWithDraw.add(TableRawUtils
									.newTableRawItemWithOutDraw(
											"商品名称：",
											supplyAndDemandTaskNewsBean.getGoodsName()));
						}
						if (null != supplyAndDemandTaskNewsBean.getGoodsUnit()
								&& null != supplyAndDemandTaskNewsBean
										.getGoodsUnit().getName()) {
							// Count and unit name are joined with no space; for example, 100 and a
							// unit named X give "100X", and the price row reads like "2.5 元/X".
							rlist.add(new String[] {"商品数量：",supplyAndDemandTaskNewsBean.getCount()+""+supplyAndDemandTaskNewsBean.getGoodsUnit().getName()});
							rlistWithDraw.add(TableRawUtils
									.newTableRawItemWithOutDraw(
											"商品数量：",
											supplyAndDemandTaskNewsBean
													.getCount()+""+supplyAndDemandTaskNewsBean.getGoodsUnit().getName()));
						}
						if (null != supplyAndDemandTaskNewsBean.getGoodsUnit()
								&& null != supplyAndDemandTaskNewsBean
										.getGoodsUnit().getName() 
								) {
							rlist.add(new String[] {"商品单价：",supplyAndDemandTaskNewsBean.getPrice()+" 元/"+supplyAndDemandTaskNewsBean.getGoodsUnit().getName()});
							rlistWithDraw.add(TableRawUtils
									.newTableRawItemWithOutDraw(
											"商品单价：",
											supplyAndDemandTaskNewsBean
													.getPrice()+" 元/"+supplyAndDemandTaskNewsBean.getGoodsUnit().getName()));
						}
						
						// A separate try, so a failed start date skips only this row.
						try{
							if (null != supplyAndDemandTaskNewsBean.getStartDateStr()
									&& !TextUtils.isEmpty(supplyAndDemandTaskNewsBean
											.getStartDateStr())) {
								rlist.add(new String[] {
										"开始时间：",
										supplyAndDemandTaskNewsBean
												.getStartDateStr() });
								rlistWithDraw.add(TableRawUtils
										.newTableRawItemWithOutDraw(
												"开始时间：", supplyAndDemandTaskNewsBean
														.getStartDateStr()));
							}
						}catch(Exception e){
							e.printStackTrace();
						}
						if (null != supplyAndDemandTaskNewsBean.getEndDateStr()
								&& !TextUtils.isEmpty(supplyAndDemandTaskNewsBean
										.getEndDateStr())) {
							rlist.add(new String[] {
									"结束时间：",
									supplyAndDemandTaskNewsBean.getEndDateStr() });
							rlistWithDraw.add(TableRawUtils
									.newTableRawItemWithOutDraw(
											"结束时间：", supplyAndDemandTaskNewsBean
													.getEndDateStr()));
						}
						if (null != supplyAndDemandTaskNewsBean.getContactor()
								&& !TextUtils.isEmpty(supplyAndDemandTaskNewsBean
										.getContactor())) {
							rlist.add(new String[] {
									"联系人：",
									supplyAndDemandTaskNewsBean.getContactor() });
							rlistWithDraw.add(TableRawUtils
									.newTableRawItemWithOutDraw(
											"联系人：", supplyAndDemandTaskNewsBean
													.getContactor()));
						}
						if (null != supplyAndDemandTaskNewsBean.getContactMobileNumber()
								&& !TextUtils.isEmpty(supplyAndDemandTaskNewsBean
										.getContactMobileNumber())) {
							rlist.add(new String[] {
									"联系电话：",
									supplyAndDemandTaskNewsBean
											.getContactMobileNumber() });
							rlistWithDraw.add(TableRawUtils
									.newTableRawItemWithPhoneDraw(
											QueryDetailActivity.this,
											"联系电话：", supplyAndDemandTaskNewsBean
													.getContactMobileNumber()));
						}
						// Uses the same fallback rule as machine: the item's address is used only
						// when the area code or its full name is null.
						if (null != supplyAndDemandTaskNewsBean.getAdminAreaCode()
								&& null != supplyAndDemandTaskNewsBean.getAdminAreaCode()
										.getFullName()) {
							if(!TextUtils.isEmpty(supplyAndDemandTaskNewsBean
									.getAdminAreaCode().getFullName())){
								rlist.add(new String[] {
										"联系地址：",
										supplyAndDemandTaskNewsBean.getAdminAreaCode().getFullName() });
								rlistWithDraw.add(TableRawUtils
										.newTableRawItemWithMapDraw(
												QueryDetailActivity.this,
												"联系地址：", supplyAndDemandTaskNewsBean
														.getAdminAreaCode()
														.getFullName(),
												startPoint, endPoint));
							}
						} else if(null != supplyAndDemandTaskNewsBean.getAddress()&& !TextUtils.isEmpty(supplyAndDemandTaskNewsBean
								.getAddress())){
							rlist.add(new String[] {
									"联系地址：",
									supplyAndDemandTaskNewsBean.getAddress() });
							rlistWithDraw.add(TableRawUtils
									.newTableRawItemWithMapDraw(
											QueryDetailActivity.this,
											"联系地址：", supplyAndDemandTaskNewsBean.getAddress(),
											startPoint, endPoint));
						}

						if (null != supplyAndDemandTaskNewsBean.getComments()
								&& !TextUtils.isEmpty(supplyAndDemandTaskNewsBean
										.getComments())) {
							rlist.add(new String[] {
									"备注信息：",
									supplyAndDemandTaskNewsBean.getComments() });
							rlistWithDraw.add(TableRawUtils
									.newTableRawItemWithOutDraw(
											"备注信息：", supplyAndDemandTaskNewsBean
													.getComments()));
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					UIUtil.ctreatTableRowsWithDraw(QueryDetailActivity.this,
							tbLayoutNew, rlistWithDraw);
				} else if ("service".equals(flag)) {
					// Route points come from the service item's coordinates. name and tel go
					// through strFormat, so the later emptiness checks need no null test. The
					// shared rows are added to rlist here, but their drawable versions are added
					// only by showTableLine, which each subtype block calls before adding its own
					// rows.
					try {
					    startPoint = new LatLonPoint(mylat, mylon);
                        endPoint = new LatLonPoint(((ServiceCollectBean) bean)
                                .getLatitude(), ((ServiceCollectBean) bean).getLongitude());
						
						name = strFormat(((ServiceCollectBean) bean).getResponsiblePersonName());
						tel = strFormat(((ServiceCollectBean) bean).getResponsiblePersonmobileNumber());
						
						if (!TextUtils
								.isEmpty(((ServiceCollectBean) bean).getName())) {
							rlist.add(new String[] { "单位名称：",
									((ServiceCollectBean) bean).getName() });
						}
						if(!TextUtils.isEmpty(name)){
							rlist.add(new String[] { "联系人：", name });
						}
						if(!TextUtils.isEmpty(tel)){
							rlist.add(new String[] { "联系电话：", tel });
						}
						if ((((ServiceCollectBean) bean).getAdminAreaCode() != null)
								&& !TextUtils
										.isEmpty(((ServiceCollectBean) bean)
												.getAdminAreaCode()
												.getFullName())) {
							rlist.add(new String[] {
									"联系地址：",
									((ServiceCollectBean) bean).getAdminAreaCode().getFullName() });
						}
						// Driving schools replace tel with the school's contact number before
						// showTableLine runs, so the phone row and the call button both use it.
						if (bean instanceof DrivingSchoolServiceBean) {
							tel = strFormat(((DrivingSchoolServiceBean) bean).getContactNumber());
							
							showTableLine();
							if (!TextUtils
									.isEmpty(((DrivingSchoolServiceBean) bean)
											.getMemo())) {
								rlist.add(new String[] {
										"简介：",
										((DrivingSchoolServiceBean) bean)
												.getMemo() });
								rlistWithDraw
										.add(TableRawUtils
												.newTableRawItemWithOutDraw(
														"简介：",
														((DrivingSchoolServiceBean) bean)
																.getMemo()));
							}
						}
						if (bean instanceof RepairServiceBean) {
							// endPoint is rebuilt from the repair item's coordinates before
							// showTableLine passes it to the map row.
							endPoint = new LatLonPoint(
									((RepairServiceBean) bean).getLatitude(),
									((RepairServiceBean) bean).getLongitude());
							// The submit button appears only for a logged-in user; it opens the
							// repair screen.
							if(application.getIsLogin()){
								btnSubmit.setVisibility(View.VISIBLE);
							}
							
							// The repair screen receives the service item's name and guid through
							// this object.
							userPositionBean = new UserPositionBean();
							userPositionBean
									.setUserName(((ServiceCollectBean) bean)
											.getName());
							userPositionBean.setGuid(((ServiceCollectBean) bean)
									.getGuid());
							
							showTableLine();

							if ((((RepairServiceBean) bean).getType() != null)
									&& !TextUtils
											.isEmpty(((RepairServiceBean) bean)
													.getType()
													.getName())) {
								rlist.add(new String[] {
										"类型：",
										((RepairServiceBean) bean).getType()
												.getName() });
								rlistWithDraw
										.add(TableRawUtils
												.newTableRawItemWithOutDraw(
														"类型：",
														((RepairServiceBean) bean)
																.getType()
																.getName()));
							}
							if ((((RepairServiceBean) bean).getGrade() != null)
									&& !TextUtils
											.isEmpty(((RepairServiceBean) bean)
													.getGrade()
													.getName())) {
								rlist.add(new String[] {
										"资质：",
										((RepairServiceBean) bean).getGrade()
												.getName() });
								rlistWithDraw
										.add(TableRawUtils
												.newTableRawItemWithOutDraw(
														"资质：",
														((RepairServiceBean) bean)
																.getGrade()
																.getName()));
							}
							if (!TextUtils.isEmpty(((RepairServiceBean) bean)
									.getMemo())) {
								rlist.add(new String[] {
										"简介：",
										((RepairServiceBean) bean).getMemo() });
								rlistWithDraw
										.add(TableRawUtils
												.newTableRawItemWithOutDraw(
														"简介：",
														((RepairServiceBean) bean)
																.getMemo()));
							}
						}
						// Gas stations add only a memo row after the shared rows.
						if (bean instanceof GasStationServiceBean) {
							showTableLine();
							if (!TextUtils
									.isEmpty(((GasStationServiceBean) bean)
											.getMemo())) {
								rlist.add(new String[] {
										"简介：",
										((GasStationServiceBean) bean)
												.getMemo() });
								rlistWithDraw
										.add(TableRawUtils
												.newTableRawItemWithOutDraw(
														"简介：",
														((GasStationServiceBean) bean)
																.getMemo()));
							}
						}
						// Dealers add a category row and a memo row after the shared rows, each
						// only when its text is non-empty.
						if (bean instanceof DealerServiceBean) {
							showTableLine();
							if ((((DealerServiceBean) bean).getCategory() != null)
									&& !TextUtils
											.isEmpty(((DealerServiceBean) bean)
													.getCategory()
													.getName())) {
								rlist.add(new String[] {
										"类型：",
										((DealerServiceBean) bean)
												.getCategory().getName() });
								rlistWithDraw
										.add(TableRawUtils
												.newTableRawItemWithOutDraw(
														"类型：",
														((DealerServiceBean) bean)
																.getCategory()
																.getName()));
							}
							if (!TextUtils.isEmpty(((DealerServiceBean) bean)
									.getMemo())) {
								rlist.add(new String[] {
										"简介：",
										((DealerServiceBean) bean).getMemo() });
								rlistWithDraw
										.add(TableRawUtils
												.newTableRawItemWithOutDraw(
														"简介：",
														((DealerServiceBean) bean)
																.getMemo()));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					UIUtil.ctreatTableRowsWithDraw(QueryDetailActivity.this,
							tbLayoutNew, rlistWithDraw);
				}else if ("cooper".equals(flag)) {
					// Cooper items build their drawable rows inline instead of through
					// showTableLine. The name is copied into serviceCollectBean just before the
					// favorite toggle row is created, so the saved favorite carries it.
					try {
					    startPoint = new LatLonPoint(mylat, mylon);
                        endPoint = new LatLonPoint(((CooperBean) bean)
                                .getLatitude(), ((CooperBean) bean).getLongitude());
                        
					    name = strFormat(((CooperBean) bean).getChargePerson());
		                tel = strFormat(((CooperBean) bean).getTelephone());
		                
						if (!TextUtils
								.isEmpty(((CooperBean) bean).getCoopName())) {
							rlist.add(new String[] { "单位名称：",
									((CooperBean) bean).getCoopName() });
							serviceCollectBean.setName((((CooperBean) bean).getCoopName()));
							rlistWithDraw.add(TableRawUtils.newTableRawItemWithAddFavorDraw(QueryDetailActivity.this, "单位名称：",((CooperBean) bean).getCoopName(),favorOrNot,collectionBean));
						}
						if (((CooperBean) bean).getCoopProperty() != null && !TextUtils
								.isEmpty(((CooperBean) bean).getCoopProperty().getName())) {
							rlist.add(new String[] { "类型：",
									((CooperBean) bean).getCoopProperty().getName() });
							rlistWithDraw.add(TableRawUtils
									.newTableRawItemWithOutDraw("类型：",((CooperBean) bean).getCoopProperty().getName()));
						}
						if(!TextUtils.isEmpty(name)){
							rlist.add(new String[] { "联系人：", name });
							rlistWithDraw.add(TableRawUtils.newTableRawItemWithOutDraw("联系人：",
									name));
						}
						if(!TextUtils.isEmpty(tel)){
							rlist.add(new String[] { "联系电话：", tel });
							rlistWithDraw.add(TableRawUtils
									.newTableRawItemWithPhoneDraw(
											QueryDetailActivity.this,
											"联系电话：",
											tel));
						}
						if ((((CooperBean) bean).getAdminAreaCode() != null)
								&& !TextUtils
										.isEmpty(((CooperBean) bean)
												.getAdminAreaCode()
												.getFullName())) {
							rlist.add(new String[] {
									"联系地址：",
									((CooperBean) bean).getAdminAreaCode().getFullName() });
							rlistWithDraw
							.add(TableRawUtils
									.newTableRawItemWithMapDraw(
											QueryDetailActivity.this,
											"联系地址：",
											((CooperBean) bean)
													.getAdminAreaCode()
													.getFullName(),
											startPoint, endPoint));
						}
						if (!TextUtils
								.isEmpty(((CooperBean) bean).getIntroduction())) {
							rlist.add(new String[] {
									"简介：",
									((CooperBean) bean).getIntroduction() });
							rlistWithDraw
							.add(TableRawUtils
									.newTableRawItemWithOutDraw(
											"简介：",
											((CooperBean) bean).getIntroduction()));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The bottom bar is hidden after the rows are built, as showTableLine does for
					// service items.
					bottomLayout.setVisibility(View.GONE);
					UIUtil.ctreatTableRowsWithDraw(QueryDetailActivity.this,
							tbLayoutNew, rlistWithDraw);
				}else if("njbt".equals(flag)){
					// 农机补贴详情需要先从服务端补全分类信息
					if (!TextUtils.isEmpty(((NjBuTie) bean).getGuid())) {
						// Rows for this flag are built only when the task finishes. With an empty
						// guid no request is made and nothing is rendered.
						NJBTAsysTask task=new NJBTAsysTask();
						task.execute(((NjBuTie) bean).getGuid());
					}
				}
			}
		}
	}
	

    /**
     * Adds the rows shared by the service subtypes to rlistWithDraw: name as a favorite toggle,
     * contact, phone with a dial action and address with a map action. It then hides the bottom
     * bar. It reads name, tel, startPoint and endPoint, so the service branch must set those
     * first.
     */
    private void showTableLine() {
      if(!TextUtils.isEmpty(((ServiceCollectBean) bean).getName())){
          serviceCollectBean.setName((((ServiceCollectBean) bean).getName()));
          rlistWithDraw.add(TableRawUtils.newTableRawItemWithAddFavorDraw(QueryDetailActivity.this, "单位名称：",((ServiceCollectBean) bean).getName(),favorOrNot,collectionBean));
      }
      if(!TextUtils.isEmpty(name)){
          rlistWithDraw.add(TableRawUtils.newTableRawItemWithOutDraw("联系人：",name));
      }
      if(!TextUtils.isEmpty(tel)){
          rlistWithDraw.add(TableRawUtils
                  .newTableRawItemWithPhoneDraw(
                          QueryDetailActivity.this,
                          "联系电话：",tel));
      }
      if ((((ServiceCollectBean) bean).getAdminAreaCode() != null)
              && !TextUtils
                      .isEmpty(((ServiceCollectBean) bean)
                              .getAdminAreaCode()
                              .getFullName())) {
          rlistWithDraw
          .add(TableRawUtils
                  .newTableRawItemWithMapDraw(
                          QueryDetailActivity.this,
                          "联系地址：",
                          ((ServiceCollectBean) bean)
                                  .getAdminAreaCode()
                                  .getFullName(),
                          startPoint, endPoint));
      }
      bottomLayout.setVisibility(View.GONE);
    }

	/**
	 * Returns an empty string for null and the value unchanged otherwise; for example, null gives
	 * "" and "abc" gives "abc".
	 */
	private String strFormat(String str) {
		return str==null?"":str;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			Intent intent = new Intent();
			intent.setClass(this, FregmentFileRepair.class);
			intent.putExtra("moduleType", ModuleType.wxgl);
			intent.putExtra("UserPositionBean", userPositionBean);
			startActivity(intent);
			break;
		case R.id.btnPhoneCall:
			UIUtil.tryToDial(QueryDetailActivity.this, tel);
			break;
		case R.id.btnNav:
			// A null point or one at exactly 0,0 counts as unknown. With a known start and end, a
			// route between them is requested; with an unknown start, navigation targets the end
			// alone; an unknown end always gives a toast. For example, a cached position of 0,0
			// makes startPoint 0,0, so only endPoint is used.
			if (startPoint != null && !(startPoint.getLatitude()==0&&startPoint.getLongitude()==0)) {
				if (endPoint != null && !(endPoint.getLatitude() == 0 && endPoint.getLongitude() == 0)) {
					UIUtil.requestNav(QueryDetailActivity.this, startPoint,
							endPoint);
				} else {
					Toast.makeText(QueryDetailActivity.this, "没有具体位置信息", Toast.LENGTH_SHORT).show();
				}
			} else {
				if (endPoint != null && !(endPoint.getLatitude() == 0 && endPoint.getLongitude() == 0)) {
					UIUtil.requestNav(QueryDetailActivity.this, endPoint);
				} else {
					Toast.makeText(QueryDetailActivity.this, "没有具体位置信息", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}
	
		/**
		 * Returns the trimmed value of the first plain row labelled as the contact address, or an
		 * empty string when there is none. rlist must already exist, which requires initUI to have
		 * run with a non-null bean.
		 */
		private String getAddress(){
			for (String[] lineItem : rlist) {
				if (lineItem.length > 1
						&& "联系地址：".equals(lineItem[0])) {
					return lineItem[1].trim();
				}
			}
			return "";
		}
		/**
		 * Starts the favorite lookup with the item's guid and the stored user guid. Its callback,
		 * GetData, runs initUI, so this must come after the views and collectionBean are ready.
		 */
		private void toQuery() {
	    	Log.wtf("collectionGuid", collectionGuid);
	    	Log.wtf("sharePre.getPres", sharePre.getPres("guid"));
	    	QueryFavorOrNotTask task = new QueryFavorOrNotTask(this,
					new GetData(), collectionGuid,sharePre.getPres("guid"));
			task.execute();
		}

		

		/**
		 * Callback for the favorite lookup. A non-null result marks the item as already saved, and
		 * in either case initUI then builds the page.
		 */
		private class GetData implements WhenTaskFinish {


	        @Override
	        public void taskFinished(CollectionBean result) {
	            if (result != null) {
	                favorOrNot = true;
	            }
	            Log.wtf("结果", collectionBean==null?"没结果":collectionBean.getName());
	            initUI();
	        }

	    }

	  /**
	   * Fetches extra category data for an njbt item by guid in the background while a loading
	   * dialog is shown. doInBackground returns an empty string on success and an error message
	   * otherwise, and onPostExecute branches on that.
	   */
	  class NJBTAsysTask extends AsyncTask<String, Void, String> {
          /**
           * Result of findCar, read only in onPostExecute; it stays null when the call fails.
           */
          private Object[] carTypeLists;
          Dialog pd = null;
          
          @Override
          protected void onPreExecute() {
              pd = ProgressDialogStyle.createLoadingDialog(QueryDetailActivity.this, "正在加载数据,请稍候...");
              pd.show();
          }
    
          @Override
          protected String doInBackground(String... params) {
              ClientContext clientContext;
              String msg="";
              // Reuses the application's client context. When none exists, it creates one and
              // stores it on the application so later calls can reuse it.
              clientContext = application.getClientContext();
              try {
                  if (clientContext == null) {
                      clientContext = ClientContext.getClientContext("http://server.example",
                              "anonymous", "anonymous");
                      application.setClientContext(clientContext);
                  }
                  
                  ICarModelManager carTypeManager = clientContext.getManager(ICarModelManager.class);
                  carTypeLists = carTypeManager.findCar(params[0]);
              } catch (Exception e) {
                  pd.dismiss();
                  // For an UndeclaredThrowableException, the message of the wrapped cause is
                  // returned. Any other exception returns a fixed failure text.
                  if (e instanceof UndeclaredThrowableException) {
                      msg=e.getCause().getMessage();
                      e.printStackTrace();
                  } else {
                      msg="失败";
                      e.printStackTrace();
                  }
              }
              return msg;
          }
    
          @Override
          protected void onPostExecute(String result) {
              super.onPostExecute(result);
              pd.dismiss();
              // A non-empty result is an error message, shown instead of rows. An empty result
              // means findCar returned normally.
              if(!"".equals(result)){
                  UIUtil.showMsg(QueryDetailActivity.this, result);
              }else{
                  try {
                      // Entries 14, 15 and 16 of the result, when non-null, are converted with
                      // toString into the item's NjDl, NjXl and NjPm fields before the rows read
                      // them. A null or shorter array throws here and is caught, so the rows are
                      // still built with those fields unchanged.
                      if(carTypeLists[14]!=null)
                      ((NjBuTie)bean).setNjDl(carTypeLists[14].toString());
                      if(carTypeLists[15]!=null)
                      ((NjBuTie)bean).setNjXl(carTypeLists[15].toString());
                      if(carTypeLists[16]!=null)
                      ((NjBuTie)bean).setNjPm(carTypeLists[16].toString());
                      Log.e("农机补贴信息：", bean.toString());
                  } catch (Exception e) {
                      e.printStackTrace();
                  }
                  try {
                      // For njbt items, startPoint is set only here, just before the rows and
                      // endPoint.
                      startPoint = new LatLonPoint(mylat, mylon);
                      
                      if(!TextUtils.isEmpty(((NjBuTie)bean).getFactoryName())){
                          rlist.add(new String[] { "厂家名称：",
                                  ((NjBuTie)bean).getFactoryName() });
                          rlistWithDraw.add(TableRawUtils
                                  .newTableRawItemWithOutDraw(
                                          "厂家名称：",((NjBuTie)bean).getFactoryName()));
                      }
                      if(!TextUtils.isEmpty(((NjBuTie)bean).getContactName())){
                         rlist.add(new String[] { "联系人：",
                                            ((NjBuTie)bean).getContactName() });
                         rlistWithDraw.add(TableRawUtils
                                  .newTableRawItemWithOutDraw(
                                          "联系人：",((NjBuTie)bean).getContactName()));
                      }
                      // The phone value also becomes tel for the call button. The row itself is
                      // plain and has no dial action.
                      if(!TextUtils.isEmpty(((NjBuTie)bean).getContactPhone())){
                          rlist.add(new String[] { "联系电话：",
                                  ((NjBuTie)bean).getContactPhone() });
                          tel = ((NjBuTie)bean).getContactPhone();
                          rlistWithDraw
                                  .add(TableRawUtils
                                          .newTableRawItemWithOutDraw(
                                                  "联系电话：",((NjBuTie)bean).getContactPhone()));
                      }
                      if(!TextUtils.isEmpty(((NjBuTie)bean).getNjDl())){
                          rlist.add(new String[] { "农机大类：",
                                  ((NjBuTie)bean).getNjDl() });
                          rlistWithDraw
                          .add(TableRawUtils
                                  .newTableRawItemWithOutDraw(
                                          "农机大类：",((NjBuTie)bean).getNjDl()));
                      }
                      if(!TextUtils.isEmpty(((NjBuTie)bean).getNjXl())){
                          rlist.add(new String[] { "农机小类：",
                                  ((NjBuTie)bean).getNjXl() });
                          rlistWithDraw
                          .add(TableRawUtils
                                  .newTableRawItemWithOutDraw(
                                          "农机小类：",((NjBuTie)bean).getNjXl()));
                      }
                      if(!TextUtils.isEmpty(((NjBuTie)bean).getNjPm())){
                          rlist.add(new String[] { "农机品目：",
                                  ((NjBuTie)bean).getNjPm() });
                          rlistWithDraw
                          .add(TableRawUtils
                                  .newTableRawItemWithOutDraw(
                                          "农机品目：",((NjBuTie)bean).getNjPm()));
                      }
                      if(!TextUtils.isEmpty(((NjBuTie)bean).getBrandName())){
                          rlist.add(new String[] { "品牌名称：",
                                  ((NjBuTie)bean).getBrandName() });
                          rlistWithDraw
                          .add(TableRawUtils
                                  .newTableRawItemWithOutDraw(
                                          "品牌名称：",((NjBuTie)bean).getBrandName()));
                      }
                      if(!TextUtils.isEmpty(((NjBuTie)bean).getProductName())){
                          rlist.add(new String[] { "产品名称：",
                                  ((NjBuTie)bean).getProductName() });
                          rlistWithDraw
                          .add(TableRawUtils
                                  .newTableRawItemWithOutDraw(
                                          "产品名称：",((NjBuTie)bean).getProductName()));
                      }
                      if(!TextUtils.isEmpty(((NjBuTie)bean).getSubsidyMoney())){
                          rlist.add(new String[] { "补贴金额：",
                                  ((NjBuTie)bean).getSubsidyMoney() });
                          rlistWithDraw
                          .add(TableRawUtils
                                  .newTableRawItemWithOutDraw(
                                          "补贴金额：",((NjBuTie)bean).getSubsidyMoney()));
                      }
                      if(!TextUtils.isEmpty(((NjBuTie)bean).getAddress())){
                          rlist.add(new String[] { "厂家地址：",
                                  ((NjBuTie)bean).getAddress() });
                          rlistWithDraw
                          .add(TableRawUtils
                                  .newTableRawItemWithOutDraw(
                                          "厂家地址：",((NjBuTie)bean).getAddress()));
                      }

                      // endPoint is set last, so if any row above throws, endPoint keeps its
                      // previous value for the nav button.
                      endPoint=new LatLonPoint(((NjBuTie)bean)
                              .getLat(), ((NjBuTie)bean).getLon());
                  } catch (Exception e) {
                      e.printStackTrace();
                  }
                  // Rendered even when row building stopped partway, so the rows built before a
                  // failure are still shown.
                  UIUtil.ctreatTableRowsWithDraw(QueryDetailActivity.this,
                          tbLayoutNew, rlistWithDraw);
              }
          }
    
      }
	  
}
