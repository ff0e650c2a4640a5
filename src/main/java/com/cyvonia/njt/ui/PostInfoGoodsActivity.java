/*
 * Provides the form for posting a goods supply or demand notice, either as a new notice or as an
 * edit of a record stored locally. onCreate reads an optional "localbean" record, then doinit
 * builds the widgets, the fixed dictionaries and the listeners, and fills defaults when no record
 * was passed. On submit the form is validated and then either published to the server by
 * SubmitInfoAsyncTask or, with no connection, stored locally with state 1 and cleared. onPause
 * stores a state-0 draft unless a picker or map activity was just launched or a publish has
 * started. The fields Intentlocal, draftBean, xzqh, the coordinates, splb and jldw are shared by
 * all these paths.
 */
package com.cyvonia.njt.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.app.news.SupplyAndDemandTaskNewsBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.manager.app.INewsManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.CheckStateInterface;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.data.WorkTaskBeanLocal;
import com.cyvonia.njt.db.WorkTaskNewsBeanDBHelper;
import com.cyvonia.njt.model.CModuleBean;
import com.cyvonia.njt.util.Constants;
import com.cyvonia.njt.util.DateUtil;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.util.ValidateRule;
import com.cyvonia.njt.util.Validator;
import com.cyvonia.njt.widget.DialogWithList;
import com.cyvonia.njt.widget.ProgressDialogStyle;

import java.lang.reflect.UndeclaredThrowableException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@TargetApi(8)
public class PostInfoGoodsActivity extends Activity implements OnClickListener {

	private CModuleBean moduleBean;

	private String tag = this.getClass().getName();

	// 2.标题、信息类别
	private Button btnInfoCategory;
	private Button btnGoodsCategory;
	private EditText etGoodsName;
	// 3.商品数量、单位、价格（参考价格）
	private EditText etAmount;
	private Button btnUnit;
	private EditText etPrice;

	// 4.开始日期、截至日期
	private Button btnStartDate;
	private Button btnEndDate;
	// 5.联系人、联系方式
	private EditText etContacts;
	private EditText etPhone;
	// 6.省市县
	private Button btnProvince;
	private EditText etXianShi;
	// 7.地图标记
	private Button btnMap;
	// 8.备注
	private EditText etComments;

	private Button btnSubmit;

	private UserBean user;

	private INewsManager inewsmanager;

	/**
	 * Local record last written by saveLocalRecord.
	 */
	private WorkTaskBeanLocal wBeanLo;

	/**
	 * Full notice rebuilt from Intentlocal by the db helper in initParam; when editing, it fills
	 * the form and gives saveLocalRecord the guid, creator and create date to keep.
	 */
	private SupplyAndDemandTaskNewsBean sApBean;

	/**
	 * Record passed in under "localbean"; null means a new notice. It is reset to null after an
	 * offline submit so that the cleared form is saved under a new guid.
	 */
	private WorkTaskBeanLocal Intentlocal;

	private WorkTaskNewsBeanDBHelper workDbHelper;

	/**
	 * Goods type names shown in the category dialog; entry 0 is the default choice.
	 */
	private String[] strArrayContentB;

	/**
	 * Unit names shown in the unit dialog; entry 0 is the default choice.
	 */
	private String[] strArrayContentC;

	private MyApp application;

	private OptsharepreInterface sharePre;

	private Calendar calendar = Calendar.getInstance();

	/**
	 * Title text; saves strip "发布" from it and match the rest against the info type names. The
	 * default "商品供需发布" matches neither entry, so such a save sets no news type.
	 */
	private String titleStr = "";

	/**
	 * Name of the chosen goods type, matched back to its dictionary bean by name when saving.
	 */
	private String splb;

	/**
	 * Name of the chosen unit, matched back to its dictionary bean by name when saving.
	 */
	private String jldw;

	private SubmitInfoAsyncTask submitInfoAsyncTask;

	/**
	 * Administrative area: taken from the logged-in user for a new notice, from the record when
	 * editing, or from the area picker result.
	 */
	private AdminAreaBean xzqh;

	/**
	 * A latitude and longitude of 0.0 together mean no map mark; saving then falls back to the
	 * application's coordinates.
	 */
	private double longitude = 0.0;

	private double latitude = 0.0;

	/**
	 * Set to true before the area picker or the map is launched, so that the onPause this causes
	 * stores no draft; onActivityResult sets it back to false.
	 */
	private boolean clickBtn = false;

	/**
	 * Set to 1 when an online publish starts, so that later pauses, including the one caused by
	 * finish(), store no draft.
	 */
	private int stateQB = 0;

	/**
	 * The draft last stored for a new notice, so later pauses replace it under the same guid.
	 */
	private SupplyAndDemandTaskNewsBean draftBean;

	// 所选日期是否早于当天
	private boolean isStartDateValidate;
	private boolean isEndDateValidate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		application = (MyApp) this.getApplication();
		sharePre = new OptsharepreInterface(this);
		// The record must be read before doinit, because initWidgets and initParam both branch on
		// it.
		Intentlocal = (WorkTaskBeanLocal) getIntent().getSerializableExtra(
				"localbean");
		// The database helper is needed by initParam to load the record, so it is created before
		// doinit.
		if (workDbHelper == null) {
			workDbHelper = new WorkTaskNewsBeanDBHelper(this);
		}
		doinit();
	}

	/**
	 * Order matters: initParam and initListeners work on the widgets that initWidgets looks up,
	 * and initUI fills defaults only for a new notice, because editing fills the form from the
	 * record.
	 */
	private void doinit() {
		initWidgets();
		initParam();
		initListeners();
		if (Intentlocal == null) {
			initUI();
		}
	}

	/**
	 * Fixed dictionaries built in initParam; within each list, the codes count up from 1 in array
	 * order and every entry shares one mark value.
	 */
	private DataDictionaryBean[] SUPPLY_DEMAND_INFO_TYPE_DictionaryBeans;
	private DataDictionaryBean[] GOODS_TYPE_DictionaryBeans;
	private DataDictionaryBean[] UNIT_DictionaryBeans;

	@SuppressLint("NewApi")
	private void initParam() {
		SUPPLY_DEMAND_INFO_TYPE_DictionaryBeans = new DataDictionaryBean[2];
		DataDictionaryBean gyxx = new DataDictionaryBean();
		gyxx.setCode(1);
		gyxx.setMark(10301);
		gyxx.setName("供应信息");
		DataDictionaryBean qxxx = new DataDictionaryBean();
		qxxx.setCode(2);
		qxxx.setMark(10301);
		qxxx.setName("求需信息");
		SUPPLY_DEMAND_INFO_TYPE_DictionaryBeans[0] = gyxx;
		SUPPLY_DEMAND_INFO_TYPE_DictionaryBeans[1] = qxxx;
		GOODS_TYPE_DictionaryBeans = new DataDictionaryBean[6];
		DataDictionaryBean nyjx = new DataDictionaryBean();
		nyjx.setCode(1);
		nyjx.setMark(10302);
		nyjx.setName("农业机械");
		DataDictionaryBean lszw = new DataDictionaryBean();
		lszw.setCode(2);
		lszw.setMark(10302);
		lszw.setName("粮食作物");
		DataDictionaryBean ggsc = new DataDictionaryBean();
		ggsc.setCode(3);
		ggsc.setMark(10302);
		ggsc.setName("瓜果蔬菜");
		DataDictionaryBean hfny = new DataDictionaryBean();
		hfny.setCode(4);
		hfny.setMark(10302);
		hfny.setName("化肥农药");
		DataDictionaryBean wywz = new DataDictionaryBean();
		wywz.setCode(5);
		wywz.setMark(10302);
		wywz.setName("农业物资");
		DataDictionaryBean esnj = new DataDictionaryBean();
		esnj.setCode(6);
		esnj.setMark(10302);
		esnj.setName("二手农机");
		GOODS_TYPE_DictionaryBeans[0] = nyjx;
		GOODS_TYPE_DictionaryBeans[1] = lszw;
		GOODS_TYPE_DictionaryBeans[2] = ggsc;
		GOODS_TYPE_DictionaryBeans[3] = hfny;
		GOODS_TYPE_DictionaryBeans[4] = wywz;
		GOODS_TYPE_DictionaryBeans[5] = esnj;
		UNIT_DictionaryBeans = new DataDictionaryBean[7];
		DataDictionaryBean ge = new DataDictionaryBean();
		ge.setCode(1);
		ge.setMark(10303);
		ge.setName("个");
		DataDictionaryBean ping = new DataDictionaryBean();
		ping.setCode(2);
		ping.setMark(10303);
		ping.setName("瓶");
		DataDictionaryBean xiang = new DataDictionaryBean();
		xiang.setCode(3);
		xiang.setMark(10303);
		xiang.setName("箱");
		DataDictionaryBean dai = new DataDictionaryBean();
		dai.setCode(4);
		dai.setMark(10303);
		dai.setName("袋");
		DataDictionaryBean liang = new DataDictionaryBean();
		liang.setCode(5);
		liang.setMark(10303);
		liang.setName("辆");
		DataDictionaryBean mu = new DataDictionaryBean();
		mu.setCode(6);
		mu.setMark(10303);
		mu.setName("亩");
		DataDictionaryBean jin = new DataDictionaryBean();
		jin.setCode(7);
		jin.setMark(10303);
		jin.setName("斤");
		UNIT_DictionaryBeans[0] = ge;
		UNIT_DictionaryBeans[1] = ping;
		UNIT_DictionaryBeans[2] = xiang;
		UNIT_DictionaryBeans[3] = dai;
		UNIT_DictionaryBeans[4] = liang;
		UNIT_DictionaryBeans[5] = mu;
		UNIT_DictionaryBeans[6] = jin;

		strArrayContentB = Constants.getNames(GOODS_TYPE_DictionaryBeans);
		strArrayContentC = Constants.getNames(UNIT_DictionaryBeans);

		// New notice: the first goods type and the first unit become the defaults, and the area
		// comes from the logged-in user.
		if (Intentlocal == null) {
			if (strArrayContentB.length > 0) {
				
				splb = strArrayContentB[0];
				btnGoodsCategory.setText(strArrayContentB[0]);
			}
			if (strArrayContentC.length > 0) {
				jldw = strArrayContentC[0];
				btnUnit.setText(strArrayContentC[0]);
			}

			// Any exception from the client context is only printed, which leaves the area unset
			// until the user picks one.
			try {
				ClientContext context = application.getClientContext();
				this.user = context.getUser();
				if (user != null) {
					xzqh = user.getAdminArea();
					Log.wtf("xzqh", xzqh.getCityName());
				}
				if (xzqh != null) {
					btnProvince.setText(xzqh.getFullName());
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else {
			// Editing branch: the record is loaded through the helper; a record with state 1 opens
			// with every field disabled.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			sApBean = workDbHelper.getLocalToBeanForSupply(Intentlocal);
			if (Intentlocal.getState() == 1) {
				clickEnable(false);
			}
			if (sApBean != null) {
				// The title becomes the news type name without "发布", so the name loops in the save
				// paths still match it.
				titleStr = sApBean.getNewsType().getName();
				splb = sApBean.getGoodsType().getName();
				jldw = sApBean.getGoodsUnit().getName();
				xzqh = sApBean.getAdminAreaCode();
				btnGoodsCategory.setText(splb);
				btnUnit.setText(jldw);
				btnProvince.setText((sApBean.getAdminAreaCode()).getFullName());
				etGoodsName.setText(sApBean.getGoodsName());
				// A count or price of 0.0 is shown as empty so that the hint appears; for example,
				// a count of 12.5 is shown as "12.5".
				etAmount.setText(sApBean.getCount() == 0.0 ? "" : sApBean
						.getCount() + "");
				etPrice.setText(sApBean.getPrice() == 0.0 ? "" : sApBean
						.getPrice() + "");
				btnStartDate.setText(sdf.format(sApBean.getStartDate()));
				btnEndDate.setText(sdf.format(sApBean.getEndDate()));
				etContacts.setText(sApBean.getContactor());
				etPhone.setText(sApBean.getContactMobileNumber());
				etXianShi.setText(sApBean.getAddress());
				latitude = sApBean.getLatitude();
				longitude = sApBean.getLongitude();
				// The map button shows as marked only when both coordinates are nonzero.
				if (!(sApBean.getLatitude() == 0.0)
						&& !(sApBean.getLongitude() == 0.0)) {
					btnMap.setText("已标记");
				}
				etComments.setText(sApBean.getComments() == null ? ""
						: sApBean.getComments());
			}
		}
		// Picking item n sets both the button text and splb to name n; cancel only dismisses the
		// dialog.
		btnGoodsCategory.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			
				DialogWithList.Builder dialog = new DialogWithList.Builder(
						PostInfoGoodsActivity.this);
				dialog.setTitle("商品种类");
				dialog.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				dialog.setItems(strArrayContentB,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								btnGoodsCategory
										.setText(strArrayContentB[which]);
								splb = strArrayContentB[which];
								dialog.dismiss();
							}
						});
				dialog.create().show();
			}
		});

		// Same pattern for the unit: the chosen name goes to both the button and jldw.
		btnUnit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			
				DialogWithList.Builder dialog = new DialogWithList.Builder(
						PostInfoGoodsActivity.this);
				dialog.setTitle("单位");
				dialog.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				dialog.setItems(strArrayContentC,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								btnUnit.setText(strArrayContentC[which]);
								jldw = strArrayContentC[which];
								dialog.dismiss();
							}
						});
				dialog.create().show();
			}
		});

	}

	private void initWidgets() {
		setContentView(R.layout.post_info_goods_activity);

		// 1.title bar
		ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		// The title comes from the module flag when one is passed; otherwise it is the default
		// text, or the record's news type name followed by "发布".
		moduleBean = (CModuleBean) getIntent().getSerializableExtra(
				"moduleBean");

		if (moduleBean != null) {
			titleStr = UIUtil.convertModuleTypeToString(moduleBean
					.getModuleFlag());
		} else {
			if (Intentlocal == null) {
				titleStr = "商品供需发布";
			} else {
				titleStr = Intentlocal.getNewsType().getName() + "发布";
				Log.wtf("不为空guid", Intentlocal.getGuid());
			}
		}

		// The back button finishes the activity, so onPause can still store a draft of what was
		// typed.
		TitleBarUtil.createTitleBar(this, rlTitleBar, titleStr,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// 2.标题、信息类别
		btnInfoCategory = (Button) findViewById(R.id.btnInfoCategory);
		btnGoodsCategory = (Button) findViewById(R.id.btnGoodsCategory);
		etGoodsName = (EditText) findViewById(R.id.etGoodsName);
		// 3.商品数量、单位、价格（参考价格）
		etAmount = (EditText) findViewById(R.id.etAmount);
		btnUnit = (Button) findViewById(R.id.btnUnit);
		etPrice = (EditText) findViewById(R.id.etPrice);

		// 4.开始日期、截至日期
		btnStartDate = (Button) findViewById(R.id.btnStartDate);
		btnEndDate = (Button) findViewById(R.id.btnEndDate);
		// 5.联系人、联系方式
		etContacts = (EditText) findViewById(R.id.etContacts);
		etPhone = (EditText) findViewById(R.id.etPhone);
		// 6.省市县
		btnProvince = (Button) findViewById(R.id.btnProvince);
		etXianShi = (EditText) findViewById(R.id.etXianShi);
		// 7.地图标记
		btnMap = (Button) findViewById(R.id.btnMap);
		// 8.备注
		etComments = (EditText) findViewById(R.id.etComments);
		// 9.发布按钮
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
	}

	private void initListeners() {
		btnSubmit.setOnClickListener(this);
		btnStartDate.setOnClickListener(this);
		btnEndDate.setOnClickListener(this);
		btnMap.setOnClickListener(this);
		btnProvince.setOnClickListener(this);
	}

	/**
	 * Defaults for a new notice: the start date is today, the end date is today plus seven days
	 * (Calendar.add rolls over month and year ends), and contact and phone come from the stored
	 * preferences "username" and "mobileNumber".
	 */
	private void initUI() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd"); // 设置日期格式
		Calendar calendar = Calendar.getInstance();
		btnStartDate.setText(format.format(calendar.getTime()));
		System.out.println("当前时间 ： " + format.format(calendar.getTime()));
		calendar.add(Calendar.DATE, 7);
		System.out.println("7天后时间 ： " + format.format(calendar.getTime()));
		btnEndDate.setText(format.format(calendar.getTime()));
		etContacts.setText(sharePre.getPres("username"));
		etPhone.setText(sharePre.getPres("mobileNumber"));
		if (xzqh != null) {
			btnProvince.setText(xzqh.getFullName());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnProvince: {
			clickBtn = true;
			// The chosen area comes back in onActivityResult under request code 1.
			UIUtil.requestXzqh(this, xzqh);
			break;
		}
		case R.id.btnMap: {
			clickBtn = true;
			Intent intent = new Intent();
			intent.setClass(this, PoiLocateActivity.class);
			// Request code 0 is the map branch of onActivityResult.
			startActivityForResult(intent, 0);
			break;
		}
		case R.id.btnSubmit: {
			// Submit runs form validation first, then the phone format check, and only then
			// chooses between publishing online and saving offline.
			if (doValidate()) {
				if (UIUtil.isCheckPhone(etPhone.getText().toString())) {
					boolean intent = new CheckStateInterface(this)
							.checkConnection();
					if (intent) {
						// stateQB is set before execute, so the pause caused by finish() in
						// onPostExecute stores no draft.
						stateQB = 1;
						submitInfoAsyncTask = new SubmitInfoAsyncTask();
						submitInfoAsyncTask.execute();
					} else {
						// 无网络时保存到本地
						saveLocalRecord(1);
						// The cleared form starts a new notice under a new guid.
						draftBean = null;
						// Dropping the edited record turns the form into a new notice; the edit
						// path never loads the user, so it is fetched here for later saves.
						if (Intentlocal != null) {
							Intentlocal = null;
							if (user == null) {
								try {
									user = application.getClientContext().getUser();
								} catch (Exception e1) {
									e1.printStackTrace();
								}
							}
						}
						clearData();
					}
				} else {
					UIUtil.showMsg(PostInfoGoodsActivity.this, "请输入正确的联系方式");
				}
			}
			break;
		}
		case R.id.btnStartDate: {
			DatePickerDialog datePicker = UIUtil.createDatePickerDialog(this,
					new OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker dp, int year,
								int month, int dayOfMonth) {
							// The flag stays true while the picked date is earlier than now;
							// doValidate checks it. Dates left at their defaults never set it.
							isStartDateValidate = DateUtil
									.compareDateIsLessThanNow(year, month,
											dayOfMonth);
							// The picker month is 0-based, so a picked month of 0 is written as 1.
							// Day and month are zero-padded to two digits here.
							btnStartDate.setText(String.format(Locale.US, "%d-%02d-%02d",
									year, month + 1, dayOfMonth));
						}
					});
			datePicker.show();
			break;
		}
		case R.id.btnEndDate: {
			DatePickerDialog datePicker = UIUtil.createDatePickerDialog(this,
					Calendar.MONTH, 5, new OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker dp, int year,
								int month, int dayOfMonth) {
							// Works the same way as the start date: the flag is kept for
							// doValidate and the text is written as year-month-day.
							isEndDateValidate = DateUtil
									.compareDateIsLessThanNow(year, month,
											dayOfMonth);
							btnEndDate.setText(String.format(Locale.US, "%d-%02d-%02d",
									year, month + 1, dayOfMonth));
						}
					});
			datePicker.show();
			break;
		}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reset for every result, including cancel, so that later pauses store drafts again.
		clickBtn = false;
		switch (requestCode) {
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				// The intent extras are read only on RESULT_OK.
				longitude = data.getDoubleExtra("longitude", 0.0);
				latitude = data.getDoubleExtra("latitude", 0.0);
				Log.v("NJT", "longitude: " + longitude + " latitude: "
						+ latitude);
				btnMap.setText("已标记");
			}
			break;
		case 1: {
			if (resultCode == Activity.RESULT_OK) {
				AdminAreaBean xzqh = (AdminAreaBean) data
						.getSerializableExtra("xzqh");
				Log.v("NJT", xzqh.toString());
				this.xzqh = xzqh;
				btnProvince.setText(xzqh.getFullName());
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Checks run in a fixed order: each listed widget must be non-empty and within the maximum
	 * length, and the first failure shows that widget's hint and takes focus. Then come the date
	 * flags, the date order and the area. The method returns true only when every check passes.
	 */
	private boolean doValidate() {
		boolean flag = false;
		TextView[] widgets = new TextView[] {
		btnGoodsCategory, etGoodsName, etAmount, etPrice, btnStartDate,
				btnEndDate, etContacts, etPhone };
		Validator validator = new Validator();
		validator.addRules(ValidateRule.IS_NOT_EMPTY,
				ValidateRule.IS_REACH_MAX_LENGTH);

		for (TextView w : widgets) {
			if (!validator.val(w.getText()).isSuccess) {
				UIUtil.showMsg(this, w.getHint().toString());
				w.requestFocus();
				return flag;
			}
		}
		if (isStartDateValidate) {
			UIUtil.showMsg(this, "开始日期不能小于当天");
		} else if (isEndDateValidate) {
			UIUtil.showMsg(this, "截止日期不能小于当天");
		} else if (DateUtil.isEndDateBeforeStartDate(btnStartDate.getText()
				.toString().replace("-", ""), btnEndDate.getText().toString()
				.replace("-", ""))) {
			UIUtil.showMsg(this, "截止日期不能小于开始时间");
		} else if (xzqh != null) {
			// A county-level choice needs the province, city and country codes all nonzero;
			// otherwise focus moves to the area button.
			if (xzqh != null
					&& (xzqh.getProvinceCode() == 0 || xzqh.getCityCode() == 0 || xzqh
							.getCountryCode() == 0)) {
				btnProvince.requestFocus();
				UIUtil.showMsg(this, "请选择省市县(详细到县级)");
				return flag;
			}
			flag = true;
		} else {
			UIUtil.showMsg(this, "请选择省市县(详细到县级)");
		}
		return flag;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!clickBtn) {
			if (Intentlocal == null) {
				int i = 0;
				if (stateQB == 0) {
					saveLocalRecord(i);
				}
			} else {
				if (Intentlocal.getState() == 0 && stateQB == 0) {
					saveLocalRecord(0);
				}
			}
		}
	}

	/**
	 * Does nothing when the goods name is empty. Otherwise it builds a notice from the form and
	 * stores it as a local record with the given state and publish type 2.
	 */
	public void saveLocalRecord(int i) {
		if (!TextUtils.isEmpty(etGoodsName.getText().toString())) {
			SupplyAndDemandTaskNewsBean sAndDBean = new SupplyAndDemandTaskNewsBean();
			if (Intentlocal == null) {
				// The first save of a new notice gets a fresh guid; later saves delete the
				// previous row and reuse its guid, so one draft row is kept per notice.
				if (draftBean == null) {
					sAndDBean.setGuid();
				} else {
					workDbHelper.deleteByGuid(draftBean.getGuid());
					sAndDBean.setGuid(draftBean.getGuid());
				}
				draftBean = sAndDBean;
				if (user != null) {
					sAndDBean.setAddPersonGuid(user.getGuid());
					sAndDBean.setAddPersonName(user.getUserName());
					sAndDBean.setAddPersonMobileNumber(user.getMobileNumber());
				}
				sAndDBean.setAdminAreaCode(xzqh);
				// Without a map mark, the application's coordinates are used and kept in the
				// fields for later saves.
				if (0.0 == latitude && 0.0 == longitude) {
					latitude = application.getLat();
					longitude = application.getLon();
				}
				sAndDBean.setLatitude(latitude);
				sAndDBean.setLongitude(longitude);
				sAndDBean.setCreateDate();
			} else {
				// Editing replaces the stored row under the same guid and keeps the original
				// creator and create date from sApBean.
				workDbHelper.deleteByGuid(sApBean.getGuid());

				sAndDBean.setGuid(sApBean.getGuid());
				sAndDBean.setAddPersonGuid(sApBean.getAddPersonGuid());
				sAndDBean.setAddPersonName(sApBean.getAddPersonName());
				sAndDBean.setAddPersonMobileNumber(sApBean
						.getAddPersonMobileNumber());
				sAndDBean.setAdminAreaCode(xzqh);
				sAndDBean.setLatitude(latitude);
				sAndDBean.setLongitude(longitude);
				sAndDBean.setCreateDate(sApBean.getCreateDate());
			}
			// Names are matched back to dictionary beans; a name that matches no entry leaves that
			// property unset.
			for (int j = 0; j < SUPPLY_DEMAND_INFO_TYPE_DictionaryBeans.length; j++) {

				if (titleStr.replaceAll("发布", "").equals(
						SUPPLY_DEMAND_INFO_TYPE_DictionaryBeans[j].getName())) {
					sAndDBean
							.setNewsType(SUPPLY_DEMAND_INFO_TYPE_DictionaryBeans[j]);
				}
			}
			for (int j = 0; j < GOODS_TYPE_DictionaryBeans.length; j++) {

				if (splb.equals(GOODS_TYPE_DictionaryBeans[j].getName())) {
					sAndDBean.setGoodsType(GOODS_TYPE_DictionaryBeans[j]);
				}
			}
			for (int j = 0; j < UNIT_DictionaryBeans.length; j++) {

				if (jldw.equals(UNIT_DictionaryBeans[j].getName())) {
					sAndDBean.setGoodsUnit(UNIT_DictionaryBeans[j]);
				}
			}
			sAndDBean.setGoodsName(etGoodsName.getText().toString());
			sAndDBean
					.setCount(UIUtil.tryToDouble(etAmount.getText().toString()));
			sAndDBean.setPrice(UIUtil.tryToDouble(etPrice.getText().toString()));
			sAndDBean.setStartDate(DateUtil.parseDate(btnStartDate.getText()
					.toString()));
			sAndDBean.setEndDate(DateUtil.parseDate(btnEndDate.getText()
					.toString()));
			sAndDBean
					.setContactor(TextUtils.isEmpty(etContacts.getText()
							.toString()) ? "" : etContacts.getText().toString());
			sAndDBean.setContactMobileNumber(TextUtils.isEmpty(etPhone
					.getText().toString()) ? "" : etPhone.getText().toString());
			sAndDBean.setAddress(TextUtils.isEmpty(etXianShi.getText()
					.toString()) ? "" : etXianShi.getText().toString());
			// Every text field is stored as text, so an empty field is stored as an empty string.
			sAndDBean.setComments(etComments.getText().toString() == null ? ""
					: etComments.getText().toString());

			wBeanLo = workDbHelper.getBeanToLocalForSupply(sAndDBean);
			// State 0 comes from the drafts saved in onPause, and state 1 from submits that were
			// not published.
			wBeanLo.setState(i);
			wBeanLo.setPublishType(2);
			workDbHelper.create(wBeanLo);
			workDbHelper.queryAll();
			UIUtil.showMsg(this, "数据已保存");
		} else {
			return;
		}
	}

	/**
	 * Resets the goods fields to their defaults, clears the map mark, re-enables the widgets, and
	 * lets initUI refresh the dates, contact, phone and area text; xzqh itself is kept.
	 */
	public void clearData() {
		etGoodsName.setText("");
		etAmount.setText("");
		etPrice.setText("");
		etComments.setText("");
		btnMap.setText("");
		etXianShi.setText("");
		latitude = 0.0;
		longitude = 0.0;

		splb = strArrayContentB[0];
		btnGoodsCategory.setText(strArrayContentB[0]);
		jldw = strArrayContentC[0];
		btnUnit.setText(strArrayContentC[0]);
		clickEnable(true);

		initUI();
	}

	/**
	 * Turns every input on or off; called with false for a record with state 1 and with true when
	 * the form is cleared.
	 */
	private void clickEnable(boolean bool) {
		UIUtil.setWidgetEnabled(btnGoodsCategory, bool);
		UIUtil.setWidgetEnabled(etGoodsName, bool);
		UIUtil.setWidgetEnabled(etAmount, bool);
		UIUtil.setWidgetEnabled(etPrice, bool);
		UIUtil.setWidgetEnabled(btnUnit, bool);
		UIUtil.setWidgetEnabled(btnStartDate, bool);
		UIUtil.setWidgetEnabled(btnEndDate, bool);
		UIUtil.setWidgetEnabled(etContacts, bool);
		UIUtil.setWidgetEnabled(etPhone, bool);
		UIUtil.setWidgetEnabled(btnProvince, bool);
		UIUtil.setWidgetEnabled(etXianShi, bool);
		UIUtil.setWidgetEnabled(btnMap, bool);
		UIUtil.setWidgetEnabled(etComments, bool);
	}

	private class SubmitInfoAsyncTask extends
			AsyncTask<Void, Void, String> {

		Dialog pd = null;

		@Override
		protected void onPreExecute() {
			// The loading dialog is shown before the background work starts and is dismissed in
			// onPostExecute.
			pd = ProgressDialogStyle.createLoadingDialog(
					PostInfoGoodsActivity.this, "发布中，请稍后");
			pd.show();
		}

		SupplyAndDemandTaskNewsBean job;

		@Override
		protected String doInBackground(Void... params) {
			// Every form text is read once at the start and then used to build the notice below.
			CharSequence btnInfoCategoryText = btnInfoCategory.getText();
			CharSequence btnGoodsCategoryText = btnGoodsCategory.getText();
			CharSequence etGoodsNameText = etGoodsName.getText();
			CharSequence etAmountText = etAmount.getText();
			CharSequence btnUnitText = btnUnit.getText();
			CharSequence etPriceText = etPrice.getText();
			CharSequence btnStartDateText = btnStartDate.getText();
			CharSequence btnEndDateText = btnEndDate.getText();
			CharSequence etContactsText = etContacts.getText();
			CharSequence etPhoneText = etPhone.getText();
			CharSequence btnProvinceText = btnProvince.getText();
			CharSequence etXianShiText = etXianShi.getText();
			CharSequence etCommentsText = etComments.getText();
			// Falls back to the application's coordinates when no map mark was made.
			if (0.0 == latitude && 0.0 == longitude) {
				latitude = application.getLat();
				longitude = application.getLon();
			}
			job = new SupplyAndDemandTaskNewsBean();
			// A new notice gets a fresh guid, the current user as creator and the chosen area; an
			// edited record keeps its guid, creator and create date, and its area is converted
			// back by the db helper.
			if (Intentlocal == null) {
				if (user != null) {
					job.setAddPersonGuid(user.getGuid());
					job.setAddPersonName(user.getUserName());
					job.setAddPersonMobileNumber(user.getMobileNumber());
				}
				job.setAdminAreaCode(xzqh);
				job.setCreateDate();
				job.setGuid();
			} else {
				job.setGuid(Intentlocal.getGuid());
				job.setAddPersonGuid(Intentlocal.getAddPersonGuid());
				job.setAddPersonName(Intentlocal.getAddPersonName());
				job.setAddPersonMobileNumber(Intentlocal
						.getAddPersonMobileNumber());

				job.setAdminAreaCode(workDbHelper.getAdminLocalToBean(Intentlocal.getAdminAreaCode()));

				job.setCreateDate(Intentlocal.getCreateDate());
			}

			for (int j = 0; j < SUPPLY_DEMAND_INFO_TYPE_DictionaryBeans.length; j++) {

				if (titleStr.replaceAll("发布", "").equals(
						SUPPLY_DEMAND_INFO_TYPE_DictionaryBeans[j].getName())) {
					job.setNewsType(SUPPLY_DEMAND_INFO_TYPE_DictionaryBeans[j]);
				}
			}
			for (int j = 0; j < GOODS_TYPE_DictionaryBeans.length; j++) {

				if (splb.equals(GOODS_TYPE_DictionaryBeans[j].getName())) {
					job.setGoodsType(GOODS_TYPE_DictionaryBeans[j]);
				}
			}
			for (int j = 0; j < UNIT_DictionaryBeans.length; j++) {

				if (jldw.equals(UNIT_DictionaryBeans[j].getName())) {
					job.setGoodsUnit(UNIT_DictionaryBeans[j]);
				}
			}
			job.setGoodsName(etGoodsNameText.toString());
			job.setCount(UIUtil.tryToDouble(etAmountText.toString()));
			job.setPrice(UIUtil.tryToDouble(etPriceText.toString()));
			job.setStartDate(DateUtil.parseDate(btnStartDateText.toString()));
			job.setEndDate(DateUtil.parseDate(btnEndDateText.toString()));
			job.setContactor(etContactsText.toString());
			job.setContactMobileNumber(etPhoneText.toString());
			job.setAddress(etXianShiText.toString());
			job.setLatitude(latitude);
			job.setLongitude(longitude);
			job.setComments(etCommentsText == null ? "" : etCommentsText
					.toString());
			// The failure text is kept unless publishing succeeds or an
			// UndeclaredThrowableException supplies its own message.
			String msg = "信息发布失败";
			try {
				ClientContext context = application.getClientContext();
				// With no client context, an anonymous one is created and stored in the
				// application; the account check below then throws.
				if (context == null) {
					context = ClientContext.getClientContext(
							"http://server.example", "anonymous",
							"anonymous");
					application.setClientContext(context);
				}
				user = context.getUser();

				// An anonymous account raises LoginException, which is caught below, so nothing is
				// published.
				if (user.getAccount().equals("anonymous")) {
					throw new LoginException("您的登录信息已过期，请重新登录！");
				}

				inewsmanager = context.getManager(INewsManager.class);

				inewsmanager.publish(job, user);
				msg = "信息已发布";
			} catch (Exception e) {
				if (e instanceof UndeclaredThrowableException)
					msg = e.getMessage();
				e.printStackTrace();
			}
			return msg;
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			// Both the draft row and the edited record's row are deleted whatever the outcome, so
			// a successful publish leaves no local copy.
			if (draftBean != null) {
				workDbHelper.deleteByGuid(draftBean.getGuid());
			}
			if (Intentlocal != null) {

				workDbHelper.deleteByGuid(Intentlocal.getGuid());
			}
			if (result != null && !TextUtils.isEmpty(result.trim())) {
				UIUtil.showMsg(PostInfoGoodsActivity.this, result);

				// 发布失败时保存到本地
				if (!result.equals("信息已发布")) {
					WorkTaskBeanLocal wBeLocal = workDbHelper
							.getBeanToLocalForSupply(job);
					wBeLocal.setState(1);
					wBeLocal.setPublishType(2);
					workDbHelper.create(wBeLocal);
				}
			} else {
				// A null or blank result is stored locally in the same way.
				WorkTaskBeanLocal wBeLocal = workDbHelper
						.getBeanToLocalForSupply(job);
				wBeLocal.setState(1);
				wBeLocal.setPublishType(2);
				workDbHelper.create(wBeLocal);
			}
			// Finishing pauses the activity, but onPause stores no draft because stateQB is 1.
			finish();
		}
	}

}
