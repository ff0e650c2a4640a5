/*
 * Lets a user compose, save and publish a farm-machinery post: info category, machine and crop
 * type, amount, price range, date range, contact, administrative area, map point and comments.
 * onCreate reads an optional locally stored record from the "localbean" extra. With no record, the
 * form starts fresh with default dates and saved contact details; with one, initParam loads the
 * matching CarTaskNewsBean through WorkTaskNewsBeanDBHelper and fills the widgets. Submitting
 * validates the form, then either publishes through INewsManager on a background task or, without
 * a connection, stores the record locally as pending. onPause keeps unsent input as a local draft,
 * and the clickBtn and stateQB flags decide when that autosave is skipped.
 */
package com.cyvonia.njt.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.app.news.CarTaskNewsBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.KindsOfCarBean;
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
import com.cyvonia.njt.model.ModuleType;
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

/**
 * 农机信息发布界面
 */
@TargetApi(8)
public class PostInfoMachinesActivity extends Activity implements
		View.OnClickListener {
	/**
	 * TAG
	 */
	private String tag = getClass().getName();

	/**
	 * 农机类别
	 */
	private String njlb;
	/**
	 * Display text of the chosen crop type; like njlb, it is mapped back to a dictionary bean by
	 * name when a record is built.
	 */
	private String zwlb;
	private String cllb;

	/**
	 * 机械信息类型 --- 10101
	 */
	public static final int MACHINE_INFO_TYPE_MARK = 10101;

	/**
	 * 机械类型
	 */
	public static final int MACHINE_TYPE_MARK = 1;

	/**
	 * 作物类别 --- 10103
	 */
	public static final int CROP_TYPE_MARK = 10103;

	/**
	 * Fixed lookup tables built in initParam; saving and publishing pick the entry whose name
	 * equals the selected text.
	 */
	private DataDictionaryBean[] MACHINE_INFO_TYPE_DictionaryBeans;
	private KindsOfCarBean[] MACHINE_TYPE_DictionaryBeans;
	private DataDictionaryBean[] CROP_TYPE_dataDictionaryBeans;

	private UserBean user;
	private INewsManager inewsmanager;
	long machineType = 0;

	/**
	 * 定位
	 */
	private double longitude = 0;
	/**
	 * A coordinate pair of 0 and 0 means no map point has been picked, and building a record then
	 * falls back to the application's current location.
	 */
	private double latitude = 0;

	/**
	 * 日历
	 */
	private Calendar calendar = Calendar.getInstance();

	/**
	 * Display names for the machine-type and crop-type pick lists; index 0 of each is the default
	 * selection for a new or cleared form.
	 */
	private String[] strArrayContentB;
	private String[] strArrayContentC;

	/**
	 * 行政区划
	 */
	private AdminAreaBean xzqh;

	/**
	 * 入参
	 */
	private MyApp application;
	/**
	 * Locally stored record passed in under "localbean". Null means a new post; otherwise the form
	 * edits that record, and the record's state decides whether it may still be changed.
	 */
	private WorkTaskBeanLocal Intentlocal;
	/**
	 * Local row most recently written by saveLocalRecord.
	 */
	private WorkTaskBeanLocal wBeanLo;

	/**
	 * 模块信息
	 */
	private CModuleBean moduleBean;
	/**
	 * Source of the info category. Saving strips "信息发布" from it and matches the rest against the
	 * info-type names, so for a new post it comes from the module title, and for an edited one
	 * initParam replaces it with the stored category name.
	 */
	private String titleStr = "";
	/**
	 * Stored bean for the edited record, loaded in initParam; saveLocalRecord reads its guid,
	 * author, area, location and creation date when rewriting the record.
	 */
	private CarTaskNewsBean carBean;
	private WorkTaskNewsBeanDBHelper workDbHelper;
	private boolean clickBtn = false;// 跳转到选择页面时不在onPause中保存

	/**
	 * 0代表尚未在线提交 1代表点击提交之后执行(onPause中不再保存)
	 */
	private int stateQB = 0;

	/**
	 * 日期是否早于当天的标志，默认否
	 */
	private boolean isStartDateValidate;
	/**
	 * Set only by the date pickers, so dates left at their initial text are never flagged as
	 * earlier than today.
	 */
	private boolean isEndDateValidate;
	/**
	 * 本地偏好存储(联系人、联系电话)
	 */
	private OptsharepreInterface sharePre;
	/**
	 * Task started on submit; a new instance is created for each attempt.
	 */
	private SubmitInfoAsyncTask submitInfoAsyncTask;

	/**
	 * UI
	 */
	private Button btnInfoCategory;
	private Button btnMachineCategory;
	private EditText etAmount;
	private EditText min_etPrice;
	private EditText max_etPrice;
	private Button btnStartDate;
	private Button btnEndDate;
	private EditText etContacts;
	private EditText etPhone;
	private Button btnProvince;
	private EditText etXianShi;
	private Button btnMap;
	private EditText etComments;
	private Button btnSubmit;
	private Button btnCropCategory;

	/**
	 * Intentlocal and workDbHelper must be set before doinit, because initWidgets uses Intentlocal
	 * for the title and initParam reads the stored record through the helper.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MyApp) this.getApplication();
		sharePre = new OptsharepreInterface(this);
		Intentlocal = (WorkTaskBeanLocal) getIntent().getSerializableExtra(
				"localbean");
		if (workDbHelper == null) {
			workDbHelper = new WorkTaskNewsBeanDBHelper(this);
		}
		doinit();
	}

	/**
	 * Order matters. initWidgets binds the views and reads moduleBean, and initParam then writes
	 * into those views and reads moduleBean. initUI fills defaults only for a new post, so an
	 * edited record's stored dates and contacts are not overwritten.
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
	 * Builds the three lookup tables and the pick-list names. It then fills the form either with
	 * defaults (first machine and crop type, the user's own area) or from the stored record, and
	 * finally wires the two category pick lists.
	 */
	@SuppressLint("NewApi")
	private void initParam() {
		// 机械信息类型(信息分类)
		MACHINE_INFO_TYPE_DictionaryBeans = new DataDictionaryBean[2];
		DataDictionaryBean nyj = new DataDictionaryBean();
		nyj.setCode(1);
		nyj.setMark(MACHINE_INFO_TYPE_MARK);
		nyj.setName("拟引进");
		DataDictionaryBean npc = new DataDictionaryBean();
		npc.setCode(2);
		npc.setMark(MACHINE_INFO_TYPE_MARK);
		npc.setName("拟派出");
		MACHINE_INFO_TYPE_DictionaryBeans[0] = nyj;
		MACHINE_INFO_TYPE_DictionaryBeans[1] = npc;
		// 作物类型
		CROP_TYPE_dataDictionaryBeans = new DataDictionaryBean[6];
		DataDictionaryBean xm = new DataDictionaryBean();
		xm.setCode(1);
		xm.setMark(CROP_TYPE_MARK);
		xm.setName("小麦");
		DataDictionaryBean sd = new DataDictionaryBean();
		sd.setCode(2);
		sd.setMark(CROP_TYPE_MARK);
		sd.setName("水稻");
		DataDictionaryBean ym = new DataDictionaryBean();
		ym.setCode(3);
		ym.setMark(CROP_TYPE_MARK);
		ym.setName("玉米");
		DataDictionaryBean hs = new DataDictionaryBean();
		hs.setCode(4);
		hs.setMark(CROP_TYPE_MARK);
		hs.setName("花生");
		DataDictionaryBean dd = new DataDictionaryBean();
		dd.setCode(5);
		dd.setMark(CROP_TYPE_MARK);
		dd.setName("大豆");
		DataDictionaryBean dm = new DataDictionaryBean();
		dm.setCode(6);
		dm.setMark(CROP_TYPE_MARK);
		dm.setName("大麦");
		CROP_TYPE_dataDictionaryBeans[0] = xm;
		CROP_TYPE_dataDictionaryBeans[1] = sd;
		CROP_TYPE_dataDictionaryBeans[2] = ym;
		CROP_TYPE_dataDictionaryBeans[3] = hs;
		CROP_TYPE_dataDictionaryBeans[4] = dd;
		CROP_TYPE_dataDictionaryBeans[5] = dm;
		// 机械类型（农机类别）
		MACHINE_TYPE_DictionaryBeans = new KindsOfCarBean[15];
		KindsOfCarBean gzdjx = new KindsOfCarBean();
		gzdjx.setCode(1000000000000000L);
		gzdjx.setName("耕整地机械");
		KindsOfCarBean zzsfjx = new KindsOfCarBean();
		zzsfjx.setCode(2000000000000000L);
		zzsfjx.setName("种植施肥机械");
		KindsOfCarBean tjgljx = new KindsOfCarBean();
		tjgljx.setCode(3000000000000000L);
		tjgljx.setName("田间管理机械");
		KindsOfCarBean shjx = new KindsOfCarBean();
		shjx.setCode(4000000000000000L);
		shjx.setName("收获机械");
		KindsOfCarBean shhcljx = new KindsOfCarBean();
		shhcljx.setCode(5000000000000000L);
		shhcljx.setName("收获后处理机械");
		KindsOfCarBean ncpcjgjx = new KindsOfCarBean();
		ncpcjgjx.setCode(6000000000000000L);
		ncpcjgjx.setName("农产品初加工机械");
		KindsOfCarBean pgjx = new KindsOfCarBean();
		pgjx.setCode(7000000000000000L);
		pgjx.setName("排灌机械");
		KindsOfCarBean xmscyzjc = new KindsOfCarBean();
		xmscyzjc.setCode(8000000000000000L);
		xmscyzjc.setName("畜牧水产养殖机械");
		KindsOfCarBean dljx = new KindsOfCarBean();
		dljx.setCode(9000000000000000L);
		dljx.setName("动力机械");
		KindsOfCarBean ntjbjsj = new KindsOfCarBean();
		ntjbjsj.setCode(10000000000000000L);
		ntjbjsj.setName("农田基本建设机");
		KindsOfCarBean sbnysb = new KindsOfCarBean();
		sbnysb.setCode(11000000000000000L);
		sbnysb.setName("设施农业设备");
		KindsOfCarBean qtjx = new KindsOfCarBean();
		qtjx.setCode(12000000000000000L);
		qtjx.setName("农村可再生能源利用设备");
		KindsOfCarBean nybyjx = new KindsOfCarBean();
		nybyjx.setCode(13000000000000000L);
		nybyjx.setName("农用搬运机械");
		KindsOfCarBean nzwjgzhlysb = new KindsOfCarBean();
		nzwjgzhlysb.setCode(14000000000000000L);
		nzwjgzhlysb.setName("农作物秸秆综合利用设备");
		KindsOfCarBean gxssnyzyjx = new KindsOfCarBean();
		gxssnyzyjx.setCode(15000000000000000L);
		gxssnyzyjx.setName("高效设施农业作业机械");
		MACHINE_TYPE_DictionaryBeans[0] = gzdjx;
		MACHINE_TYPE_DictionaryBeans[1] = zzsfjx;
		MACHINE_TYPE_DictionaryBeans[2] = tjgljx;
		MACHINE_TYPE_DictionaryBeans[3] = shjx;
		MACHINE_TYPE_DictionaryBeans[4] = shhcljx;
		MACHINE_TYPE_DictionaryBeans[5] = ncpcjgjx;
		MACHINE_TYPE_DictionaryBeans[6] = pgjx;
		MACHINE_TYPE_DictionaryBeans[7] = xmscyzjc;
		MACHINE_TYPE_DictionaryBeans[8] = dljx;
		MACHINE_TYPE_DictionaryBeans[9] = ntjbjsj;
		MACHINE_TYPE_DictionaryBeans[10] = sbnysb;
		MACHINE_TYPE_DictionaryBeans[11] = qtjx;
		MACHINE_TYPE_DictionaryBeans[12] = nybyjx;
		MACHINE_TYPE_DictionaryBeans[13] = nzwjgzhlysb;
		MACHINE_TYPE_DictionaryBeans[14] = gxssnyzyjx;
		// The pick-list names are derived from the same tables that saving later searches by name.
		strArrayContentB = Constants.getNamesForNjlb(MACHINE_TYPE_DictionaryBeans);
		strArrayContentC = Constants.getNames(CROP_TYPE_dataDictionaryBeans);
		// Only the nyjxxfb and npcxxfb modules relabel the info-category button; any other flag
		// leaves its text as laid out.
		if (moduleBean != null
				&& moduleBean.getModuleFlag() != ModuleType.njfb) {
			switch (moduleBean.getModuleFlag()) {
			case nyjxxfb:
				btnInfoCategory.setText("拟引进信息");
				break;
			case npcxxfb:
				btnInfoCategory.setText("拟派出信息");
				break;
			default:
				break;
			}
		}

		// For a new post, each list defaults to its first entry and the area defaults to the
		// logged-in user's area. A failure while reading the client context is only printed, which
		// leaves the area unset so validation asks for it.
		if (Intentlocal == null) {
			if (strArrayContentB.length > 0) {
				njlb = strArrayContentB[0].toString();
				btnMachineCategory.setText(strArrayContentB[0]);
			}
			if (strArrayContentC.length > 0) {
				zwlb = strArrayContentC[0].toString();
				btnCropCategory.setText(strArrayContentC[0]);
			}

			try {
				ClientContext context = application.getClientContext();
				user = context.getUser();
				if (user != null) {
					xzqh = user.getAdminArea();
					Log.wtf("xzqh", xzqh.getCityName());
				}
				if (xzqh != null) {
					btnProvince.setText(xzqh.getFullName());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			carBean = workDbHelper.getLocalToBeanForCar(Intentlocal);
			// A stored state of 1 (pending submission) locks the inputs, so a queued record cannot
			// be edited here.
			if (Intentlocal.getState() == 1) {
				clickEnable(false);
			}
			if (carBean != null) {
				// Replacing the title with the stored category name, e.g. "拟引进", lets the save and
				// publish loops find that category again.
				titleStr = carBean.getNewsType().getName();
				njlb = carBean.getCarTypeNew().getName();
				zwlb = carBean.getCropType().getName();
				xzqh = carBean.getAdminAreaCode();
				btnMachineCategory.setText(njlb);
				btnCropCategory.setText(zwlb);
				btnProvince.setText(carBean.getAdminAreaCode().getFullName());
				// A zero amount or price shows as an empty field rather than "0", so validation
				// treats that field as unfilled.
				etAmount.setText(carBean.getCount() == 0 ? ""
						: carBean.getCount() + "");
				min_etPrice
						.setText(carBean.getMinPrice() == 0 ? "" : "" + carBean.getMinPrice());
				max_etPrice
						.setText(carBean.getMaxPrice() == 0 ? "" : "" + carBean.getMaxPrice());
				btnStartDate.setText(sdf.format(carBean.getStartDate()));
				btnEndDate.setText(sdf.format(carBean.getEndDate()));
				etContacts.setText(carBean.getContactor());
				etPhone.setText(carBean.getContactMobileNumber());
				etXianShi.setText(carBean.getAddress());
				// The map button shows as marked only when both stored coordinates are non-zero.
				if (carBean.getLatitude() != 0 && carBean.getLongitude() != 0) {
					btnMap.setText("已标记");
				}
				etComments.setText(carBean.getComments() == null ? "" : carBean
						.getComments());
			}
		}
		// Choosing an entry stores its text in njlb and shows it on the button; cancel leaves the
		// previous choice.
		btnMachineCategory.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DialogWithList.Builder dialog = new DialogWithList.Builder(
						PostInfoMachinesActivity.this);
				dialog.setTitle("农机类别");
				dialog.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				dialog.setItems(strArrayContentB,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								njlb = strArrayContentB[which].toString();
								btnMachineCategory
										.setText(strArrayContentB[which]);
								dialog.dismiss();
							}
						});
				dialog.create().show();
			}
		});

		// Same pattern as the machine list, but writes zwlb.
		btnCropCategory.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DialogWithList.Builder dialog = new DialogWithList.Builder(
						PostInfoMachinesActivity.this);
				dialog.setTitle("作物种类");
				dialog.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				dialog.setItems(strArrayContentC,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								zwlb = strArrayContentC[which].toString();
								btnCropCategory
										.setText(strArrayContentC[which]);
								dialog.dismiss();
							}
						});
				dialog.create().show();
			}
		});
	}

	/**
	 * 获取widget
	 */
	protected void initWidgets() {
		// Reads moduleBean and picks the title: the module's name, a default for a new post, or
		// the stored category name plus "发布" for an edited record.
		setContentView(R.layout.post_info_machines_activity);
		moduleBean = (CModuleBean) getIntent().getSerializableExtra(
				"moduleBean");
		ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		if (moduleBean != null) {
			titleStr = UIUtil.convertModuleTypeToString(moduleBean
					.getModuleFlag());
		} else {
			if (Intentlocal == null) {
				titleStr = "农机信息发布";
			} else {
				titleStr = Intentlocal.getNewsType().getName() + "发布";
				Log.wtf("不为空guid", Intentlocal.getGuid());
			}
		}
		TitleBarUtil.createTitleBar(this, rlTitleBar, titleStr,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		btnInfoCategory = (Button) findViewById(R.id.btnInfoCategory);
		btnMachineCategory = (Button) findViewById(R.id.btnMachineCategory);
		btnCropCategory = (Button) findViewById(R.id.btnCropCategory);
		etAmount = (EditText) findViewById(R.id.etAmount);
		min_etPrice = (EditText) findViewById(R.id.min_etPrice);
		max_etPrice = (EditText) findViewById(R.id.max_etPrice);
		btnStartDate = (Button) findViewById(R.id.btnStartDate);
		btnEndDate = (Button) findViewById(R.id.btnEndDate);
		etContacts = (EditText) findViewById(R.id.etContacts);
		etPhone = (EditText) findViewById(R.id.etPhone);
		btnProvince = (Button) findViewById(R.id.btnProvince);
		etXianShi = (EditText) findViewById(R.id.etXianShi);
		btnMap = (Button) findViewById(R.id.btnMap);
		etComments = (EditText) findViewById(R.id.etComments);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
	}

	/**
	 * 注册事件
	 */
	protected void initListeners() {
		// Only these five buttons go through onClick; the two category pick lists get their own
		// listeners in initParam.
		btnSubmit.setOnClickListener(this);
		btnStartDate.setOnClickListener(this);
		btnEndDate.setOnClickListener(this);
		btnMap.setOnClickListener(this);
		btnProvince.setOnClickListener(this);
	}

	/**
	 * 初始化UI
	 */
	protected void initUI() {
		// The start date defaults to today and the end date to seven days later, both as
		// yyyy-MM-dd. Contact name and phone come from the preferences under "username" and
		// "mobileNumber".
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		btnStartDate.setText(format.format(calendar.getTime()));
		System.out.println("当前时间 ： " + format.format(calendar.getTime()));
		calendar.add(Calendar.DATE, 7); // 得到7天后
		System.out.println("7天后时间 ： " + format.format(calendar.getTime()));
		btnEndDate.setText(format.format(calendar.getTime()));
		etContacts.setText(sharePre.getPres("username"));
		etPhone.setText(sharePre.getPres("mobileNumber"));
	}

	/**
	 * 事件监听器
	 */
	public void onClick(View v) {
		// Picking an area or a map point sets clickBtn, so the onPause that follows does not
		// autosave; onActivityResult clears the flag.
		switch (v.getId()) {
		case R.id.btnProvince:
			clickBtn = true;
			UIUtil.requestXzqh(this, xzqh);
			break;
		case R.id.btnMap:
			clickBtn = true;
			Intent intent = new Intent(this, PoiLocateActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.btnSubmit:
			// 校验
			Boolean checkRet = doValidate();
			if (checkRet == true) {
				if (UIUtil.isCheckPhone(etPhone.getText().toString())) {
					boolean networkState = new CheckStateInterface(this).checkConnection();
					if (networkState) {
						stateQB = 1;
						submitInfoAsyncTask = new SubmitInfoAsyncTask();
						submitInfoAsyncTask.execute();
					} else {
						// Offline, the record is stored as pending (state 1) and an edited record
						// is marked pending so onPause skips it. clearData then empties the
						// amount, which makes later autosaves skip too, because saveLocalRecord
						// needs an amount.
						saveLocalRecord(1/* 待提交状态 */);
						if (Intentlocal != null) {
							Intentlocal.setState(1);
						}
						clearData();
					}
				}else{
					UIUtil.showMsg(this, "请输入正确的联系方式");
				}
			}
			break;
		case R.id.btnStartDate:
			UIUtil.createDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker dp, int year, int month,
						int dayOfMonth) {
					// The flag is recomputed on every pick. The DatePicker month is zero-based,
					// hence month + 1, so month 2 and day 5 give text ending in "-03-05".
					isStartDateValidate = DateUtil.compareDateIsLessThanNow(
							year, month, dayOfMonth);
					btnStartDate.setText(String.format(Locale.US, "%d-%02d-%02d",
							year, month + 1, dayOfMonth));

				}
			}).show();
			break;
		case R.id.btnEndDate:
			UIUtil.createDatePickerDialog(this, 2, 5, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker dp, int year, int month,
						int dayOfMonth) {
					// Same as the start date, but this flag blocks an end date earlier than today.
					isEndDateValidate = DateUtil.compareDateIsLessThanNow(year,
							month, dayOfMonth);
					btnEndDate.setText(String.format(Locale.US, "%d-%02d-%02d",
							year, month + 1, dayOfMonth));

				}
			}).show();
			break;
		default:
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returning result ends the picker trip, so autosave on pause resumes.
		clickBtn = false;
		switch (requestCode) {
		// Request 0 is the map picker started from btnMap; it returns coordinates under
		// "longitude" and "latitude", each defaulting to 0.
		case 0:
			if (resultCode == RESULT_OK) {
				longitude = data.getDoubleExtra("longitude", 0);
				latitude = data.getDoubleExtra("latitude", 0);
				Log.v("NJT", "longitude: " + longitude + " latitude: "
						+ latitude);
				btnMap.setText("已标记");
			}
			break;
		// Request 1 returns the chosen area under "xzqh", replacing the field that validation and
		// saving use.
		case 1:
			if (resultCode == RESULT_OK) {
				AdminAreaBean xzqh = (AdminAreaBean) data
						.getSerializableExtra("xzqh");
				Log.v("NJT", xzqh.toString());
				this.xzqh = xzqh;
				btnProvince.setText(xzqh.getFullName());
			}
		}
	}

	/**
	 * 判断各必填项
	 */
	private boolean doValidate() {
		// Checks in a fixed order and stops at the first failure, showing one message. The order
		// is: required text fields, price order, the two past-date flags, end before start, and
		// finally an area filled down to county level.
		boolean flag = false;

		TextView[] widgets = { btnMachineCategory, btnCropCategory, etAmount,
				min_etPrice, max_etPrice, btnStartDate, btnEndDate,
				etContacts, etPhone };

		Validator validator = new Validator();

		validator.addRules(ValidateRule.IS_NOT_EMPTY,
				ValidateRule.IS_REACH_MAX_LENGTH);

		for (TextView w : widgets) {
			// Each widget must be non-empty and within the validator's maximum length. On failure
			// the widget's hint is shown and it takes focus, so the array order decides which
			// field is reported first.
			if (!validator.val(w.getText()).isSuccess) {
				UIUtil.showMsg(this, w.getHint().toString());
				w.requestFocus();
				return flag;
			}
		}

		double min = 0;
		double max = 0;
		// A price that fails to parse stays 0. For example, a min of "50" with an unparsable max
		// gives 50 > 0 and shows the price message, just as a min of 50 and a max of 40 does.
		try {
			min = Double.parseDouble(min_etPrice.getText().toString());
			max = Double.parseDouble(max_etPrice.getText().toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (min > max) {
			UIUtil.showMsg(this, "请确认你的作业价格");
		} else if (isStartDateValidate) {
			UIUtil.showMsg(this, "开始日期不能小于当天");
		} else if (isEndDateValidate) {
			UIUtil.showMsg(this, "截止日期不能小于当天");
		} else if (DateUtil.isEndDateBeforeStartDate(btnStartDate.getText()
				.toString().replace("-", ""), btnEndDate.getText().toString()
				.replace("-", ""))) {
			UIUtil.showMsg(this, "截止日期不能小于开始时间");
		} else if (xzqh == null
				|| (xzqh.getProvinceCode() == 0 || xzqh.getCityCode() == 0 || xzqh
						.getCountryCode() == 0)) {
			btnProvince.requestFocus();
			UIUtil.showMsg(this, "请选择省市县(详细到县级)");
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Autosaves a draft (state 0) when the screen is left. It skips this during a picker trip,
	 * after submit, or when the edited record is no longer a draft; saveLocalRecord itself also
	 * skips forms with no amount.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (!clickBtn) {
			if (Intentlocal == null) {
				if (stateQB == 0) {
					saveLocalRecord(0);
				}
			} else {
				if (Intentlocal.getState() == 0 && stateQB == 0) {
					saveLocalRecord(0);
				}
			}
		}
	}

	/* 保存到本地 1代表待提交状态 0代表草稿状态 */
	public void saveLocalRecord(int state) {
		// Records are written only when an amount is entered, since the count is parsed without a
		// guard further down.
		if (!TextUtils.isEmpty(etAmount.getText().toString())) {
			CarTaskNewsBean job = new CarTaskNewsBean();
			if (Intentlocal == null) {
				// A new record gets a fresh guid, the author from the current user if one was
				// read, the chosen area, the location with fallback to the application's position,
				// and a new creation date.
				job.setGuid();
				if (user != null) {
					job.setAddPersonGuid(user.getGuid());
					job.setAddPersonName(user.getUserName());
					job.setAddPersonMobileNumber(user.getMobileNumber());
				}
				job.setAdminAreaCode(xzqh);
				if (0 == latitude && 0 == longitude) {
					latitude = application.getLat();
					longitude = application.getLon();
				}
				job.setLatitude(latitude);
				job.setLongitude(longitude);
				job.setCreateDate();
			} else {
				// When editing, the old row is deleted first and rewritten under the same guid, so
				// the table holds one row per record. Author, area, location and creation date are
				// kept from the stored bean rather than taken from the form.
				workDbHelper.deleteByGuid(carBean.getGuid());
				job.setGuid(carBean.getGuid());
				job.setAddPersonGuid(carBean.getAddPersonGuid());
				job.setAddPersonName(carBean.getAddPersonName());
				job.setAddPersonMobileNumber(carBean
						.getAddPersonMobileNumber());
				job.setAdminAreaCode(carBean.getAdminAreaCode());
				job.setLatitude(carBean.getLatitude());
				job.setLongitude(carBean.getLongitude());
				job.setCreateDate(carBean.getCreateDate());
			}
			// 信息分类
			for (int j = 0; j < MACHINE_INFO_TYPE_DictionaryBeans.length; j++) {
				if (titleStr.replaceAll("信息发布", "").equals(
						MACHINE_INFO_TYPE_DictionaryBeans[j].getName())) {
					job.setNewsType(MACHINE_INFO_TYPE_DictionaryBeans[j]);
				}
			}
			// 机械类型
			for (int j = 0; j < MACHINE_TYPE_DictionaryBeans.length; j++) {
				if (njlb.equals(MACHINE_TYPE_DictionaryBeans[j].getName())) {
					job.setCarTypeNew(MACHINE_TYPE_DictionaryBeans[j]);
				}
			}
			// 作物类型
			for (int j = 0; j < CROP_TYPE_dataDictionaryBeans.length; j++) {
				if (zwlb.equals(CROP_TYPE_dataDictionaryBeans[j].getName())) {
					job.setCropType(CROP_TYPE_dataDictionaryBeans[j]);
				}
			}
			// 作业数量
			job.setCount(Integer.parseInt(etAmount.getText().toString()));
			// 最高价
			job.setMaxPrice(max_etPrice.getText().toString() == "" ? 0.0
					: UIUtil.tryToDouble(max_etPrice.getText().toString()));
			// 最低价
			job.setMinPrice(min_etPrice.getText().toString() == "" ? 0.0
					: UIUtil.tryToDouble(min_etPrice.getText().toString()));
			// 设置开始时间和结束时间
			job.setStartDate(DateUtil.parseDate(btnStartDate.getText()
					.toString()));
			job.setEndDate(DateUtil
					.parseDate(btnEndDate.getText().toString()));
			// 联系人
			job.setContactor(TextUtils.isEmpty(etContacts.getText().toString()) ? ""
					: etContacts.getText().toString());
			// 联系电话
			job.setContactMobileNumber(TextUtils.isEmpty(etPhone.getText()
					.toString()) ? "" : etPhone.getText().toString());
			// 具体位置
			job.setAddress(TextUtils.isEmpty(etXianShi.getText().toString()) ? ""
					: etXianShi.getText().toString());
			// 备注
			job.setComments(etComments.getText().toString() == null ? ""
					: etComments.getText().toString());
			// 保存数据到本地
			wBeanLo = workDbHelper.getBeanToLocalForCar(job); // bean转换为本地对象
			wBeanLo.setState(state);
			wBeanLo.setPublishType(3);
			workDbHelper.create(wBeanLo);
			workDbHelper.queryAll();
			UIUtil.showMsg(this, "数据已保存");
		}
	}

	/**
	 * Resets the form for another post. Categories go back to the first list entries, inputs are
	 * re-enabled, and initUI refills dates and contacts; the area and the stored coordinates are
	 * left as they were.
	 */
	public void clearData() {
		etAmount.setText("");
		min_etPrice.setText("");
		max_etPrice.setText("");
		etComments.setText("");
		btnMap.setText("");
		etXianShi.setText("");
		njlb = strArrayContentB[0].toString();
		btnMachineCategory.setText(strArrayContentB[0]);
		zwlb = strArrayContentC[0].toString();
		btnCropCategory.setText(strArrayContentC[0]);
		clickEnable(true);
		
		initUI();
	}

	/**
	 * Publishes one record. onPreExecute shows a loading dialog, and doInBackground builds the
	 * bean, calls INewsManager.publish and returns a message. onPostExecute stores the record as
	 * pending if it did not go through, then closes the screen.
	 */
	private class SubmitInfoAsyncTask extends AsyncTask<Void, Void, String> {

		Dialog pd = null;
		CarTaskNewsBean job = null;

		@Override
		protected void onPreExecute() {
			pd = ProgressDialogStyle.createLoadingDialog(
					PostInfoMachinesActivity.this, "发布中，请稍后");
			pd.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(Void... params) {
			// 拟需信息
			@SuppressWarnings("unused")
			CharSequence infoCategoryText = btnInfoCategory.getText();
			@SuppressWarnings("unused")
			CharSequence machineCategoryText = btnMachineCategory.getText();
			@SuppressWarnings("unused")
			CharSequence machineTypeText = btnCropCategory.getText();
			// Only these texts feed the bean; the categories come from njlb, zwlb and titleStr
			// instead.
			CharSequence etAmountText = etAmount.getText();
			CharSequence min_etPriceText = min_etPrice.getText();
			CharSequence max_etPriceText = max_etPrice.getText();
			// 设置开始、结束时间
			CharSequence btnStartDateText = btnStartDate.getText();
			CharSequence btnEndDateText = btnEndDate.getText();
			// 联系人
			CharSequence etContactsText = etContacts.getText();
			// 联系电话
			CharSequence etPhoneText = etPhone.getText();
			// 行政区划
			@SuppressWarnings("unused")
			CharSequence btnProvinceText = btnProvince.getText();
			// 位置
			CharSequence etXianShiText = etXianShi.getText();
			CharSequence etCommentsText = etComments.getText();
			// 定位
			if (0 == latitude && 0 == longitude) {
				latitude = application.getLat();
				longitude = application.getLon();
			}

			job = new CarTaskNewsBean();
			if (Intentlocal == null) {
				// With no user (no client context when the form opened) the author is left to the
				// server, which takes it from the publishing user.
				if (user != null) {
					job.setAddPersonGuid(user.getGuid());
					job.setAddPersonName(user.getUserName());
					job.setAddPersonMobileNumber(user.getMobileNumber());
				}
				job.setAdminAreaCode(xzqh);
				job.setCreateDate();
				job.setGuid();
			} else {
				// 编辑的任务重新提交
				job.setGuid(Intentlocal.getGuid());
				job.setAddPersonGuid(Intentlocal.getAddPersonGuid());
				job.setAddPersonName(Intentlocal.getAddPersonName());
				job.setAddPersonMobileNumber(Intentlocal.getAddPersonMobileNumber());
				job.setAdminAreaCode(workDbHelper.getAdminLocalToBean(Intentlocal.getAdminAreaCode()));
				job.setCreateDate(Intentlocal.getCreateDate());
			}

			// 信息分类
			for (int j = 0; j < MACHINE_INFO_TYPE_DictionaryBeans.length; j++) {
				if (titleStr.replaceAll("信息发布", "").equals(
						MACHINE_INFO_TYPE_DictionaryBeans[j].getName())) {
					job.setNewsType(MACHINE_INFO_TYPE_DictionaryBeans[j]);
				}
			}
			// 机械类型
			for (int j = 0; j < MACHINE_TYPE_DictionaryBeans.length; j++) {
				if (njlb.equals(MACHINE_TYPE_DictionaryBeans[j].getName())) {
					job.setCarTypeNew(MACHINE_TYPE_DictionaryBeans[j]);
				}
			}
			// 作物类型
			for (int j = 0; j < CROP_TYPE_dataDictionaryBeans.length; j++) {
				if (zwlb.equals(CROP_TYPE_dataDictionaryBeans[j].getName())) {
					job.setCropType(CROP_TYPE_dataDictionaryBeans[j]);
				}
			}

			/* -------------以上是业务数据，以下还要带出经纬度----------------- */
			job.setCount(UIUtil.tryToInteger(etAmountText.toString()));
			job.setMinPrice(UIUtil.tryToDouble(min_etPriceText.toString()));
			job.setMaxPrice(UIUtil.tryToDouble(max_etPriceText.toString()));
			job.setStartDate(DateUtil.parseDate(btnStartDateText.toString()));
			job.setEndDate(DateUtil.parseDate(btnEndDateText.toString()));
			job.setContactor(etContactsText.toString());
			job.setContactMobileNumber(etPhoneText.toString());
			job.setAddress(etXianShiText.toString());
			job.setLatitude(latitude);
			job.setLongitude(longitude);
			job.setComments(etCommentsText == null ? "" : etCommentsText.toString());
			String msg;
			try {
				// Without a client context, one is created from fixed fallback credentials and
				// stored on the application, and the user is then re-read from it.
				ClientContext context = application.getClientContext();
				if (context == null) {
					String server = "http://www.machines-portal.example";
					String username = "anonymous";
					String password = "anonymous";
					context = ClientContext.getClientContext(server, username,
							password);
					application.setClientContext(context);
				}
				user = context.getUser();
				// An account named "anonymous" means no real login, so a LoginException is thrown
				// here and handled by the catch below like any other failure.
				if (user.getAccount().equals("anonymous")) { // 账号过期
					LoginException le = new LoginException("您的登录信息已过期，请重新登录！");
					throw le;
				}
				inewsmanager = context.getManager(INewsManager.class);
				// 调用manager实现publish(发布操作)
				inewsmanager.publish(job, user);
				msg = "信息已发布";
			} catch (Exception e) {
				// Only an UndeclaredThrowableException passes its own message through to the user;
				// every other failure becomes a fixed failure text. A null message from it reaches
				// the blank-result branch in onPostExecute.
				if (e instanceof UndeclaredThrowableException) {
					msg = e.getMessage();
				} else {
					msg = "信息发布失败";
				}
				e.printStackTrace();
			}
			return msg;
		}

		@Override
		protected void onPostExecute(String result) {
			// The old local row of an edited record is deleted whatever the outcome. Any result
			// other than the success text, including null or blank, re-creates the record locally
			// as pending (state 1), and the screen finishes in every case.
			pd.dismiss();
			if (Intentlocal != null) {
				workDbHelper.deleteByGuid(Intentlocal.getGuid());
			}
			if (result != null && !TextUtils.isEmpty(result.trim())) {
				UIUtil.showMsg(PostInfoMachinesActivity.this, result);
				if (!result.equals("信息已发布")) {
					WorkTaskBeanLocal wBeLocal = workDbHelper.getBeanToLocalForCar(job); // bean转换为本地对象
					wBeLocal.setState(1);
					wBeLocal.setPublishType(3);
					workDbHelper.create(wBeLocal);
				}
			} else {
				WorkTaskBeanLocal wBeLocal = workDbHelper.getBeanToLocalForCar(job); // bean转换为本地对象
				wBeLocal.setState(1);
				wBeLocal.setPublishType(3);
				workDbHelper.create(wBeLocal);
			}
			finish();
		}

	}

	/**
	 * Toggles every input except the submit and info-category buttons; false is used for pending
	 * records, and true when clearData prepares a new form.
	 */
	private void clickEnable(boolean bool) {
		UIUtil.setWidgetEnabled(btnMachineCategory, bool);
		UIUtil.setWidgetEnabled(btnCropCategory, bool);
		UIUtil.setWidgetEnabled(etAmount, bool);
		UIUtil.setWidgetEnabled(min_etPrice, bool);
		UIUtil.setWidgetEnabled(max_etPrice, bool);
		UIUtil.setWidgetEnabled(btnStartDate, bool);
		UIUtil.setWidgetEnabled(btnEndDate, bool);
		UIUtil.setWidgetEnabled(etContacts, bool);
		UIUtil.setWidgetEnabled(etPhone, bool);
		UIUtil.setWidgetEnabled(btnProvince, bool);
		UIUtil.setWidgetEnabled(etXianShi, bool);
		UIUtil.setWidgetEnabled(btnMap, bool);
		UIUtil.setWidgetEnabled(etComments, bool);
	}
}
