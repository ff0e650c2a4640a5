/*
 * Collects a new cooperative, repair point, gas station or dealer record on one screen and submits
 * it in the background. onCreate fills the widgets, the category lists and the listeners in a
 * fixed order. The chosen main category is kept in temp, and flag and type hold the values used
 * later. The upload button first builds bean from the form in saveData, then checks the form in
 * validateParam. It then starts XxcjTask with the map-picked coordinates, or GetLocationByGPSTask
 * when no longitude has been picked. The phone watcher and onActivityResult update the
 * availability flag, the admin area and the coordinates in between.
 */
package com.cyvonia.njt.ui.xxcj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.cyvonia.mobile.nigo.comeclose.bean.NiGoBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.DealerServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.GasStationServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.RepairServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.coop.CooperBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleCode;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.model.CModuleBean;
import com.cyvonia.njt.register.AllTaskInterface;
import com.cyvonia.njt.ui.PoiLocateActivity;
import com.cyvonia.njt.ui.staffmanagement.MyTextWatcher;
import com.cyvonia.njt.util.PatternUtils;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.DialogWithList;

import java.util.ArrayList;

public class AddInfo extends Activity implements View.OnClickListener {
	private Spinner sfSpinner, xxlbSpinner, spinner_hzs_sx, spinner_wxd_zd,
			spinner_jyz_lb, spinner_jxs_lb;
	private Button add_buttonLb, button_hzs_sx, button_wxd_zd, button_jyz_lb,
			button_jxs_lb, upload;
	private EditText nameText, szdView, lxrTxt, lxdhText, xzxxText, cwxxText,
			jdxxText, jingdu, weidu;
	private String province = "";
	private String city = "";
	private String country = "";
	private NiGoBean bean;
	private ArrayList<String> xxlbList = null, hzsSxList, wxdZzList, jyzLbList,
			jxsLbList;
	/**
	 * Index of the chosen main category in xxlbList: 0 means none, 1 cooperative, 2 repair point,
	 * 3 gas station, 4 dealer. saveData switches on it and showSpinner uses the same numbering.
	 */
	private int temp = 0;
	/**
	 * Subcategory code copied into the DataDictionaryBean by saveData. The chooser dialog stores a
	 * 1-based position, the row spinners store their 0-based position, and showSpinner resets it
	 * to 1.
	 */
	private int type = 1;
	protected AdminAreaBean xzqh;
	private CModuleBean moduleBean;
	/**
	 * Either "cooper" (category 1) or "service" (any other category), passed unchanged to the
	 * upload tasks.
	 */
	private String flag;
	/**
	 * Longitude and latitude stay 0 until the map picker returns. A zero longitude makes upload
	 * fall back to the GPS task.
	 */
	private double lon;
	private double lat;
	private LinearLayout row_hzs_sx, row_jxs_lb, row_jyz_lb, row_wxd_zd,row_zwlb;
	private MyApp application;
	/**
	 * Set only by the phone-number watcher callback. Until that callback reports true,
	 * validateParam rejects the form.
	 */
	private boolean isCanAdd;
	//定义各个角色对象的角色代码
	private int[] ROLEARRAYS = {RoleCode.Cooper.getCode(),RoleCode.Repair.getCode(),
			RoleCode.Gastation.getCode(),
			};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doinit();
		// The boolean result of starting GPS is ignored here. The upload path calls it again and
		// does depend on the result.
		XxcxDetail.startGps(this);
	}

	/**
	 * The order matters: the layout must be set before widgets are looked up, and xxlbList must
	 * exist before initListeners reads entries from it.
	 */
	private void doinit() {
		initParam();
		initWidgets();
		initUI();
		initListeners();

	}

	private void initParam() {
		application = (MyApp) getApplicationContext();
		moduleBean = (CModuleBean) getIntent().getSerializableExtra(
				"moduleBean");
	}

	/**
	 * When the module flag fixes the category, the category button gets no click listener, so the
	 * dialog cannot change it later. Any other flag, or no module bean at all, leaves the category
	 * open to choice.
	 */
	private void initListeners() {
		if (null != moduleBean) {
			switch (moduleBean.getModuleFlag()) {
			case hzscj:
				showSpinner(1);
				temp = 1;
				add_buttonLb.setText(xxlbList.get(1));
				flag = "cooper";
				break;
			case wxdcj:
				showSpinner(2);
				temp = 2;
				flag = "service";
				add_buttonLb.setText(xxlbList.get(2));
				break;
			case jyzcj:
				showSpinner(3);
				temp = 3;
				flag = "service";
				add_buttonLb.setText(xxlbList.get(3));
				break;
			default:
				add_buttonLb.setOnClickListener(this);
				break;
			}
		} else {
			add_buttonLb.setOnClickListener(this);
		}
		upload.setOnClickListener(this);
		szdView.setOnClickListener(this);
		button_jyz_lb.setOnClickListener(this);
		button_wxd_zd.setOnClickListener(this);
		button_jxs_lb.setOnClickListener(this);
		button_hzs_sx.setOnClickListener(this);
		
		//为联系电话设置同步事件，同步判断是否可以添加
		// 从“添加”进入时尚未选类别(temp为0)，先按第一个角色校验
		lxdhText.addTextChangedListener(new MyTextWatcher(this,
				ROLEARRAYS[Math.max(temp, 1) - 1], lxdhText,new AllTaskInterface() {
					@Override
					public <T> void taskFinishReturn(T... result) {
						isCanAdd=(Boolean)result[0];
					}
				}));
		
	}

	/**
	 * 初始化Widgets
	 */
	private void initWidgets() {
		// Must come before every findViewById call below, or they would all return null.
		setContentView(R.layout.xxcj_add);
		// 初始化标题栏
		ViewStub rlTitleBar = ((ViewStub) findViewById(R.id.titleBarStub));
		TitleBarUtil.createTitleBar(this, rlTitleBar, "信息采集",
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				}, "地图标记", new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(AddInfo.this,
								PoiLocateActivity.class);
						// Request code 0 marks the map picker result, which onActivityResult reads
						// as longitude and latitude.
						AddInfo.this.startActivityForResult(intent, 0);
					}
				});
		upload = (Button) findViewById(R.id.upload);
		sfSpinner = (Spinner) findViewById(R.id.add_spinnerSf);
		szdView = (EditText) findViewById(R.id.add_szd);
		xxlbSpinner = (Spinner) findViewById(R.id.add_spinnerLb);
		add_buttonLb = (Button) findViewById(R.id.add_buttonLb);
		lxrTxt = (EditText) findViewById(R.id.add_lxr);
		lxdhText = (EditText) findViewById(R.id.add_lxdh);
		xzxxText = (EditText) findViewById(R.id.add_xzxx);
		cwxxText = (EditText) findViewById(R.id.add_cwxx);
		jdxxText = (EditText) findViewById(R.id.add_jdxx);
		nameText = (EditText) findViewById(R.id.add_name);
		jingdu = (EditText) findViewById(R.id.jingdu);
		weidu = (EditText) findViewById(R.id.weidu);

		// spinners
		row_hzs_sx = (LinearLayout) findViewById(R.id.row_hzs_sx);
		row_jxs_lb = (LinearLayout) findViewById(R.id.row_jxs_lb);
		row_jyz_lb = (LinearLayout) findViewById(R.id.row_jyz_lb);
		row_wxd_zd = (LinearLayout) findViewById(R.id.row_wxd_zd);
		spinner_hzs_sx = (Spinner) findViewById(R.id.spinner_hzs_sx);
		button_hzs_sx = (Button) findViewById(R.id.button_hzs_sx);

		spinner_jxs_lb = (Spinner) findViewById(R.id.spinner_jxs_lb);
		button_jxs_lb = (Button) findViewById(R.id.button_jxs_lb);

		spinner_jyz_lb = (Spinner) findViewById(R.id.spinner_jyz_lb);
		button_jyz_lb = (Button) findViewById(R.id.button_jyz_lb);

		spinner_wxd_zd = (Spinner) findViewById(R.id.spinner_wxd_zd);
		button_wxd_zd = (Button) findViewById(R.id.button_wxd_zd);
	}

	/**
	 * 初始化UI信息
	 */
	private void initUI() {

		// Positions in this list are the category numbers used by temp, showSpinner and saveData,
		// so reordering it would change what gets saved.
		xxlbList = new ArrayList<String>();
		xxlbList.add("请选择");
		xxlbList.add("合作社");
		xxlbList.add("维修点");
		xxlbList.add("加油站");
		xxlbList.add("经销商");

		if (null != xxlbList) {
			ArrayAdapter<String> xxlbAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, xxlbList);
			xxlbAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			xxlbSpinner.setAdapter(xxlbAdapter);
			// Selecting position 1 marks a cooperative and anything else, including position 0,
			// marks a service. The subcategory row is then swapped through showSpinner.
			xxlbSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					if (position == 1) {
						flag = "cooper";
					} else {
						flag = "service";
					}
					temp = position;
					showSpinner(position);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}

		// spinners
		hzsSxList = new ArrayList<String>();
		wxdZzList = new ArrayList<String>();
		jyzLbList = new ArrayList<String>();
		jxsLbList = new ArrayList<String>();

		hzsSxList.add("专业农机合作社");
		hzsSxList.add("农机中介合作社");
		hzsSxList.add("综合生产合作社");

		wxdZzList.add("一级维修点");
		wxdZzList.add("二级维修点");
		wxdZzList.add("三级维修点");
		wxdZzList.add("专项维修点");
		wxdZzList.add("其他");

		jyzLbList.add("社会");
		jyzLbList.add("中海油");
		jyzLbList.add("中石化");
		jyzLbList.add("中石油");

		jxsLbList.add("是");
		jxsLbList.add("否");

		ArrayAdapter<String> hzsAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, hzsSxList);
		hzsAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_hzs_sx.setAdapter(hzsAdapter);
		ArrayAdapter<String> wxsAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, wxdZzList);
		wxsAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_wxd_zd.setAdapter(wxsAdapter);
		ArrayAdapter<String> jyzAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, jyzLbList);
		jyzAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_jyz_lb.setAdapter(jyzAdapter);
		ArrayAdapter<String> jxsAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, jxsLbList);
		jxsAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_jxs_lb.setAdapter(jxsAdapter);

		spinner_hzs_sx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// These spinner listeners store the raw 0-based position. The dialog path stores
				// position plus one instead.
				type = arg2;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
		spinner_wxd_zd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				type = arg2;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
		spinner_jyz_lb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				type = arg2;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
		spinner_jxs_lb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				type = arg2;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
	}
	/**
	 * 显示选择类别对话框
	 * @param myButton
	 * @param items
	 * @param title
	 */
	private void showChoseDialog(final Button myButton,
			final ArrayList<String> items, final String title) {
		final Button bt = myButton;
		final ArrayList<String> data = items;
		final String message = title;
		DialogWithList.Builder dialog = new DialogWithList.Builder(this);
		dialog.setTitle(title);
		// The only dialog button is labelled cancel and just closes the dialog. Nothing changes
		// unless a list item is tapped.
		dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				bt.setText(data.get(which));
				if ("信息类别".equals(message)) {
					if (which == 1) {
						flag = "cooper";
					} else {
						flag = "service";
					}
					temp = which;
					showSpinner(which);
				} else {
					// Stored 1-based. For example, tapping "中石化" in the gas station list gives
					// which 2, so type becomes 3 and saveData writes code 3.
					type = which + 1;
				}
				dialog.dismiss();
			}
		});
		dialog.create().show();
	}
	/**
	 * 显示小类别信息
	 * @param index
	 */
	private void showSpinner(int index) {
		type = 1;
		switch (index) {
		case 0:// 请选择
			row_hzs_sx.setVisibility(View.GONE);
			row_jxs_lb.setVisibility(View.GONE);
			row_jyz_lb.setVisibility(View.GONE);
			row_wxd_zd.setVisibility(View.GONE);
			break;
		case 1:// 合作社
			row_hzs_sx.setVisibility(View.VISIBLE);
			row_jxs_lb.setVisibility(View.GONE);
			row_jyz_lb.setVisibility(View.GONE);
			row_wxd_zd.setVisibility(View.GONE);
			button_hzs_sx.setText(hzsSxList.get(0));
			break;
		case 2:// 维修点
			row_hzs_sx.setVisibility(View.GONE);
			row_jxs_lb.setVisibility(View.GONE);
			row_jyz_lb.setVisibility(View.GONE);
			row_wxd_zd.setVisibility(View.VISIBLE);
			button_wxd_zd.setText(wxdZzList.get(0));
			break;
		case 3:// 加油站
			row_hzs_sx.setVisibility(View.GONE);
			row_jxs_lb.setVisibility(View.GONE);
			row_jyz_lb.setVisibility(View.VISIBLE);
			row_wxd_zd.setVisibility(View.GONE);
			button_jyz_lb.setText(jyzLbList.get(0));
			break;
		case 4:// 经销商
			row_hzs_sx.setVisibility(View.GONE);
			row_jxs_lb.setVisibility(View.VISIBLE);
			row_jyz_lb.setVisibility(View.GONE);
			row_wxd_zd.setVisibility(View.GONE);
			button_jxs_lb.setText(jxsLbList.get(0));
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.upload:
			// saveData runs before validation, so bean is rebuilt from the current fields even
			// when validation then fails. With temp 0 it keeps whatever bean was built earlier.
			saveData();
			if(validateParam()){
				// A non-zero longitude means the user marked the map, so those coordinates are
				// sent directly.
				if (lon != 0) {
					XxcjTask task = new XxcjTask(this, XxcjTask.DataType.addData, bean,
							flag, lon, lat);
					task.execute();
				} else {
					// The GPS task runs only when startGps reports success. Otherwise nothing is
					// uploaded.
					if(XxcxDetail.startGps(this)){
						GetLocationByGPSTask getlocationTask = new GetLocationByGPSTask(
								this, XxcjTask.DataType.addData, bean, flag);
						getlocationTask.execute();
					}
				}
			}
			break;
		case R.id.add_buttonLb:
			showChoseDialog(add_buttonLb, xxlbList, "信息类别");
			break;
		case R.id.button_hzs_sx:
			showChoseDialog(button_hzs_sx, hzsSxList, "合作社属性");
			break;
		case R.id.button_wxd_zd:
			showChoseDialog(button_wxd_zd, wxdZzList, "维修点资质");
			break;
		case R.id.button_jyz_lb:
			showChoseDialog(button_jyz_lb, jyzLbList, "加油站类别");
			break;
		case R.id.button_jxs_lb:
			showChoseDialog(button_jxs_lb, jxsLbList, "经销商类别");
			break;
		case R.id.add_szd:
			// Passes the previously chosen area, if any, so the picker can start from it. The
			// result comes back through onActivityResult.
			if (null != xzqh) {
				UIUtil.requestXzqh(this, xzqh);
			} else {
				UIUtil.requestXzqh(this, null);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 carries the chosen admin area. Name fields that come back null keep their
		// previous values, which start as empty strings.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			AdminAreaBean xzqh = (AdminAreaBean) data
					.getSerializableExtra("xzqh");
			this.xzqh = xzqh;
			if (null != xzqh.getProvinceName()) {
				province = xzqh.getProvinceName();
			}
			if (null != xzqh.getCityName()) {
				city = xzqh.getCityName();
			}
			if (null != xzqh.getTownName()) {
				country = xzqh.getTownName();
			}
			szdView.setText(xzqh.getFullName());

		}
		// Missing extras default to 0.00, which the upload path then treats as "no map mark".
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			lon = data.getDoubleExtra("longitude", 0.00);
			lat = data.getDoubleExtra("latitude", 0.00);

			Log.v("NJT", "longitude: " + lon + " latitude: " + lat);

			jingdu.setText(lon + "");
			weidu.setText(lat + "");
		}

	}

	/**
	 * Checks run in a fixed order and stop at the first failure, showing one message dialog.
	 * Returns true only when every check passes. The category check compares the category button's
	 * text, not temp.
	 */
	public boolean validateParam() {
		boolean flag=false;
		if (this.add_buttonLb.getText().toString().equals("请选择")) {
			showToast("请选择信息类别");
		} else if (nameText.getText().toString().trim().equals("")
				|| nameText.getText().toString() == null) {
			showToast("采集名称不能为空");
		} else if (this.lxrTxt.getText().toString()==null||
				this.lxrTxt.getText().toString().trim().equals("")||lxrTxt.getText().toString()==null) {
			showToast("联系人不能为空");
		} else if (this.lxdhText.getText().toString().trim().equals("")||this.lxdhText.getText().toString() == null) {
			showToast("联系电话不能为空");
		}else if(!PatternUtils.isMobileNO(this.lxdhText.getText().toString())){
			showToast("手机号码格式不正确！");
		}else if(!isCanAdd){
			// the phone watcher found the number taken, or could not check it
			showToast("该手机号用户已经被创建，请更换手机号");
		} else if (this.szdView.getText().toString().trim().equals("")||this.szdView.getText().toString() == null) {
			showToast("所在地址不能为空");
		} else {
			flag=true;
		}
		return flag;
	}

	/**
	 * Builds one bean type per category from the same form fields, with xzqh as both area and area
	 * code and the current lat and lon. Role codes are 4, 11 and 10 for cooperative, repair point
	 * and gas station. The dealer branch sets no role. No branch matches temp 0, and then bean is
	 * left unchanged.
	 */
	public void saveData() {
		DataDictionaryBean dataDictionaryBean = new DataDictionaryBean();
		dataDictionaryBean.setCode(type);
		RoleBean role = new RoleBean();
		switch (temp) {
		case 1:// hzs
			CooperBean cooperativeBean = new CooperBean();
			cooperativeBean.setCoopName(nameText.getText().toString());
			cooperativeBean.setMobileNumber(lxdhText.getText().toString());
			cooperativeBean.setAddress(szdView.getText().toString());
			cooperativeBean.setUserName(lxrTxt.getText().toString());
			cooperativeBean.setChargePerson(lxrTxt.getText().toString());
			cooperativeBean.setAreaCode(xzqh);
			cooperativeBean.setAdminArea(xzqh);
			cooperativeBean.setLatitude(lat);
			cooperativeBean.setLongitude(lon);
			cooperativeBean.setGuid();
			cooperativeBean.setCreateDate();
			// The cooperative ID is the current time in milliseconds as text, so two records saved
			// in the same millisecond would get the same ID.
			cooperativeBean.setCoopID(System.currentTimeMillis() + "");
			cooperativeBean.setCoopProperty(dataDictionaryBean);
			role.setCode(4);
			cooperativeBean.setAccount(lxdhText.getText().toString());
			cooperativeBean.setTelephone(lxdhText.getText().toString());
			cooperativeBean.setRole(role);
			bean = cooperativeBean;
			break;
		case 2:// weixiudian
			RepairServiceBean repairServiceBean = new RepairServiceBean();
			repairServiceBean.setName(nameText.getText().toString());
			repairServiceBean.setMobileNumber(lxdhText.getText().toString());
			repairServiceBean.setResponsiblePersonmobileNumber(lxdhText.getText().toString());
			repairServiceBean.setResponsiblePersonName(lxrTxt.getText().toString());
			repairServiceBean.setAddress(szdView.getText().toString());
			repairServiceBean.setUserName(lxrTxt.getText().toString());
			repairServiceBean.setAdminArea(xzqh);
			repairServiceBean.setAdminAreaCode(xzqh);
			repairServiceBean.setLatitude(lat);
			repairServiceBean.setLongitude(lon);
			role.setCode(11);
			repairServiceBean.setRole(role);
			repairServiceBean.setGuid();
			repairServiceBean.setCreateDate();
			repairServiceBean.setGrade(dataDictionaryBean);
			repairServiceBean.setAccount(lxdhText.getText().toString());
			bean = repairServiceBean;
			break;
		case 3:// jiayouzhan
			GasStationServiceBean gasStationServiceBean = new GasStationServiceBean();
			gasStationServiceBean.setName(nameText.getText().toString());
			gasStationServiceBean.setMobileNumber(lxdhText.getText().toString());
			gasStationServiceBean.setAddress(szdView.getText().toString());
			gasStationServiceBean.setUserName(lxrTxt.getText().toString());
			gasStationServiceBean.setResponsiblePersonmobileNumber(lxdhText.getText().toString());
			gasStationServiceBean.setResponsiblePersonName(lxrTxt.getText().toString());
			gasStationServiceBean.setAdminArea(xzqh);
			gasStationServiceBean.setAdminAreaCode(xzqh);
			gasStationServiceBean.setLatitude(lat);
			gasStationServiceBean.setLongitude(lon);
			gasStationServiceBean.setGuid();
			gasStationServiceBean.setCreateDate();
			gasStationServiceBean.setGasStationType(dataDictionaryBean);
			gasStationServiceBean.setAccount(lxdhText.getText().toString());
			role.setCode(10);
			gasStationServiceBean.setRole(role);
			bean = gasStationServiceBean;
			break;
		case 4:// jingxiaoshang
			DealerServiceBean dealerServiceBean = new DealerServiceBean();
			dealerServiceBean.setName(nameText.getText().toString());
			dealerServiceBean.setMobileNumber(lxdhText.getText().toString());
			dealerServiceBean.setAddress(szdView.getText().toString());
			dealerServiceBean.setUserName(lxrTxt.getText().toString());
			dealerServiceBean.setAdminArea(xzqh);
			dealerServiceBean.setAdminAreaCode(xzqh);
			dealerServiceBean.setLatitude(lat);
			dealerServiceBean.setLongitude(lon);
			dealerServiceBean.setGuid();
			// The dealer passes type both as its subsidy value and as its category code.
			dealerServiceBean.setIsSubsidy(type);
			dealerServiceBean.setResponsiblePersonmobileNumber(lxdhText.getText().toString());
			dealerServiceBean.setCreateDate();
			dealerServiceBean.setCategory(dataDictionaryBean);
			dealerServiceBean.setAccount(lxdhText.getText().toString());
			bean = dealerServiceBean;
			break;

		}
	}
	
	/**
	 * Despite the name, this shows a modal alert with one confirm button. It cannot be dismissed
	 * by touching outside it.
	 */
	public void showToast(String message) {
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setTitle("提示").setMessage(message)
				.setPositiveButton("确定", null);
		AlertDialog dialog = build.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

}
