/*
 * Collects and uploads role-specific profile details for the logged-in user, either filling them
 * in for the first time or editing them when the starting intent carries isModifyMessage. onCreate
 * runs initParam, initWidgets and initListeners in that order, then initUI shows one section per
 * role in selectRoleList, marks that section's required views and, in edit mode, fills them from
 * the PerfectInfoBean fetched through IUserManager. Dialog callbacks and onActivityResult store
 * the user's choices in shared fields (dictionary indices, 0/1 flags, xzqh, latitude and
 * longitude), and saveData later copies them into userBean and perfectInfoBean. The finish button
 * validates, saves and uploads, then either marks the user logged in and opens NjtMainActivity or
 * just closes. A local Optdb_interfce database supplies the three-level agricultural category
 * lists and is closed in onDestroy.
 */
package com.cyvonia.njt.register;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.DealerServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.DrivingSchoolServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.GasStationServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.RepairServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.coop.CooperBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.coop.SupplierBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.KindsOfCarBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.PerfectInfoBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleCode;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.bean.master.DriverBean;
import com.cyvonia.mobile.nigo.comeclose.bean.master.OrganizationBean;
import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.manager.master.IUserManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.Optdb_interfce;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.ui.NjtMainActivity;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.DialogWithList;

import java.util.ArrayList;
import java.util.List;

/***
 * 完善信息界面
 */

public class PerfectInformation extends Activity implements View.OnClickListener {

	// 变量
	private String TAG = "PerfectInformation";
	private OptsharepreInterface sharePre;

	/**
	 * Set only in edit mode for the Driver role, and only read so that the admin area can be taken
	 * from it.
	 */
	private DriverBean driverBean;
	/**
	 * The logged-in user from RegisterUtils.getLoginUserBean. It supplies the roles, account and
	 * name, and saveData writes the typed name and xzqh back into it before it is uploaded with
	 * perfectInfoBean.
	 */
	private UserBean userBean;

	/**
	 * Each role bean below is either taken from perfectInfoBean during the edit-mode prefill or
	 * created in saveData. It is then filled from the form and attached to perfectInfoBean, so an
	 * edit updates the same object the server returned.
	 */
	private SupplierBean supplierBean;
	private CooperBean cooperBean;
	private DealerServiceBean dealerServiceBean;
	private GasStationServiceBean gasStationServiceBean;
	private RepairServiceBean repairServiceBean;
	private DrivingSchoolServiceBean drivingSchoolServiceBean;
	private OrganizationBean organizationBean;
	/**
	 * In edit mode, filled by the background fetch started in initParam. In new mode it stays null
	 * until saveData creates it. It is the object sent by the upload on finish.
	 */
	private PerfectInfoBean perfectInfoBean;

	/**
	 * Decides which sections initUI shows, which fields are required and which role beans saveData
	 * builds. Every check is a contains() lookup, so a user can have several sections at once.
	 */
	private List<RoleCode> selectRoleList = new ArrayList<RoleCode>(); // 选择角色列表

	/**
	 * A value of 0 is treated as "not marked": prefill shows "已标记" only when both coordinates are
	 * non-zero. onActivityResult overwrites both values when the location picker returns.
	 */
	private double latitude = 0; // 纬度
	private double longitude = 0; // 经度
	private String sessionId; // SessionID

	/**
	 * Read from the intent extra in initParam. It chooses the title, whether initUI runs at once
	 * or after the fetch, which IUserManager save method is called, and whether finishing logs the
	 * user in.
	 */
	private boolean isModifyMessage = false; // 是否为修改个人信息

	/**
	 * Gets the selector buttons of each visible section in initUI. It is only appended to in this
	 * class.
	 */
	private List<TextView> perfectButtonList = new ArrayList<TextView>(); // 完善信息类别
	/**
	 * Every view whose text must be non-empty when finish is pressed. It holds EditTexts and
	 * selector Buttons alike, because both are TextViews. A selector counts as filled only once
	 * its text has been set.
	 */
	private List<TextView> perfectEditTextList = new ArrayList<TextView>(); // 完善信息类别
	/**
	 * Filled from result[0] of the cooperative getPerfectMessage callback. saveData indexes it
	 * with cooperativesPropertyIndex, so it must be loaded before saving.
	 */
	private DataDictionaryBean[] cooperativesPropertyArrays; // 合作社属性字典表

	private DataDictionaryBean[] gasStationCategoryArrays; // 加油站类别
	private DataDictionaryBean[] repairPointQualificationsArrays; // 维修点类别
	private DataDictionaryBean[] agenciesCategoryArrays; // 服务机构类别

	/**
	 * Dictionary loaded for the province, city and country manager roles. Only its name array is
	 * derived from it here.
	 */
	private DataDictionaryBean[] orignBeans; // 区域管理员的类别

	/**
	 * The index fields default to 0. They are set either by a dialog pick or by name matching
	 * during prefill. If the user never picks, saveData stores the first dictionary entry.
	 */
	private int cooperativesPropertyIndex; // 合作社属性index
	private int agriculturalBCategoryIndex; // 农机大类
	private int agriculturalSCategoryIndex; // 农机小类
	private int agriculturalPCategoryIndex; // 农机品目
	/**
	 * The 0/1 flags index whetherStringArray directly. For example, a server value of 1 makes the
	 * button show "是", and picking "否" in the dialog stores 0.
	 */
	private int isSubsidiesDealer = 0; // 是否为补贴农机经销商
	private int isHaveRepairQualification = 0; // 是否具备维修资格
	private int isProvideSendOilService = 0; // 是否提供送油服务
	private int isProvideServiceOfDTD = 0; // 是否提供上门服务
	private int gasStationCategoryIndex; // 加油站类别
	private int repairPointQualificationsIndex; // 维修店资质
	private int agenciesCategoryIndex; // 服务机构类别

	private String[] cooperativesPropertyNameArray; // 合作社属性字典表
	private String[] orignBeansNameArray; // 区域管理员的类别
	private String[] repairPointQualificationsNameArray; // 维修点类别
	private String[] gasStationCategoryNameArray; // 加油站类别
	private String[] agenciesCategoryNameArray; // 服务机构类别
	/**
	 * Index 0 is "否" and index 1 is "是". The flag fields are used as indices into this array, so
	 * they must be 0 or 1.
	 */
	private String[] whetherStringArray = { "否", "是" };

	// 农机大类别
	private ArrayList<KindsOfCarBean> agriculturalBCategoryList = new ArrayList<KindsOfCarBean>();
	// 存储农机小类别
	private ArrayList<KindsOfCarBean> agriculturalSCategoryList = new ArrayList<KindsOfCarBean>();
	/**
	 * Level-3 items for the currently chosen small category. Together with the big and small lists
	 * above, it is reloaded from the database by the cascade in doPopWindow and getSelectedItem.
	 */
	private ArrayList<KindsOfCarBean> agriculturalPCategoryList = new ArrayList<KindsOfCarBean>();
	// 选中的农机品目编码
	private long agriculturalCategoryCode;

	// 提示消息
	private String message;

	// 控件
	private Button finish; // 完成
	/**
	 * Opens the area picker. Its text shows the full name of xzqh.
	 */
	private Button selectLocation; // 选择位置
	/**
	 * Starts a location request. Its text becomes "已标记" once coordinates are known.
	 */
	private Button userLocation; // 用户位置

	// 合作社
	private EditText cooperativesName; // 合作社名称
	private Button cooperativesProperty; // 合作社属性

	// 农资供应商与经销商
	private Button purchaseCategory;
	private EditText purchaseName; // 农资供应商名称
	private Button whetherSubsidiesDealer; // 是否为补贴农机经销商

	// 基本个人信息
	private EditText agencyName; // 经销商名称
	private EditText contactPhone; // 联系手机
	private EditText contacts; // 联系人
	private EditText userName; // 姓名
	private EditText userAccount; // 账号
	/**
	 * Hidden in new mode and shown by initUI only when editing.
	 */
	private View perfect_layout_lon; // 经纬度
	private TableRow perfect_edit_contactPhoneTableRow;

	private Button whetherHaveRepairQualification; // 是否具备维修资格
	private Button gasStationCategory; // 加油站类别
	private Button whetherProvideSendOilService; // 是否提供送油服务
	private Button whetherProvideServiceOfDTD; // 是否提供上门服务
	private Button repairPointQualifications; // 维修店资质
	private Button agriculturalBCategory; // 农机大类
	private Button agriculturalSCategory; // 农机小类
	private Button agriculturalPCategory; // 农机品目

	// 服务机构
	private Button agenciesCategory; // 服务机构类别
	private EditText serviceAgenciesName; // 服务机构名称
	private EditText chargePerson; // 负责人
	private EditText chargePersonPhone; // 负责人电话

	private EditText gasStationName;
	private EditText repairPointName;
	/**
	 * The chosen administrative area. It is set by prefill or by the area picker result, checked
	 * by doValidate, and copied into userBean by saveData.
	 */
	private AdminAreaBean xzqh; // 行政区划

	// 表格项
	private View perfect_serviceAgenciesLinearLayout;
	private TableRow perfect_serviceAgenciesTableRow;
	private View perfect_repairPointLinearLayout;
	private TableRow perfect_repairPointTableRow;
	private View perfect_gasStationLinearLayout;
	private TableRow perfect_gasStationTableRow;
	private View perfect_agencyLinearLayout;
	private TableRow perfect_agencyTableRow;
	private View perfect_purchaseLinearLayout;
	private TableRow perfect_purchaseTableRow;
	private View perfect_cooperativesLinearLayout;
	private TableRow perfect_cooperativesTableRow;
	private View perfect_agriculturalHandLinearLayout;
	private TableRow perfect_agriculturalHandTableRow;

	/**
	 * Supplies the ClientContext whose session ID goes with every upload, and the login flag set
	 * after a first completion.
	 */
	private MyApp application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All setup is delegated to doinit, so the order of its steps decides what state each step
		// can see.
		doinit();
	}

	/**
	 * initParam must run first because initWidgets reads isModifyMessage for the title.
	 * initListeners needs the views found by initWidgets. In edit mode initUI is skipped here and
	 * is instead called by the fetch callback in initParam, once perfectInfoBean can be filled.
	 */
	private void doinit() {
		initParam();
		initWidgets();
		initListeners();
		if (!isModifyMessage) {
			initUI();
		}
	}

	@SuppressWarnings("unchecked")
	private <T> void initParam() {
		// The application context is cast to MyApp. Later code uses it for the client context and
		// the login flag.
		application = (MyApp) getApplicationContext();
		sharePre = new OptsharepreInterface(this);
		// The role list is derived from the user here. It is tried a second time below if it comes
		// back empty while a user exists.
		userBean = RegisterUtils.getLoginUserBean(this);

		// 获取用户角色
		selectRoleList = RegisterUtils.getUserSelectRoles(userBean);
		// 是否修改个人信息
		isModifyMessage = getIntent().getBooleanExtra("isModifyMessage", false);
		// 如果是修改个人信息，重新获取一次
		if (isModifyMessage) {
			// Edit-mode fetch. taskExecuteReturn receives the IUserManager in result[0] and loads
			// perfectInfoBean for userBean, and taskFinishReturn runs initUI, which reads that
			// bean for the prefill.
			RegisterUtils.getData(this, IUserManager.class, new TaskInterface() {

				@Override
				public <T> void taskFinishReturn(T... result) {
					initUI();
				}

				@Override
				public <T> void taskExecuteReturn(T... result) {
					perfectInfoBean = ((IUserManager) result[0]).getPerfectInfoBeanByUserBean(userBean);

				}
			}, 5);
		}
		// 角色列表为空，执行第二次
		if ((selectRoleList == null || selectRoleList.size() < 1) && userBean != null) {
			// 获取用户角色
			selectRoleList = RegisterUtils.getUserSelectRoles(userBean);
		}

		// Opened here and closed in onDestroy. doPopWindow and getSelectedItem query it for the
		// category lists.
		database = new Optdb_interfce(PerfectInformation.this);
		database.createNJTable();
	}

	/**
	 * Rounds the bottom row of exactly one section, chosen by the first role code found in the
	 * user's role string, in this order: ServiceOrg, Repair, Gastation, Dealer, Supplier, Cooper,
	 * Driver. For example, a user holding both Dealer and Cooper gets only the agency row rounded.
	 * The match is a substring contains() on the string.
	 */
	private void getBottomLine() {
		if (userBean != null) {
			String roleString = userBean.getRolesString();
			if (roleString != null) {
				if (roleString.contains(RoleCode.ServiceOrg.getWeiyima())) {
					perfect_serviceAgenciesTableRow.setBackgroundResource(R.drawable.round_bottom);
				} else if (roleString.contains(RoleCode.Repair.getWeiyima())) {
					perfect_repairPointTableRow.setBackgroundResource(R.drawable.round_bottom);
				} else if (roleString.contains(RoleCode.Gastation.getWeiyima())) {
					perfect_gasStationTableRow.setBackgroundResource(R.drawable.round_bottom);
				} else if (roleString.contains(RoleCode.Dealer.getWeiyima())) {
					perfect_agencyTableRow.setBackgroundResource(R.drawable.round_bottom);
				} else if (roleString.contains(RoleCode.Supplier.getWeiyima())) {
					perfect_purchaseTableRow.setBackgroundResource(R.drawable.round_bottom);
				} else if (roleString.contains(RoleCode.Cooper.getWeiyima())) {
					perfect_cooperativesTableRow.setBackgroundResource(R.drawable.round_bottom);
				} else if (roleString.contains(RoleCode.Driver.getWeiyima())) {
					perfect_agriculturalHandTableRow.setBackgroundResource(R.drawable.round_bottom);
				}
			}
		}
	}

	private void initWidgets() {
		// Loads the layout and looks up every view. The title is "修改信息" when editing and "完善信息"
		// otherwise, so isModifyMessage must already be set.
		setContentView(R.layout.perfect_infor);
		ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		String title = "完善信息";
		if (isModifyMessage) {
			title = "修改信息";
		}
		// The title bar's back action just finishes the activity, discarding any unsaved input.
		TitleBarUtil.createTitleBar(this, rlTitleBar, title, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		userAccount = (EditText) findViewById(R.id.perfect_edit_userAccount);
		userName = (EditText) findViewById(R.id.perfect_edit_userName);
		userLocation = (Button) findViewById(R.id.perfect_btn_userLoation);
		contacts = (EditText) findViewById(R.id.perfect_edit_contacts);
		contactPhone = (EditText) findViewById(R.id.perfect_edit_contactPhone);
		perfect_edit_contactPhoneTableRow = (TableRow) findViewById(R.id.perfect_edit_contactPhoneTableRow);
		perfect_layout_lon = (View) findViewById(R.id.perfect_layout_lon);

		perfect_agriculturalHandLinearLayout = (View) findViewById(R.id.perfect_agriculturalHandLinearLayout); // 改造后的个人用户
		perfect_agriculturalHandTableRow = (TableRow) findViewById(R.id.perfect_agriculturalHandTableRow);
		perfect_cooperativesLinearLayout = (View) findViewById(R.id.perfect_cooperativesLinearLayout); // 合作社
		perfect_cooperativesTableRow = (TableRow) findViewById(R.id.perfect_cooperativesTableRow);
		perfect_purchaseLinearLayout = (View) findViewById(R.id.perfect_purchaseLinearLayout); // 农资供应商
		perfect_purchaseTableRow = (TableRow) findViewById(R.id.perfect_purchaseTableRow);
		perfect_agencyLinearLayout = (View) findViewById(R.id.perfect_agencyLinearLayout); // 补贴经销商
		perfect_agencyTableRow = (TableRow) findViewById(R.id.perfect_agencyTableRow);
		perfect_gasStationLinearLayout = (View) findViewById(R.id.perfect_gasStationLinearLayout); // 加油站服务
		perfect_gasStationTableRow = (TableRow) findViewById(R.id.perfect_gasStationTableRow);
		perfect_repairPointLinearLayout = (View) findViewById(R.id.perfect_repairPointLinearLayout); // 维修点服务
		perfect_repairPointTableRow = (TableRow) findViewById(R.id.perfect_repairPointTableRow);
		perfect_serviceAgenciesLinearLayout = (View) findViewById(R.id.perfect_serviceAgenciesLinearLayout); // 服务机构
		perfect_serviceAgenciesTableRow = (TableRow) findViewById(R.id.perfect_serviceAgenciesTableRow);

		// 合作社相关
		cooperativesName = (EditText) findViewById(R.id.perfect_edit_cooperativesName);

		// 农资供应商
		purchaseName = (EditText) findViewById(R.id.perfect_edit_purchaseName);

		// 补贴经销商
		agencyName = (EditText) findViewById(R.id.perfect_edit_agencyName);

		// 加油站
		gasStationName = (EditText) findViewById(R.id.perfect_edit_gasStationName);

		// 维修点
		repairPointName = (EditText) findViewById(R.id.perfect_edit_repairPointName);

		// 服务机构
		serviceAgenciesName = (EditText) findViewById(R.id.perfect_edit_serviceAgenciesName);
		chargePerson = (EditText) findViewById(R.id.perfect_edit_chargePerson);
		chargePersonPhone = (EditText) findViewById(R.id.perfect_edit_chargePersonPhone);

		selectLocation = (Button) findViewById(R.id.perfect_btn_selectLocation);

		// 个人用户或维修点操作机手选择农机大类
		agriculturalBCategory = (Button) findViewById(R.id.perfect_btn_agriculturalBCategory);
		// 个人用户或维修点操作机手选择农机小类
		agriculturalSCategory = (Button) findViewById(R.id.perfect_btn_agriculturalSCategory);
		// 个人用户或维修点操作机手选择农机品目
		agriculturalPCategory = (Button) findViewById(R.id.perfect_btn_agriculturalPCategory);
		// 个人用户合作社属性
		cooperativesProperty = (Button) findViewById(R.id.perfect_btn_cooperativesProperty);
		// 农资供应商与经销商
		purchaseCategory = (Button) findViewById(R.id.perfect_btn_purchaseCategory);
		whetherSubsidiesDealer = (Button) findViewById(R.id.perfect_btn_whetherSubsidiesDealer);
		whetherHaveRepairQualification = (Button) findViewById(R.id.perfect_btn_whetherHaveRepairQualification);
		whetherProvideSendOilService = (Button) findViewById(R.id.perfect_btn_whetherProvideSendOilService);
		// 加油站与维修点
		gasStationCategory = (Button) findViewById(R.id.perfect_btn_gasStationCategory);
		whetherProvideServiceOfDTD = (Button) findViewById(R.id.perfect_btn_whetherProvideServiceOfDTD);
		repairPointQualifications = (Button) findViewById(R.id.perfect_btn_repairPointQualifications);
		// 服务机构
		agenciesCategory = (Button) findViewById(R.id.perfect_btn_agenciesCategory);
		finish = (Button) findViewById(R.id.perfect_btn_finish);
	}

	private void initListeners() {
		// Every clickable control routes to this activity's onClick, which dispatches on the view
		// id.
		userLocation.setOnClickListener(this);
		selectLocation.setOnClickListener(this);
		agriculturalBCategory.setOnClickListener(this);
		agriculturalSCategory.setOnClickListener(this);
		agriculturalPCategory.setOnClickListener(this);
		cooperativesProperty.setOnClickListener(this);
		purchaseCategory.setOnClickListener(this);
		whetherSubsidiesDealer.setOnClickListener(this);
		whetherHaveRepairQualification.setOnClickListener(this);
		whetherProvideSendOilService.setOnClickListener(this);
		gasStationCategory.setOnClickListener(this);
		whetherProvideServiceOfDTD.setOnClickListener(this);
		repairPointQualifications.setOnClickListener(this);
		agenciesCategory.setOnClickListener(this);
		finish.setOnClickListener(this);
	}

	/**
	 * @Title:initUI 初始化操作
	 */
	@SuppressWarnings("unchecked")
	private void initUI() {
		// Builds the form once. Each role in selectRoleList shows its section, adds its required
		// views to perfectEditTextList and, in edit mode, fills them from perfectInfoBean. Roles
		// backed by a dictionary load their options through getPerfectMessage, and their prefill
		// runs in that callback because matching a saved value to an index needs the loaded array.
		getBottomLine();
		if (userBean != null) {
			// 用户账号
			userAccount.setText(userBean.getAccount() == null ? "" : userBean.getAccount());
		}
		// Name, contact person and contact phone are required for every role. The phone is also
		// checked as a phone number on finish.
		perfectEditTextList.add(userName);

		if (isModifyMessage) {
			// The coordinate row is only shown when editing.
			perfect_layout_lon.setVisibility(View.VISIBLE);
		}

		perfectEditTextList.add(contacts);
		perfectEditTextList.add(contactPhone);

		// 个人用户，获取区域及经纬度
		if (selectRoleList.contains(RoleCode.Driver)) {

			// The Driver role shows no section of its own. Only coordinates and area are prefilled
			// here, and the coordinates are copied even when they are 0.
			if (isModifyMessage && perfectInfoBean != null) {
				latitude = perfectInfoBean.getLatitude();
				longitude = perfectInfoBean.getLongitude();
				if (0.0 != perfectInfoBean.getLatitude()
						&& 0.0 != perfectInfoBean.getLongitude()) {
					userLocation.setText("已标记");
				}
				driverBean = perfectInfoBean.getDriverBean();
				if (perfectInfoBean.getDriverBean() != null) {
					xzqh = driverBean.getAdminArea();
					if (xzqh != null) {
						selectLocation.setText(xzqh.getFullName());
					}
				}
			}
		}
		// 合作社
		if (selectRoleList.contains(RoleCode.Cooper)) {
			// Loads the cooperative property dictionary from result[0]. A null result shows an
			// error message and leaves the arrays unset.
			RegisterUtils.getPerfectMessage(this, new AllTaskInterface() {

				@Override
				public <T> void taskFinishReturn(T... result) {
					if (result != null) {
						// 合作社性质
						cooperativesPropertyArrays = (DataDictionaryBean[]) result[0];
						cooperativesPropertyNameArray = RegisterUtils.getDataDictionaryBeanName(cooperativesPropertyArrays);
						// 获取合作社个人信息
						if (isModifyMessage && perfectInfoBean != null) {
							cooperBean = perfectInfoBean.getCooperBean();
							if (cooperBean != null) {
								contacts.setText(cooperBean.getContactPerson() == null ? "" : cooperBean
										.getContactPerson());
								contactPhone.setText(cooperBean.getTelephone() == null ? "" : cooperBean
										.getTelephone());
								// Contact, phone, coordinates and xzqh are shared by all roles.
								// Each role's prefill overwrites them, so whichever prefill runs
								// last decides what is shown.
								latitude = cooperBean.getLatitude();
								longitude = cooperBean.getLongitude();
								if (0.0 != latitude && 0.0 != longitude) {
									userLocation.setText("已标记");
								}
								xzqh = cooperBean.getAdminArea();
								if (xzqh != null) {
									selectLocation.setText(xzqh.getFullName());
								}
								cooperativesName.setText(cooperBean.getCoopName() == null ? "" : cooperBean
										.getCoopName());
								DataDictionaryBean coopProperty = cooperBean.getCoopProperty();
								if (coopProperty != null) {
									// The loop has no break, so the last name match wins. If
									// nothing matches, the index keeps its earlier value (0 by
									// default) and the button text is left unchanged.
									for (int i = 0; i < cooperativesPropertyArrays.length; i++) {
										if (cooperativesPropertyArrays[i].getName().equals(coopProperty.getName())) {
											cooperativesPropertyIndex = i;
											cooperativesProperty.setText(coopProperty.getName());
										}
									}
								}
							}
						}
					} else {
						UIUtil.showMsg(PerfectInformation.this, "数据获取异常请重新获取");
					}
				}
			}, 30101);

			// The section is shown and its fields required straight away, whether or not the
			// dictionary load succeeds.
			UIUtil.showView(perfect_cooperativesLinearLayout);
			perfectButtonList.add(cooperativesProperty);
			// Adding the selector button makes a property choice mandatory, because its text stays
			// empty until a value is picked or prefilled.
			perfectEditTextList.add(cooperativesProperty);
			perfectEditTextList.add(cooperativesName);
		}

		// 农资供应商
		if (selectRoleList.contains(RoleCode.Supplier)) {
			// The supplier role has no dictionary, so its prefill runs synchronously here.
			UIUtil.showView(perfect_purchaseLinearLayout);

			if (isModifyMessage && perfectInfoBean != null) {
				supplierBean = perfectInfoBean.getSupplierBean();
				if (supplierBean != null) {
					contacts.setText(supplierBean.getChargePerson() == null ? "" : supplierBean.getChargePerson());
					contactPhone.setText(supplierBean.getTelephone() == null ? "" : supplierBean.getTelephone());
					latitude = supplierBean.getLatitude();
					longitude = supplierBean.getLongitude();
					if (0.0 != latitude && 0.0 != longitude) {
						userLocation.setText("已标记");
					}
					xzqh = supplierBean.getAdminArea();
					if (xzqh != null) {
						selectLocation.setText(xzqh.getFullName());
					}
					// The supplier's name field is read from and written to the bean's coop name.
					purchaseName.setText(supplierBean.getCoopName() == null ? "" : supplierBean.getCoopName());
				}
			}

			perfectEditTextList.add(purchaseName);
		}

		// 经销商
		if (selectRoleList.contains(RoleCode.Dealer)) {
			UIUtil.showView(perfect_agencyLinearLayout);

			if (isModifyMessage && perfectInfoBean != null) {
				dealerServiceBean = perfectInfoBean.getDealerServiceBean();
				if (dealerServiceBean != null) {
					contacts.setText(dealerServiceBean.getResponsiblePersonName() == null ? "" : dealerServiceBean
							.getResponsiblePersonName());
					contactPhone.setText(dealerServiceBean.getMobileNumber() == null ? "" : dealerServiceBean
							.getMobileNumber());
					latitude = dealerServiceBean.getLatitude();
					longitude = dealerServiceBean.getLongitude();
					if (0.0 != latitude && 0.0 != longitude) {
						userLocation.setText("已标记");
					}
					xzqh = dealerServiceBean.getAdminArea();
					if (xzqh != null) {
						selectLocation.setText(xzqh.getFullName());
					}
					agencyName.setText(dealerServiceBean.getName() == null ? "" : dealerServiceBean.getName());
					// Server flags are used directly as indices into whetherStringArray just
					// below.
					isSubsidiesDealer = dealerServiceBean.getIsSubsidy();
					isHaveRepairQualification = dealerServiceBean.getIsRepair();

					whetherSubsidiesDealer.setText(whetherStringArray[isSubsidiesDealer]);
					whetherHaveRepairQualification.setText(whetherStringArray[isHaveRepairQualification]);
				}
			}
			// Both yes/no selectors become required, so in new mode the user must answer each one
			// before finishing.
			perfectButtonList.add(whetherSubsidiesDealer);
			perfectButtonList.add(whetherHaveRepairQualification);
			perfectEditTextList.add(whetherSubsidiesDealer);
			perfectEditTextList.add(whetherHaveRepairQualification);

			perfectEditTextList.add(agencyName);
		}

		// 加油站
		if (selectRoleList.contains(RoleCode.Gastation)) {
			// Loads the gas station category dictionary, then prefills the gas station fields and
			// matches the saved type to gasStationCategoryIndex by name.
			RegisterUtils.getPerfectMessage(this, new AllTaskInterface() {

				@Override
				public <T> void taskFinishReturn(T... result) {
					if (result != null) {
						// 加油站类别
						gasStationCategoryArrays = (DataDictionaryBean[]) result[0];
						gasStationCategoryNameArray = RegisterUtils.getDataDictionaryBeanName(gasStationCategoryArrays);

						if (isModifyMessage && perfectInfoBean != null) {
							gasStationServiceBean = perfectInfoBean.getGasStationServiceBean();
							if (gasStationServiceBean != null) {
								contacts.setText(gasStationServiceBean.getResponsiblePersonName() == null ? ""
										: gasStationServiceBean.getResponsiblePersonName());
								contactPhone.setText(gasStationServiceBean.getMobileNumber() == null ? ""
										: gasStationServiceBean.getMobileNumber());
								gasStationName.setText(gasStationServiceBean.getName() == null ? ""
										: gasStationServiceBean.getName());

								xzqh = gasStationServiceBean.getAdminArea();

								latitude = gasStationServiceBean.getLatitude();
								longitude = gasStationServiceBean.getLongitude();
								if (0.0 != latitude && 0.0 != longitude) {
									userLocation.setText("已标记");
								}
								if (xzqh != null) {
									selectLocation.setText(xzqh.getFullName());
								}

								isProvideSendOilService = gasStationServiceBean.getIsSendOilService();
								// isProvideSendOilService indexes the yes/no array, so the stored
								// value must be 0 or 1.
								whetherProvideSendOilService.setText(whetherStringArray[isProvideSendOilService]);
								DataDictionaryBean gasStationType = gasStationServiceBean.getGasStationType();
								if (gasStationType != null) {
									// Same matching as for the cooperative: the last name match
									// sets the index, and no match keeps the earlier index.
									for (int i = 0; i < gasStationCategoryArrays.length; i++) {
										if (gasStationCategoryArrays[i].getName().equals(gasStationType.getName())) {
											gasStationCategoryIndex = i;
											gasStationCategory.setText(gasStationType.getName());
										}
									}
								}
							}
						}
					} else {
						UIUtil.showMsg(PerfectInformation.this, "数据获取异常请重新获取");
					}
				}

			}, 90001);
			// Shown immediately. The category and oil-service selectors plus the station name
			// become required fields.
			UIUtil.showView(perfect_gasStationLinearLayout);

			perfectButtonList.add(gasStationCategory);
			perfectButtonList.add(whetherProvideSendOilService);
			perfectEditTextList.add(gasStationCategory);
			perfectEditTextList.add(whetherProvideSendOilService);
			perfectEditTextList.add(gasStationName);
		}

		// 行政区
		if (selectRoleList.contains(RoleCode.ProvinceManager) || selectRoleList.contains(RoleCode.CityManager)
				|| selectRoleList.contains(RoleCode.CountryManager)) {
			// The manager roles load a dictionary and prefill only contact, phone, coordinates and
			// area. No section is shown and no required field is added for them.
			RegisterUtils.getPerfectMessage(this, new AllTaskInterface() {

				@Override
				public <T> void taskFinishReturn(T... result) {
					if (result != null) {
						// 区域管理员的类别
						orignBeans = (DataDictionaryBean[]) result[0];
						orignBeansNameArray = RegisterUtils.getDataDictionaryBeanName(orignBeans);

						if (isModifyMessage && perfectInfoBean != null) {
							organizationBean = perfectInfoBean.getOrganizationBean();
							if (organizationBean != null) {
								contacts.setText(organizationBean.getOrganize().getContactPersonal() == null ? ""
										: organizationBean.getOrganize().getContactPersonal());
								contactPhone.setText(organizationBean.getOrganize().getContactNumber() == null ? ""
										: organizationBean.getOrganize().getContactNumber());
								latitude = organizationBean.getOrganize().getLatitude();
								longitude = organizationBean.getOrganize().getLongitude();
								if (0.0 != latitude && 0.0 != longitude) {
									userLocation.setText("已标记");
								}
								// For managers the area comes from getArea on the organization
								// bean, not from an admin-area getter.
								xzqh = organizationBean.getArea();
								if (xzqh != null) {
									selectLocation.setText(xzqh.getFullName());
								}
							}
						}
					} else {
						UIUtil.showMsg(PerfectInformation.this, "数据获取异常请重新获取");
					}
				}
			}, 10502);
		}

		// 维修点
		if (selectRoleList.contains(RoleCode.Repair)) {
			// Loads the repair grade dictionary, then prefills the repair fields. The saved grade
			// is matched to repairPointQualificationsIndex by name.
			RegisterUtils.getPerfectMessage(this, new AllTaskInterface() {

				@Override
				public <T> void taskFinishReturn(T... result) {
					if (result != null) {
						// 维修点类别
						repairPointQualificationsArrays = (DataDictionaryBean[]) result[0];
						repairPointQualificationsNameArray = RegisterUtils
								.getDataDictionaryBeanName(repairPointQualificationsArrays);

						if (isModifyMessage && perfectInfoBean != null) {
							repairServiceBean = perfectInfoBean.getRepairServiceBean();
							if (repairServiceBean != null) {
								contacts.setText(repairServiceBean.getResponsiblePersonName() == null ? ""
										: repairServiceBean.getResponsiblePersonName());
								contactPhone.setText(repairServiceBean.getMobileNumber() == null ? ""
										: repairServiceBean.getMobileNumber());
								latitude = repairServiceBean.getLatitude();
								longitude = repairServiceBean.getLongitude();
								if (0.0 != latitude && 0.0 != longitude) {
									userLocation.setText("已标记");
								}
								xzqh = repairServiceBean.getAdminArea();
								if (xzqh != null) {
									selectLocation.setText(xzqh.getFullName());
								}
								repairPointName.setText(repairServiceBean.getName() == null ? "" : repairServiceBean
										.getName());
								isProvideServiceOfDTD = repairServiceBean.getIsDoorToDoorService();
								// The door-to-door flag indexes the yes/no array, so it must be 0
								// or 1.
								whetherProvideServiceOfDTD.setText(whetherStringArray[isProvideServiceOfDTD]);

								DataDictionaryBean grade = repairServiceBean.getGrade();
								if (grade != null) {
									for (int i = 0; i < repairPointQualificationsArrays.length; i++) {
										if (repairPointQualificationsArrays[i].getName().equals(grade.getName())) {
											repairPointQualificationsIndex = i;
											repairPointQualifications.setText(grade.getName());
										}
									}
								}
							}
						}
					} else {
						UIUtil.showMsg(PerfectInformation.this, "数据获取异常请重新获取");
					}
				}
			}, 10502);

			// Shown immediately. The grade and door-to-door selectors plus the repair point name
			// become required fields.
			UIUtil.showView(perfect_repairPointLinearLayout);

			perfectButtonList.add(repairPointQualifications);
			perfectButtonList.add(whetherProvideServiceOfDTD);
			perfectEditTextList.add(repairPointQualifications);
			perfectEditTextList.add(whetherProvideServiceOfDTD);
			perfectEditTextList.add(repairPointName);
		}

		// 服务机构
		if (selectRoleList.contains(RoleCode.ServiceOrg)) {
			// The service organisation role uses DrivingSchoolServiceBean. Besides the shared
			// contact fields, it fills its own charge person and charge phone.
			RegisterUtils.getPerfectMessage(this, new AllTaskInterface() {

				@Override
				public <T> void taskFinishReturn(T... result) {
					if (result != null) {
						// 服务机构类别
						agenciesCategoryArrays = (DataDictionaryBean[]) result[0];
						agenciesCategoryNameArray = RegisterUtils.getDataDictionaryBeanName(agenciesCategoryArrays);

						if (isModifyMessage && perfectInfoBean != null) {
							drivingSchoolServiceBean = perfectInfoBean.getDrivingSchoolServiceBean();
							if (drivingSchoolServiceBean != null) {
								contacts.setText(drivingSchoolServiceBean.getResponsiblePersonName() == null ? ""
										: drivingSchoolServiceBean.getResponsiblePersonName());
								contactPhone.setText(drivingSchoolServiceBean.getMobileNumber() == null ? ""
										: drivingSchoolServiceBean.getMobileNumber());

								xzqh = drivingSchoolServiceBean.getAdminArea();
								latitude = drivingSchoolServiceBean.getLatitude();
								longitude = drivingSchoolServiceBean.getLongitude();
								if (0.0 != latitude && 0.0 != longitude) {
									userLocation.setText("已标记");
								}
								if (xzqh != null) {
									selectLocation.setText(xzqh.getFullName());
								}
								serviceAgenciesName.setText(drivingSchoolServiceBean.getName() == null ? ""
										: drivingSchoolServiceBean.getName());
								chargePerson.setText(drivingSchoolServiceBean.getContactPerson() == null ? ""
										: drivingSchoolServiceBean.getContactPerson());
								chargePersonPhone.setText(drivingSchoolServiceBean.getContactNumber() == null ? ""
										: drivingSchoolServiceBean.getContactNumber());

								// The saved organisation type is matched to agenciesCategoryIndex
								// by name. The last match wins.
								DataDictionaryBean orgType = drivingSchoolServiceBean.getOrgType();
								if (orgType != null) {
									for (int i = 0; i < agenciesCategoryArrays.length; i++) {
										if (agenciesCategoryArrays[i].getName().equals(orgType.getName())) {
											agenciesCategoryIndex = i;
											agenciesCategory.setText(orgType.getName());
										}
									}
								}
							}
						}
					} else {
						UIUtil.showMsg(PerfectInformation.this, "数据获取异常请重新获取");
					}
				}
			}, 90002);
			// This role adds four required views: the category selector, the organisation name,
			// the charge person and the charge phone.
			UIUtil.showView(perfect_serviceAgenciesLinearLayout);

			perfectButtonList.add(agenciesCategory);

			perfectEditTextList.add(agenciesCategory);
			perfectEditTextList.add(serviceAgenciesName);
			perfectEditTextList.add(chargePerson);
			perfectEditTextList.add(chargePersonPhone);
		}

		// In edit mode, the user name and the top-level contact and phone from perfectInfoBean are
		// written again here, overwriting any role prefill that has already run.
		if (isModifyMessage) {
			if (userBean != null) {
				userName.setText(userBean.getUserName() == null ? "" : userBean.getUserName());
			}
			if (perfectInfoBean != null) {
				// 联系人
				contacts.setText(perfectInfoBean.getResponsiblePersonName() == null ? "" : perfectInfoBean
						.getResponsiblePersonName());
				// 手机号
				contactPhone.setText(perfectInfoBean.getResponsiblePersonmobileNumber() == null ? "" : perfectInfoBean
						.getResponsiblePersonmobileNumber());
			}
		}
		// 设置用户账号不可编辑
		UIUtil.setWidgetEnabled(userAccount, false);

	}

	/**
	 * Created in initParam. It must exist before any category dialog or getSelectedItem call.
	 */
	private Optdb_interfce database; // SQL数据库

	/**
	 * @Title:saveData 把界面数据保存到信息对象中
	 */
	private void saveData() {
		// Requires a non-null userBean. Any exception thrown here is caught in onClick, which
		// shows an error and skips the upload.
		userBean.setUserName(userName.getText().toString());
		userBean.setAdminArea(xzqh);

		// In new mode no bean was fetched, so a fresh one is created to carry the form data.
		if (perfectInfoBean == null) {
			perfectInfoBean = new PerfectInfoBean();
		}

		// The top-level fields are filled for every role. Driver and manager roles add nothing
		// beyond these.
		perfectInfoBean.setLatitude(latitude);
		perfectInfoBean.setLongitude(longitude);
		perfectInfoBean.setResponsiblePersonName(contacts.getText().toString());
		perfectInfoBean.setResponsiblePersonmobileNumber(contactPhone.getText().toString());

		// 合作社信息保存
		if (selectRoleList.contains(RoleCode.Cooper)) {

			// The chosen property is read from cooperativesPropertyArrays by index. If the
			// dictionary never loaded, this access throws and the onClick catch stops the save.
			if (cooperBean == null) {
				cooperBean = new CooperBean();
			}
			cooperBean.setCoopName(cooperativesName.getText().toString());
			cooperBean.setCoopProperty(cooperativesPropertyArrays[cooperativesPropertyIndex]);

			cooperBean.setChargePerson(contacts.getText().toString());
			cooperBean.setTelephone(contactPhone.getText().toString());
			perfectInfoBean.setCooperBean(cooperBean);

		}
		// 农资供应商
		if (selectRoleList.contains(RoleCode.Supplier)) {

			// The supplier name and the shared contact and phone fields are written into the
			// supplier bean.
			if (supplierBean == null) {
				supplierBean = new SupplierBean();
			}
			supplierBean.setCoopName(purchaseName.getText().toString());
			supplierBean.setChargePerson(contacts.getText().toString());
			supplierBean.setTelephone(contactPhone.getText().toString());
			perfectInfoBean.setSupplierBean(supplierBean);

		}

		// 经销商
		if (selectRoleList.contains(RoleCode.Dealer)) {
			// The dealer flags are stored as the 0/1 indices chosen in the yes/no dialogs.
			if (dealerServiceBean == null) {
				dealerServiceBean = new DealerServiceBean();
			}

			dealerServiceBean.setName(agencyName.getText().toString());
			dealerServiceBean.setResponsiblePersonName(contacts.getText().toString());
			dealerServiceBean.setResponsiblePersonmobileNumber(contactPhone.getText().toString());
			dealerServiceBean.setIsSubsidy(isSubsidiesDealer);
			dealerServiceBean.setIsRepair(isHaveRepairQualification);
			perfectInfoBean.setDealerServiceBean(dealerServiceBean);
		}

		// 加油站
		if (selectRoleList.contains(RoleCode.Gastation)) {
			// The gas station type comes from the loaded dictionary at gasStationCategoryIndex, so
			// the dictionary must have loaded.
			if (gasStationServiceBean == null) {
				gasStationServiceBean = new GasStationServiceBean();
			}
			gasStationServiceBean.setName(gasStationName.getText().toString());
			gasStationServiceBean.setResponsiblePersonName(contacts.getText().toString());
			gasStationServiceBean.setResponsiblePersonmobileNumber(contactPhone.getText().toString());
			gasStationServiceBean.setGasStationType(gasStationCategoryArrays[gasStationCategoryIndex]);

			gasStationServiceBean.setIsSendOilService(isProvideSendOilService);
			perfectInfoBean.setGasStationServiceBean(gasStationServiceBean);
		}

		// 维修点
		if (selectRoleList.contains(RoleCode.Repair)) {
			// The repair grade is read by index from repairPointQualificationsArrays, so the
			// dictionary must have loaded.
			if (repairServiceBean == null) {
				repairServiceBean = new RepairServiceBean();
			}
			repairServiceBean.setName(repairPointName.getText().toString());
			repairServiceBean.setResponsiblePersonName(contacts.getText().toString());
			repairServiceBean.setResponsiblePersonmobileNumber(contactPhone.getText().toString());
			repairServiceBean.setIsDoorToDoorService(isProvideServiceOfDTD);
			repairServiceBean.setGrade(repairPointQualificationsArrays[repairPointQualificationsIndex]);
			perfectInfoBean.setRepairServiceBean(repairServiceBean);
		}

		// 服务机构
		if (selectRoleList.contains(RoleCode.ServiceOrg)) {
			// For this role the responsible person and phone come from the charge fields, not from
			// the shared contact fields.
			if (drivingSchoolServiceBean == null) {
				drivingSchoolServiceBean = new DrivingSchoolServiceBean();
			}
			drivingSchoolServiceBean.setOrgType(agenciesCategoryArrays[agenciesCategoryIndex]);
			drivingSchoolServiceBean.setName(serviceAgenciesName.getText().toString());
			drivingSchoolServiceBean.setResponsiblePersonmobileNumber(chargePersonPhone.getText().toString());
			drivingSchoolServiceBean.setResponsiblePersonName(chargePerson.getText().toString());
			perfectInfoBean.setDrivingSchoolServiceBean(drivingSchoolServiceBean);
		}

	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id, which was registered in initListeners.
		switch (v.getId()) {
		case R.id.perfect_btn_userLoation:
			// Picker results return through onActivityResult, which treats request code 0 as a
			// marked location and 1 as a chosen area.
			RegisterUtils.requestLocation(this);
			break;
		case R.id.perfect_btn_selectLocation:
			// The current xzqh is passed to the area picker as its starting selection.
			UIUtil.requestXzqh(this, xzqh);
			break;
		// 农机大类
		case R.id.perfect_btn_agriculturalBCategory:
			// Type 1, 2 or 3 tells doPopWindow which level was picked and so how far the cascade
			// must reload.
			doPopWindow(PerfectInformation.this, agriculturalBCategory, agriculturalBCategoryList, "农机大类", 1);
			break;
		// 农机小类
		case R.id.perfect_btn_agriculturalSCategory:
			doPopWindow(PerfectInformation.this, agriculturalSCategory, agriculturalSCategoryList, "农机小类", 2);
			break;
		// 农机品目
		case R.id.perfect_btn_agriculturalPCategory:
			doPopWindow(PerfectInformation.this, agriculturalPCategory, agriculturalPCategoryList, "农机品目", 3);
			break;
		// 合作性质
		case R.id.perfect_btn_cooperativesProperty:
			// Each dictionary dialog shows the loaded name array, and its callback only records
			// the picked index for saveData.
			RegisterUtils.doPopWindow(this, cooperativesProperty, cooperativesPropertyNameArray, "合作社属性",
					new RegisterUtils.JDialogOnItemOnClick() {

						@Override
						public void JItemClick(int index) {
							cooperativesPropertyIndex = index;
						}
					});
			break;
		// 是否为补贴经销商
		case R.id.perfect_btn_whetherSubsidiesDealer:
			// The yes/no dialogs store the picked index directly as the flag: 0 for "否" and 1 for
			// "是".
			RegisterUtils.doPopWindow(this, whetherSubsidiesDealer, whetherStringArray, "是否为补贴经销商",
					new RegisterUtils.JDialogOnItemOnClick() {

						@Override
						public void JItemClick(int index) {
							isSubsidiesDealer = index;
						}
					});
			break;
		// 是否具备维修资质
		case R.id.perfect_btn_whetherHaveRepairQualification:
			RegisterUtils.doPopWindow(this, whetherHaveRepairQualification, whetherStringArray, "是否具备维修资格",
					new RegisterUtils.JDialogOnItemOnClick() {

						@Override
						public void JItemClick(int index) {
							isHaveRepairQualification = index;
						}
					});
			break;
		// 是否提供送油服务
		case R.id.perfect_btn_whetherProvideSendOilService:
			RegisterUtils.doPopWindow(this, whetherProvideSendOilService, whetherStringArray, "是否提供送油服务",
					new RegisterUtils.JDialogOnItemOnClick() {

						@Override
						public void JItemClick(int index) {
							isProvideSendOilService = index;
						}
					});
			break;
		// 加油站类别
		case R.id.perfect_btn_gasStationCategory:
			RegisterUtils.doPopWindow(this, gasStationCategory, gasStationCategoryNameArray, "加油站类别",
					new RegisterUtils.JDialogOnItemOnClick() {

						@Override
						public void JItemClick(int index) {
							gasStationCategoryIndex = index;
						}
					});
			break;
		// 是否提供上门服务
		case R.id.perfect_btn_whetherProvideServiceOfDTD:
			RegisterUtils.doPopWindow(this, whetherProvideServiceOfDTD, whetherStringArray, "是否提供上门服务",
					new RegisterUtils.JDialogOnItemOnClick() {

						@Override
						public void JItemClick(int index) {
							isProvideServiceOfDTD = index;
						}
					});
			break;
		// 维修店资质
		case R.id.perfect_btn_repairPointQualifications:
			RegisterUtils.doPopWindow(this, repairPointQualifications, repairPointQualificationsNameArray, "维修点资质",
					new RegisterUtils.JDialogOnItemOnClick() {

						@Override
						public void JItemClick(int index) {
							repairPointQualificationsIndex = index;
						}
					});
			break;
		// 服务机构类别
		case R.id.perfect_btn_agenciesCategory:

			RegisterUtils.doPopWindow(this, agenciesCategory, agenciesCategoryNameArray, "服务机构类别",
					new RegisterUtils.JDialogOnItemOnClick() {

						@Override
						public void JItemClick(int index) {
							agenciesCategoryIndex = index;
						}
					});
			break;
		// 完成
		case R.id.perfect_btn_finish:
			// Finishing runs four checks in order: all required views non-empty, then the contact
			// phone is a phone number, then doValidate on the area. Only then does it save and
			// upload. Any failed check stops the sequence.
			TextView[] textArray = perfectEditTextList.toArray(new TextView[perfectEditTextList.size()]);
			boolean validatorTextViewHaveData = RegisterUtils.validatorTextViewHaveData(this, textArray);

			boolean isPhoneNumber = false;
			if (validatorTextViewHaveData) {
				isPhoneNumber = RegisterUtils.validatorIsPhoneNumber(this, new TextView[] { contactPhone });
			}
			// taskFinishReturn acts only when message is non-empty. message is set only as the
			// last step of taskExecuteReturn, so an upload that stops before then leaves the
			// screen open with nothing shown.
			message = "";
			if (validatorTextViewHaveData && isPhoneNumber) {
				boolean doValidate = doValidate();
				if (doValidate) {
					// An exception from saveData is printed and shown, and the upload below does
					// not run.
					try {
						saveData();
					} catch (Exception e) {
						e.printStackTrace();
						UIUtil.showMsg(this, "数据获取异常请重新获取");
						break;
					}
					// The upload runs through RegisterUtils.getData, which hands the IUserManager
					// to taskExecuteReturn in result[0].
					RegisterUtils.getData(this, IUserManager.class, new TaskInterface() {

						@Override
						public <T> void taskFinishReturn(T... result) {
							if (!"".equals(message)) {
								UIUtil.showMsg(PerfectInformation.this, message);
								if (!isModifyMessage) {
									new RegisterUtils();
									// After a first-time completion, the user is marked logged in
									// and NjtMainActivity is started with FLAG_ACTIVITY_CLEAR_TOP.
									// In both modes this screen then finishes.
									application.setIsLogin(true);
									RegisterUtils.loginSuccess(PerfectInformation.this);
									Intent in = new Intent(PerfectInformation.this, NjtMainActivity.class);
									in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(in);
								}
								finish();
							}
						}

						@Override
						public <T> void taskExecuteReturn(T... result) {
							// Editing calls savaPerfectInfo, while first-time completion calls
							// updateSubsidiaryTable. Both send perfectInfoBean, userBean and the
							// current session ID.
							if (isModifyMessage) {
								((IUserManager) result[0]).savaPerfectInfo(perfectInfoBean, userBean, application
										.getClientContext().getSessionID());
							} else {
								((IUserManager) result[0]).updateSubsidiaryTable(perfectInfoBean, userBean,
										application.getClientContext().getSessionID());
							}

							// Rebuilds the ClientContext with the same session ID and stores it in
							// the application. A LoginException is only printed, so the old
							// context stays and the success message is still set.
							ClientContext clientContext = null;
							try {
								clientContext = ClientContext.getClientContext("http://server.example",
										application.getClientContext().getSessionID());
								application.setClientContext(clientContext);
							} catch (LoginException e) {
								e.printStackTrace();
							}
							// Setting message here is the signal that taskFinishReturn checks
							// before it shows the text and closes the screen.
							if (isModifyMessage) {
								message = "信息修改成功";
							} else {
								message = "完善信息成功";
							}
						}
					}, 4);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 功能描述：验证行政区划是否详细到县级
	 * 
	 * @return
	 */
	private boolean doValidate() {
		// A null xzqh passes. A chosen area fails when its province, city or country code is 0.
		// For example, an area picked only down to city level has a country code of 0, so the
		// message is shown and false stops the save.
		boolean isRight = true;
		if (xzqh != null
				&& (xzqh.getProvinceCode() == 0 || xzqh.getCityCode() == 0 || xzqh.getCountryCode() == 0)) {
			UIUtil.showMsg(this, "请选择省市县(详细到县级)");
			isRight = false;
		}
		return isRight;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both branches assume data is non-null whenever resultCode is RESULT_OK.
		super.onActivityResult(requestCode, resultCode, data);
		// 选择行政区划返回
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// A null area in the result leaves the button text unchanged, but still replaces xzqh.
			xzqh = (AdminAreaBean) data.getSerializableExtra("xzqh");
			if (xzqh != null) {
				selectLocation.setText(xzqh.getFullName() == null ? "" : xzqh.getFullName());
			}
		}
		// 标记位置返回
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// Missing extras default to 0.0, yet the label still reads "已标记".
			longitude = data.getDoubleExtra("longitude", 0.0);
			latitude = data.getDoubleExtra("latitude", 0.0);
			userLocation.setText("已标记");
		}
	}

	/**
	 * 弹出列表
	 * 
	 * @param context
	 *            上下文
	 * @param btn
	 *            对应按钮
	 * @param data
	 *            对应数据
	 * @param title
	 *            标题
	 * @param type
	 *            类型..
	 */
	private void doPopWindow(Context context, final Button btn, final ArrayList<KindsOfCarBean> data, String title,
			final int type) {
		// The stored code is cleared before any dialog opens, so cancelling leaves
		// agriculturalCategoryCode at 0.
		agriculturalCategoryCode = 0;
		final String[] items = new String[data.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = data.get(i).getName();
		}
		// An empty list shows no dialog at all. items is never null here, so only the length check
		// matters.
		if (items != null && items.length > 0) {
			DialogWithList.Builder dialog = new DialogWithList.Builder(context);
			dialog.setTitle(title);
			// The only button is a positive button labelled "取消", and it just dismisses the
			// dialog.
			dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.setItems(items, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The button shows the picked name, and then the lower levels are reset to
					// match it.
					btn.setText(items[which]);
					switch (type) {
					// Picking a big category reloads its small categories and selects the first
					// one, then reloads that small category's items and selects the first item,
					// taking its code. For example, picking big index 2 loads that class's small
					// list and shows small[0], item[0] and item[0]'s code. An empty level blanks
					// that level and every level below it.
					case 1:
						agriculturalSCategoryList = database.getSmallKindsOfCarBeanInfo("2", agriculturalBCategoryList
								.get(which).getBigClassName());
						if (agriculturalSCategoryList.size() != 0) {
							agriculturalPCategoryList = database.getSmallKindsOfCarBeanPMInfo("3",
									agriculturalSCategoryList.get(0).getSmallClassName());
							agriculturalSCategory.setText(agriculturalSCategoryList.get(0).getName());
							if (agriculturalPCategoryList.size() != 0) {
								agriculturalPCategory.setText(agriculturalPCategoryList.get(0).getName());
								agriculturalCategoryCode = agriculturalPCategoryList.get(0).getCode();
							} else {
								agriculturalPCategory.setText("");
							}
						} else {
							agriculturalSCategory.setText("");
							agriculturalPCategory.setText("");
						}
						break;
					// Picking a small category reloads only its items. The first item and its code
					// are selected, or the item text is blanked if none exist.
					case 2:
						agriculturalPCategoryList = database.getSmallKindsOfCarBeanPMInfo("3", agriculturalSCategoryList
								.get(which).getSmallClassName());
						if (agriculturalPCategoryList.size() != 0) {
							agriculturalPCategory.setText(agriculturalPCategoryList.get(0).getName());
							agriculturalCategoryCode = agriculturalPCategoryList.get(0).getCode();
						} else {
							agriculturalPCategory.setText("");
						}
						break;
					// Picking an item needs no reload and only records its code.
					case 3:
						agriculturalCategoryCode = agriculturalPCategoryList.get(which).getCode();
						break;
					default:
						break;
					}
					dialog.dismiss();
				}
			});
			dialog.create().show();
		}
	}

	/**
	 * 功能描述：按类别级别 1.2.3 选中对应的农机类别
	 * 
	 * @param carBean
	 */
	public void getSelectedItem(KindsOfCarBean carBean) {

		// Restores the three category buttons from a saved bean by level. Level 1 matches by code.
		// Level 2 reloads the small list by big class name, matches by name, then recurses with
		// the matching big entry. Level 3 reloads the item list, matches by name, then reloads the
		// small list and recurses with the matching small entry. Any exception, such as indexing
		// an empty list, is caught and printed.
		try {
			if (carBean != null) {
				long code = carBean.getCode();
				int level = carBean.getLevel();

				// 如果是第一类
				if (level == 1) {
					for (int i = 0; i < agriculturalBCategoryList.size(); i++) {
						if (agriculturalBCategoryList.get(i).getCode() == code) {
							agriculturalBCategoryIndex = i;
						}
					}
					// If no code matches, the index keeps its previous value, and the text shows
					// the entry at that index.
					agriculturalBCategory.setText(agriculturalBCategoryList.get(agriculturalBCategoryIndex).getName());
				} else if (level == 2) {
					// 如果是第二类
					String tempName = carBean.getBigClassName();
					Log.e(TAG, level + "==" + tempName);

					agriculturalSCategoryList = database.getSmallKindsOfCarBeanInfo("2", tempName);
					for (int i = 0; i < agriculturalSCategoryList.size(); i++) {
						if (agriculturalSCategoryList.get(i).getName() != null
								&& agriculturalSCategoryList.get(i).getName().equals(carBean.getName())) {
							agriculturalSCategoryIndex = i;
						}
					}
					for (int i = 0; i < agriculturalBCategoryList.size(); i++) {
						if (agriculturalBCategoryList.get(i).getName() != null
								&& agriculturalBCategoryList.get(i).getName().equals(tempName)) {
							agriculturalBCategoryIndex = i;
							// Recursing with the big entry sets the big button through the level-1
							// branch.
							getSelectedItem(agriculturalBCategoryList.get(i));
						}
					}
					agriculturalSCategory.setText(agriculturalSCategoryList.get(agriculturalSCategoryIndex).getName());
				} else if (level == 3) {
					// 如果是第3类
					String tempName = carBean.getSmallClassName();
					Log.e(TAG, level + "==" + tempName);

					// The items are reloaded for the saved small class name before matching by
					// name.
					agriculturalPCategoryList = database.getSmallKindsOfCarBeanPMInfo("3", tempName);
					for (int i = 0; i < agriculturalPCategoryList.size(); i++) {
						if (agriculturalPCategoryList.get(i).getName() != null
								&& agriculturalPCategoryList.get(i).getName().equals(carBean.getName())) {
							agriculturalPCategoryIndex = i;
						}
					}
					agriculturalPCategory.setText(agriculturalPCategoryList.get(agriculturalPCategoryIndex).getName());

					tempName = carBean.getBigClassName();
					// The small list is reloaded by big class name, and the entry whose name
					// equals the saved small class name is passed back into this method.
					agriculturalSCategoryList = database.getSmallKindsOfCarBeanInfo("2", tempName);
					for (int i = 0; i < agriculturalSCategoryList.size(); i++) {
						if (agriculturalSCategoryList.get(i).getName() != null
								&& agriculturalSCategoryList.get(i).getName().equals(carBean.getSmallClassName())) {
							agriculturalSCategoryIndex = i;
							getSelectedItem(agriculturalSCategoryList.get(i));
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened in initParam once the screen is destroyed.
		database.close_SqlDb();
	}
}
