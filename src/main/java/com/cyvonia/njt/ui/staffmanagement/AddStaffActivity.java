/*
 * Shows a form for adding a staff member or, when an InnerManagementBean arrives in the launching
 * Intent, for showing and editing that one. onCreate runs initParam, initWidgets, initListeners
 * and initUI in that order, because initUI needs both the parsed intent and the inflated widgets.
 * The working bean, the chosen category index and code, the selected area and the map coordinates
 * are kept as fields; the pickers return through onActivityResult and the category popup writes
 * the index directly. Submitting validates the fields, merges them into the bean and hands it to
 * AddStaffAsyncTask, which creates or updates it.
 */
package com.cyvonia.njt.ui.staffmanagement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.InnerManagementBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleCode;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.model.CModuleBean;
import com.cyvonia.njt.register.AllTaskInterface;
import com.cyvonia.njt.register.RegisterUtils;
import com.cyvonia.njt.ui.PoiLocateActivity;
import com.cyvonia.njt.util.PatternUtils;
import com.cyvonia.njt.util.ReturnObject;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.util.ValidateRule;
import com.cyvonia.njt.util.Validator;
import com.dordanix.android.module.lbs.util.CheckState_interface;

import java.util.ArrayList;

/**
 * 添加员工信息
 */
public class AddStaffActivity extends Activity implements View.OnClickListener {
	// 全局ui
	private EditText etContacts, etPhone, etXianShi, etComments;
	private Button btnProvince;
	private Button btn_staffCategory, btnMap, btnSubmit;
	// 数据
	private MyApp application;
	/**
	 * Stays -1 until initUI or the category popup sets it from staffCategoryArray.
	 */
	private int addRoleCode = -1;// 添加的员工类别
	protected InnerManagementBean bean;// 当前编辑的物管人员
	private CModuleBean moduleBean; // 模块ID
	protected AdminAreaBean xzqh; // 行政区划
	protected OptsharepreInterface sharePre;// 用户信息
	private ArrayList<RoleCode> staffCategoryArray; // 从用户类型中取出员工类型
	/**
	 * Index into staffCategoryArray; savaData also uses it to index the list from
	 * RegisterUtils.getUserRolesArray.
	 */
	private int staffCategoryIndex; // 员工类别
	/**
	 * True when a bean came in the Intent; it switches the screen to edit mode and is passed to
	 * AddStaffAsyncTask as its update flag.
	 */
	private boolean isShowData; // 是否是查看数据
	private View staffCategory;// 员工类别部分
	/**
	 * Starts false, so in add mode doValidate rejects every submit until the phone watcher reports
	 * true.
	 */
	private boolean isCanAdd; // 是否能够添加数据，true 表示可以添加，否则为不可以添加
	/**
	 * Set only from the map picker result and copied straight into bean.
	 */
	protected double longitude;
	protected double latitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doinit();
	}

	/** 初始化控件参数 */
	private void doinit() {
		initParam();// 初始化参数
		initWidgets();// 初始化组件
		initListeners();// 初始化监听
		initUI();// 初始化界面
	}

	private void initParam() {
		application = (MyApp) getApplicationContext();
		sharePre = new OptsharepreInterface(this);
		// The "InnerManagementBean" extra decides the mode: when it is absent, an empty bean is
		// created for a new record.
		bean = (InnerManagementBean) getIntent().getSerializableExtra(
				"InnerManagementBean");
		if (bean == null) {
			bean = new InnerManagementBean();
		} else {
			isShowData = true;
		}
		staffCategoryArray = RegisterUtils.getUserStaffRolesArray(AddStaffActivity.this);// 存放所有员工类别
	}

	private void initWidgets() {
		setContentView(R.layout.activity_add_staff);
		ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		// moduleBean is not assigned in this class, so the fixed title text is used while it stays
		// null.
		TitleBarUtil.createTitleBar(AddStaffActivity.this, rlTitleBar,
				moduleBean != null ? moduleBean.getModuleFlag().toString()
						: "员工管理", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		staffCategory = (View) findViewById(R.id.staffCategory);
		btn_staffCategory = (Button) findViewById(R.id.btn_staffCategory);
		etContacts = (EditText) findViewById(R.id.etContacts);
		etPhone = (EditText) findViewById(R.id.etPhone);
		btnProvince = (Button) findViewById(R.id.btnProvince);
		etXianShi = (EditText) findViewById(R.id.etXianShi);
		etComments = (EditText) findViewById(R.id.etComments);
		btnMap = (Button) findViewById(R.id.btnMap);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
	}

	private void initListeners() {
		btn_staffCategory.setOnClickListener(this);

		btnSubmit.setOnClickListener(this);
		btnMap.setOnClickListener(this);
		btnProvince.setOnClickListener(this);

		// 新增时，手机号变化后检查该号码是否可添加
		if (!isShowData) {
			// The watcher's callback casts its first parameter to Boolean and stores it in
			// isCanAdd; in edit mode no watcher is added and doValidate never consults isCanAdd.
			etPhone.addTextChangedListener(new MyTextWatcher(
					AddStaffActivity.this, addRoleCode, etPhone,
					new AllTaskInterface() {

						@Override
						public <T> void taskFinishReturn(T... params) {
							isCanAdd = (Boolean) params[0];
						}
					}));
		}
	}

	/** 更新数据 */
	private void initUI() {
		if (staffCategoryArray != null && staffCategoryArray.size() >= 1) {
			if (isShowData) {
				// Finds the position whose name equals the bean's employee type name; with
				// duplicate names the last match wins, and with no match the index stays 0.
				for (int i = 0; i < staffCategoryArray.size(); i++) {
					if (TextUtils.equals(bean.getEmployeeTypeName(),
							staffCategoryArray.get(i).getName())) {
						staffCategoryIndex = i;
					}
				}
			} else {
				// A new record defaults to the first category, which matches the label set further
				// down.
				addRoleCode = staffCategoryArray.get(0).getCode();
			}
		} else {
			// With no staff categories the category row is hidden, and savaData then leaves role
			// and employee type unset.
			staffCategory.setVisibility(View.GONE);
		}
		if (isShowData) {
			etContacts.setText(bean.getUserName() == null ? "" : bean
					.getUserName());
			etPhone.setText(bean.getContactNumber() == null ? "" : bean
					.getContactNumber());
			etXianShi.setText(bean.getAddress() == null ? "" : bean
					.getAddress());
			xzqh = bean.getArea();
			if (xzqh != null) {
				btnProvince.setText(xzqh.getFullName() == null ? "" : xzqh
						.getFullName());
			}
			btn_staffCategory.setText(bean.getEmployeeTypeName() == null ? ""
					: bean.getEmployeeTypeName());
		} else {
			if (staffCategoryArray != null && staffCategoryArray.size() > 0) {
				btn_staffCategory.setText(staffCategoryArray.get(0).getName());
			}
		}
	}

	// 实现onClick方法
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnProvince:// 省/市/区
			UIUtil.requestXzqh(this, xzqh);
			break;
		case R.id.btnMap:// 地点
			Intent intent = new Intent();
			intent.setClass(this, PoiLocateActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.btnSubmit:// 提交
			// Returns early when UIUtil.isFastDoubleClick reports true; otherwise validation and
			// then a connectivity check must both pass before the save task starts.
			if (UIUtil.isFastDoubleClick())
				return;
			else if (doValidate()) {
				CheckState_interface cs = new CheckState_interface(AddStaffActivity.this);
				if (cs.checkConnection()) {
					// 网络可用
					new AddStaffAsyncTask(this, savaData(), isShowData).execute();
				} else {
					UIUtil.showMsg(this, "当前无可用网络");
				}
			}
			break;
		case R.id.btn_staffCategory: // 员工类别
			ArrayList<String> temp = new ArrayList<String>();
			for (RoleCode roleCode : staffCategoryArray) {
				temp.add(roleCode.getName());
			}
			if (temp != null && temp.size() > 0) {
				String[] items = temp.toArray(new String[temp.size()]);
				// The popup's item position maps straight back into staffCategoryArray, so items
				// must keep that array's order.
				RegisterUtils.doPopWindow(AddStaffActivity.this,
						btn_staffCategory, items, "员工类别",
						new RegisterUtils.JDialogOnItemOnClick() {
							@Override
							public void JItemClick(int i) {
								staffCategoryIndex = i;
								addRoleCode = staffCategoryArray.get(
										staffCategoryIndex).getCode();
							}
						});
			} else {
				UIUtil.showMsg(this, "获取数据异常请重新登录");
			}
			break;
		default:
			break;
		}
	}

	/** 验证 */
	private boolean doValidate() {
		// The category button is checked like the text fields; an empty label fails, and the
		// widget's hint is shown as the message.
		TextView[] widgets = new TextView[] { etContacts, etPhone,
				btn_staffCategory };
		Validator v = new Validator();
		v.addRules(ValidateRule.IS_NOT_EMPTY, ValidateRule.IS_REACH_MAX_LENGTH);
		for (TextView w : widgets) {
			if (!v.val(w.getText()).isSuccess) {
				UIUtil.showMsg(this, w.getHint().toString());
				w.requestFocus();
				return false;
			}
		}

		// Rules are cleared so that in this second pass the phone faces only the digits-only rule.
		v.clearRules();
		v.addRules(ValidateRule.IS_DIGITS_ONLY);// 纯数字
		widgets = new TextView[] { etPhone };
		for (TextView w : widgets) {
			ReturnObject ro = v.val(w.getText());
			if (!ro.isSuccess) {
				UIUtil.showMsg(this, ro.getErrorMessage());
				w.requestFocus();
				return false;
			}
		}
		// After the digit check the number must also pass PatternUtils.isMobileNO; then, only when
		// adding, the watcher's verdict in isCanAdd must be true.
		if (!PatternUtils.isMobileNO(etPhone.getText().toString())) {
			UIUtil.showMsg(this, "手机号码不符合格式！");
			return false;
		} else if (!isShowData && !isCanAdd) {
			UIUtil.showMsg(this, "该手机号用户已经被创建，请更换手机号");
			etPhone.requestFocus();
			return false;
		} else
			return true;
	}

	/** 设置数据 */
	private InnerManagementBean savaData() {
		// Identity, creation date and the owning organisation guid from shared preferences are set
		// only for a new record; an edit keeps the incoming values.
		if (!isShowData) {
			bean.setGuid();
			bean.setCreateDate();
			bean.setUserName(etContacts.getText().toString());// 联系人
			bean.setOrgGuid(sharePre.getPres("guid"));
		}
		if (staffCategoryArray != null && staffCategoryArray.size() > 0) {
			RoleBean roleBean;
			if (!isShowData) {
				roleBean = new RoleBean();
			} else {
				// When editing, the code is changed on the bean's existing RoleBean in place.
				roleBean = bean.getRole();
			}
			roleBean.setCode(staffCategoryArray.get(staffCategoryIndex).getCode());
			bean.setRole(roleBean);
			// The employee type is read from RegisterUtils.getUserRolesArray at the same index, so
			// that list's order must line up with staffCategoryArray.
			bean.setEmployeeType(RegisterUtils.getUserRolesArray(this).get(staffCategoryIndex).getCode());
		}
			bean.setContactPersonal(etContacts.getText().toString());// 联系人
			bean.setUserName(etContacts.getText().toString());// 联系人

		
		// The phone text fills both number fields on the bean.
		bean.setContactNumber(etPhone.getText().toString());// 手机号码
		bean.setMobileNumber(etPhone.getText().toString());//联系方式
		bean.setAddress(etXianShi.getText().toString());// 详细地址
		// xzqh may still be null when no area was picked and the bean had none.
		bean.setArea(xzqh); // 行政区划
		return bean;
	}

	// 获取Activity的回传值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 0 is the PoiLocateActivity launch from onClick; missing extras read as 0.
		case 0:
			if (resultCode == RESULT_OK) {
				longitude = data.getDoubleExtra("longitude", 0);
				latitude = data.getDoubleExtra("latitude", 0);
				bean.setLongitude(longitude);
				bean.setLatitude(latitude);
				btnMap.setText("已标记");
			}
			break;

		// Request code 1 carries the chosen area under "xzqh"; the area is always stored, but a
		// blank full name keeps the button's previous label.
		case 1:
			if (resultCode == RESULT_OK) {
				AdminAreaBean xzqh = (AdminAreaBean) data.getSerializableExtra("xzqh");
				this.xzqh = xzqh;
				if (xzqh != null) {
					if (!TextUtils.isEmpty(xzqh.getFullName())) {
						btnProvince.setText(xzqh.getFullName());
					}
				}
			}
			break;
		default:
			break;

		}
	}

}
