/*
 * An Android screen with a form for an agricultural job post: crop, area, price range, start and
 * end dates, contact, administrative area, map point and a push flag. The post is either published
 * to a server or kept in a local database through WorkTaskNewsBeanDBHelper. onCreate reads an
 * optional stored record ("localbean") before building the widgets, the two dictionaries and the
 * listeners, and a stored record's values are loaded into the form. Submit validates the form,
 * then publishes in SubmitInfoAsyncTask when a connection exists, or saves a locked local record
 * when it does not. onPause saves a draft unless the user went to a picker or already submitted.
 * Fields such as titleStr, zwlb, xzqh, the coordinates, clickBtn and stateQB carry state between
 * these steps.
 */
package com.cyvonia.njt.ui;

import android.annotation.SuppressLint;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.app.news.WorkTaskNewsBean;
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
import com.cyvonia.njt.model.ModuleType;
import com.cyvonia.njt.util.Constants;
import com.cyvonia.njt.util.DateUtil;
import com.cyvonia.njt.util.ReturnObject;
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

@SuppressLint("NewApi")
public class PostInfoJobsActivityNew extends Activity implements OnClickListener {

	/**
	 * Log tag for the serialized job in SubmitInfoAsyncTask.
	 */
	private String tag = this.getClass().getName();
	private Button btnCropCategory;// 作物品种
	private EditText etScope;// 范围（亩）
	private EditText min_etPrice;
	private EditText max_etPrice;// 价格
	private Button btnStartDate;// 开始日期
	private Button btnEndDate;// 结束日期
	private EditText etContacts;// 联系人
	private EditText etPhone;// 联系电话
	private Button btnProvince;
	private EditText etXianShi;// 现势状况
	private EditText etComments;// 备注
	private Button btnMap;
	private Button btnSubmit;

	/**
	 * Holds DateUtil.compareDateIsLessThanNow for the last picked start date. doValidate refuses
	 * to submit while it is true. It starts false, so the default dates from initUI pass.
	 */
	private boolean isStartDateValidate;
	private boolean isEndDateValidate;

	private Calendar calendar = Calendar.getInstance();

	/**
	 * A value of 0 in both coordinates means no point was picked. Submit and saveLocalRecord then
	 * use the application's stored position instead.
	 */
	private double longitude = 0.0d;// 经度
	private double latitude = 0.0d;// 纬度
	private INewsManager inewsmanager;
	private UserBean user;

	/**
	 * Matched exactly against the job-type names to choose the news type. It stays "" when there
	 * is no module or the module is zyfb, and then no news type is set.
	 */
	private String titleStr = "";
	/**
	 * Selected crop name. It is matched with endsWith against the crop dictionary when a job is
	 * built.
	 */
	private String zwlb = "";
	/** 行政区划 */
	private AdminAreaBean xzqh;
	private CModuleBean moduleBean;
	/** 是否跳转到了选择页面（地图或行政区划） */
	private boolean clickBtn = false;
	private OptsharepreInterface sharePre;
	private WorkTaskBeanLocal wBeanLo = null;
	private SubmitInfoAsyncTask submitInfoAsyncTask;
	/**
	 * onPause saves a draft only while this is still 0.
	 */
	private int stateQB = 0;// 提交状态；0表示未提交；1表示已联网提交
	private CheckBox send_job_to_driver;// 是否推送到翻牌司机
	private MyApp application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Intentlocal and workDbHelper must be set before doinit, because initWidgets reads
		// Intentlocal for the title and initParam uses both to load a stored record.
		super.onCreate(savedInstanceState);
		application = (MyApp) getApplication();

		sharePre = new OptsharepreInterface(this);
		Intentlocal = (WorkTaskBeanLocal) getIntent().getSerializableExtra(
				"localbean");
		if (workDbHelper == null) {
			workDbHelper = new WorkTaskNewsBeanDBHelper(PostInfoJobsActivityNew.this);
		}

		doinit();

	}

	/**
	 * initWidgets must run before initParam, which writes into the buttons. initUI runs only for a
	 * new post, so default dates and contacts never overwrite a loaded record.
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
	 * Picks the title. A module flag wins first. Without one, a new post gets a default title and
	 * a stored record gets its type name plus "发布". The title bar's back action finishes the
	 * screen.
	 */
	private void initWidgets() {
		setContentView(R.layout.post_info_jobs_activity);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		moduleBean = (CModuleBean) getIntent().getSerializableExtra(
				"moduleBean");
		String title = "";
		if (moduleBean != null) {
			title = UIUtil.convertModuleTypeToString(moduleBean.getModuleFlag());
		} else {
			if (Intentlocal == null) {
				title = "作业面积发布";
			} else {
				title = Intentlocal.getNewsType().getName() + "发布";
				Log.wtf("不为空guid", Intentlocal.getGuid());
			}
		}
		TitleBarUtil.createTitleBar(this, rlTitleBar, title,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}

				});
		btnCropCategory = (Button) findViewById(R.id.btnCropCategory);// 作物品种
		etScope = (EditText) findViewById(R.id.etScope);// 范围（亩）
		min_etPrice = (EditText) findViewById(R.id.min_etPrice);// 作业费用范围
		max_etPrice = (EditText) findViewById(R.id.max_etPrice);// 作业费用范围
		btnStartDate = (Button) findViewById(R.id.btnStartDate);// 开始日期
		btnEndDate = (Button) findViewById(R.id.btnEndDate);// 结束日期
		etContacts = (EditText) findViewById(R.id.etContacts);// 联系人
		etPhone = (EditText) findViewById(R.id.etPhone);// 联系电话
		btnProvince = (Button) findViewById(R.id.btnProvince);// 省市县
		etXianShi = (EditText) findViewById(R.id.etXianShi);// 现势状况
		etComments = (EditText) findViewById(R.id.etComments);// 备注
		btnMap = (Button) findViewById(R.id.btnMap);// 地图
		btnSubmit = (Button) findViewById(R.id.btnSubmit);// 提交按钮

		send_job_to_driver = (CheckBox) findViewById(R.id.send_job_to_driver);
	}

	/**
	 * 作业类型数据字典
	 */
	private DataDictionaryBean[] JOB_INFO_TYPE_DictionaryBeans;
	/**
	 * 作物类型数据字典
	 */
	private DataDictionaryBean[] CROP_TYPE_dataDictionaryBeans;

	/**
	 * 主要设置作物类型每个字典项值的键值和内容
	 */
	void initParam() {
		// 作业类型初始化
		JOB_INFO_TYPE_DictionaryBeans = new DataDictionaryBean[7];
		// Seven job-type entries with codes 1 to 7 share one mark value. Their names must equal
		// the titleStr texts set below for the lookup in submit and save to find them.
		DataDictionaryBean jbxx = new DataDictionaryBean();
		jbxx.setCode(1);
		jbxx.setMark(10401);
		jbxx.setName("机播信息");
		DataDictionaryBean jsxx = new DataDictionaryBean();
		jsxx.setCode(2);
		jsxx.setMark(10401);
		jsxx.setName("机收信息");
		DataDictionaryBean jgxx = new DataDictionaryBean();
		jgxx.setCode(3);
		jgxx.setMark(10401);
		jgxx.setName("机耕信息");
		DataDictionaryBean ssxx = new DataDictionaryBean();
		ssxx.setCode(4);
		ssxx.setMark(10401);
		ssxx.setName("深松信息");
		DataDictionaryBean jghtxx = new DataDictionaryBean();
		jghtxx.setCode(5);
		jghtxx.setMark(10401);
		jghtxx.setName("秸秆还田");
		DataDictionaryBean khxx = new DataDictionaryBean();
		khxx.setCode(6);
		khxx.setMark(10401);
		khxx.setName("抗旱信息");
		DataDictionaryBean zbxx = new DataDictionaryBean();
		zbxx.setCode(7);
		zbxx.setMark(10401);
		zbxx.setName("植保信息");
		JOB_INFO_TYPE_DictionaryBeans[0] = jbxx;
		JOB_INFO_TYPE_DictionaryBeans[1] = jsxx;
		JOB_INFO_TYPE_DictionaryBeans[2] = jgxx;
		JOB_INFO_TYPE_DictionaryBeans[3] = ssxx;
		JOB_INFO_TYPE_DictionaryBeans[4] = jghtxx;
		JOB_INFO_TYPE_DictionaryBeans[5] = khxx;
		JOB_INFO_TYPE_DictionaryBeans[6] = zbxx;

		// 作物类型初始化
		CROP_TYPE_dataDictionaryBeans = new DataDictionaryBean[6];
		// Six crop entries with codes 1 to 6 share one mark value. The array order is the order of
		// the dialog list, and index 0 is the default crop.
		DataDictionaryBean xm = new DataDictionaryBean();
		xm.setCode(1);
		xm.setMark(10103);
		xm.setName("小麦");
		DataDictionaryBean sd = new DataDictionaryBean();
		sd.setCode(2);
		sd.setMark(10103);
		sd.setName("水稻");
		DataDictionaryBean ym = new DataDictionaryBean();
		ym.setCode(3);
		ym.setMark(10103);
		ym.setName("玉米");
		DataDictionaryBean hs = new DataDictionaryBean();
		hs.setCode(4);
		hs.setMark(10103);
		hs.setName("花生");
		DataDictionaryBean dd = new DataDictionaryBean();
		dd.setCode(5);
		dd.setMark(10103);
		dd.setName("大豆");
		DataDictionaryBean dm = new DataDictionaryBean();
		dm.setCode(6);
		dm.setMark(10103);
		dm.setName("大麦");
		CROP_TYPE_dataDictionaryBeans[0] = xm;
		CROP_TYPE_dataDictionaryBeans[1] = sd;
		CROP_TYPE_dataDictionaryBeans[2] = ym;
		CROP_TYPE_dataDictionaryBeans[3] = hs;
		CROP_TYPE_dataDictionaryBeans[4] = dd;
		CROP_TYPE_dataDictionaryBeans[5] = dm;

		// Crop names used for the selection dialog and for the default choice.
		final String[] strArrayContentB = Constants
				.getNames(CROP_TYPE_dataDictionaryBeans);
		// A module other than zyfb, or a missing stored record, starts a fresh post titled by its
		// type. Otherwise the stored record passed as "localbean" is loaded into the form.
		if ((moduleBean != null
				&& moduleBean.getModuleFlag() != ModuleType.zyfb) || Intentlocal == null) {
			// A null module is treated as zyfb. zyfb falls to default, which leaves titleStr as
			// "".
			switch (moduleBean == null ? ModuleType.zyfb : moduleBean.getModuleFlag()) {
			case jbxxfb:
				titleStr = "机播信息";
				break;
			case jsxxfb:
				titleStr = "机收信息";
				break;
			case jgxxfb:
				titleStr = "机耕信息";
				break;
			case ssfb:
				titleStr = "深松信息";
				break;
			case jghtxxfb:
				titleStr = "秸秆还田";
				break;
			case khxxfb:
				titleStr = "抗旱信息";
				break;
			case zbxxfb:
				titleStr = "植保信息";
				break;
			default:
				break;
			}
			// A new post starts with the first crop, so zwlb is set before the user opens the
			// dialog.
			if (strArrayContentB.length > 0) {
				zwlb = strArrayContentB[0];
				btnCropCategory.setText(strArrayContentB[0]);
			}
			// The logged-in user's area pre-fills the area button. Any exception here is printed
			// and leaves xzqh as it was, so validation then asks for an area.
			try {
				ClientContext context = application.getClientContext();
				this.user = context.getUser();
				if (user != null) {
					xzqh = user.getAdminArea();
					Log.wtf("xzqh", xzqh.getCityName());
				}
				if (xzqh != null)
					btnProvince.setText(xzqh.getFullName());
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Converts the stored row into a full bean. saveLocalRecord later reuses beanNewsBean
			// for the guid, creator, area and coordinates.
			beanNewsBean = workDbHelper.getLocalToBean(Intentlocal);
			// A state 1 record is shown read-only. The offline submit path and failed publishes
			// store state 1.
			if (Intentlocal.getState() == 1) {
				clickEnable(false);
			}
			if (beanNewsBean != null) {
				zwlb = beanNewsBean.getWorkType().getName();
				this.titleStr = beanNewsBean.getNewsType().getName();
				xzqh = beanNewsBean.getAdminAreaCode();
				btnProvince.setText(beanNewsBean.getAdminAreaCode()
						.getFullName());
				btnCropCategory.setText(zwlb);
				// A stored 0 is shown as an empty field, so a mus of 0 gives "" and 12 gives "12".
				// This matches saveLocalRecord, which stores an empty field as 0.
				etScope
						.setText(beanNewsBean.getMus() == 0 ? "" : beanNewsBean.getMus() + "");
				min_etPrice.setText(beanNewsBean.getMinPrice() == 0 ? ""
						: beanNewsBean.getMinPrice() + "");
				max_etPrice.setText(beanNewsBean.getMaxPrice() == 0 ? ""
						: beanNewsBean.getMaxPrice() + "");
				btnStartDate.setText(sdf.format(beanNewsBean.getStartDate()));
				btnEndDate.setText(sdf.format(beanNewsBean.getEndDate()));
				etContacts.setText(beanNewsBean.getContactor());
				etPhone.setText(beanNewsBean.getContactMobileNumber());
				etXianShi.setText(beanNewsBean.getAddress());
				// The map button shows as marked only when both stored coordinates are non-zero.
				if (beanNewsBean.getLatitude() != 0
						&& beanNewsBean.getLongitude() != 0) {
					btnMap.setText("已标记");
				}
				etComments
						.setText(beanNewsBean.getComments() == null ? ""
								: beanNewsBean.getComments());
			}

		}
		// The crop dialog updates the button text and zwlb together. Cancel only dismisses it.
		btnCropCategory.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogWithList.Builder dialog = new DialogWithList.Builder(PostInfoJobsActivityNew.this);
				dialog.setTitle("作物种类");
				dialog.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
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
								btnCropCategory.setText(strArrayContentB[which]);
								zwlb = strArrayContentB[which];
								dialog.dismiss();
							}
						});
				dialog.create().show();
			}
		});
	}

	/**
	 * The crop button's listener is attached in initParam. These five buttons go through onClick.
	 */
	protected void initListeners() {
		btnSubmit.setOnClickListener(this);
		btnStartDate.setOnClickListener(this);
		btnEndDate.setOnClickListener(this);
		btnMap.setOnClickListener(this);
		btnProvince.setOnClickListener(this);
	}

	/**
	 * Start date is today and end date is seven days later. Calendar.add rolls over into the next
	 * month when needed. Contact name and phone come from the shared preferences keys "username"
	 * and "mobileNumber". The local calendar hides the field of the same name.
	 */
	protected void initUI() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		btnStartDate.setText(format.format(calendar.getTime()));
		System.out.println("当前时间 ： " + format.format(calendar.getTime()) + "");
		calendar.add(Calendar.DATE, 7);
		System.out.println("7天后时间 ： " + format.format(calendar.getTime()) + "");
		btnEndDate.setText(format.format(calendar.getTime()));
		etContacts.setText(sharePre.getPres("username"));
		etPhone.setText(sharePre.getPres("mobileNumber"));
	}

	/**
	 * 点击按钮后执行的方法
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnProvince:
			// onActivityResult treats request code 1 as an area result.
			clickBtn = true;
			UIUtil.requestXzqh(PostInfoJobsActivityNew.this, xzqh);
			break;
		case R.id.btnMap:
			clickBtn = true;
			Intent intent = new Intent();
			intent.setClass(this, PoiLocateActivity.class);
			// Request code 0 returns "longitude" and "latitude" extras to onActivityResult.
			startActivityForResult(intent, 0);
			break;
		case R.id.btnSubmit:
			// A fast repeat click is ignored. Then validation and the phone check must both pass
			// before anything is sent or saved.
			if (!UIUtil.isFastDoubleClick()) {
				if (doValidate()) {
					if (UIUtil.isCheckPhone(etPhone.getText().toString())) {
						if (new CheckStateInterface(PostInfoJobsActivityNew.this)
								.checkConnection()) {// 判断网络是否连接上,如已联网就提交数据

							// Set before the task starts, so the onPause that follows finish()
							// does not also store a draft.
							stateQB = 1;// 表示已联网且上传数据
							submitInfoAsyncTask = new SubmitInfoAsyncTask();
							submitInfoAsyncTask
									.execute(new Void[0]);

						} else {
							// With no connection, the form is stored as a locked state 1 record.
							// Intentlocal is marked 1 so onPause skips it. clearData then empties
							// the area field, so saveLocalRecord stores nothing until the user
							// types an area again.
							saveLocalRecord(1);
							if (Intentlocal != null) {
								Intentlocal.setState(1);
							}
							clearData();
						}

					} else {
						UIUtil.showMsg(this, "请输入正确的联系方式");
					}
				}
			}

			break;
		case R.id.btnStartDate:
			DatePickerDialog startDateDialog = UIUtil.createDatePickerDialog(
					this, new OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker dp, int year,
								int month, int dayOfMonth) {
							// The flag is stored per pick, so picking a valid date after an
							// invalid one clears the rejection.
							isStartDateValidate = DateUtil
									.compareDateIsLessThanNow(year, month,
											dayOfMonth);
							// DatePicker months are zero-based, hence the +1. The text is
							// zero-padded, so month index 2 and day 5 give "…-03-05".
							btnStartDate.setText(String.format(Locale.US, "%d-%02d-%02d",
									year, month + 1, dayOfMonth));
						}
					});
			startDateDialog.show();
			break;
		case R.id.btnEndDate:
			// The end date works like the start date, with its own flag.
			DatePickerDialog endDateDialog = UIUtil.createDatePickerDialog(
					this, 2, 5,
					new OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker dp, int year,
								int month, int dayOfMonth) {
							isEndDateValidate = DateUtil
									.compareDateIsLessThanNow(year, month,
											dayOfMonth);
							btnEndDate.setText(String.format(Locale.US, "%d-%02d-%02d",
									year, month + 1, dayOfMonth));
						}
					});
			endDateDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// No draft is saved when leaving for the map or area picker. A new post is saved while
		// unsent. A stored record is saved again only if it is a state 0 draft and was not
		// submitted here.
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
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cleared on every result, even a cancelled one, so the next pause can save a draft. data
		// is read only on RESULT_OK.
		clickBtn = false;
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				longitude = data.getDoubleExtra("longitude", 0.0);
				latitude = data.getDoubleExtra("latitude", 0.0);
				Log.v("NJT", "longitude: " + longitude + " latitude: "
						+ latitude);
				btnMap.setText("已标记");
			}
		} else if (requestCode == 1) {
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
	 * 提交发布信息
	 */
	private class SubmitInfoAsyncTask extends AsyncTask<Void, Void, String> {
		/**
		 * Built in doInBackground and reused in onPostExecute when a failed publish must be stored
		 * locally.
		 */
		WorkTaskNewsBean job;
		Dialog pd = null;

		@Override
		protected void onPreExecute() {
			pd = ProgressDialogStyle.createLoadingDialog(PostInfoJobsActivityNew.this,
					"发布中，请稍后");
			pd.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(Void... params) {
			// Reads the form, builds the job and publishes it. Returns the message to show, which
			// is "信息已发布" only on success.
			String msg = null;
			btnCropCategory.getText();// 作物品种
			CharSequence scope = etScope.getText();// 范围（亩）
			CharSequence minPrice = min_etPrice.getText();// 价格
			CharSequence maxPrice = max_etPrice.getText();// 价格
			CharSequence startDate = btnStartDate.getText();// 开始日期
			CharSequence endDate = btnEndDate.getText();// 结束日期
			CharSequence contacts = etContacts.getText();// 联系人
			CharSequence phone = etPhone.getText();// 联系电话
			btnProvince.getText();// 行政区划
			CharSequence xianshi = etXianShi.getText();// 现势状况
			CharSequence comments = etComments.getText();// 备注

			job = new WorkTaskNewsBean();

			// A new post takes its creator from the logged-in user and gets a fresh guid and
			// creation date. A stored record keeps its own guid, creator, area and creation date,
			// so the server sees the same identity.
			if (Intentlocal == null) {
				if (user != null) {
					job.setAddPersonGuid(user.getGuid()); // 调度单机人GUID
					job.setAddPersonName(user.getUserName()); // 调度单机人名字
					job.setAddPersonMobileNumber(user.getMobileNumber()); // 调度单机人手机号码
				}
				job.setAdminAreaCode(PostInfoJobsActivityNew.this.xzqh);// 行政区划
				job.setCreateDate(); // 创建日期
				job.setGuid();
			} else {
				job.setGuid(Intentlocal.getGuid());
				job.setAddPersonGuid(Intentlocal.getAddPersonGuid());
				job.setAddPersonName(Intentlocal.getAddPersonName());
				job.setAddPersonMobileNumber(Intentlocal
						.getAddPersonMobileNumber());
				job.setAdminAreaCode(workDbHelper.getAdminLocalToBean(Intentlocal
						.getAdminAreaCode()));// 行政区划
				job.setCreateDate(Intentlocal.getCreateDate());
			}
			// Exact match with no break. When nothing matches, for example when titleStr is "",
			// the news type stays unset.
			for (int i = 0; i < JOB_INFO_TYPE_DictionaryBeans.length; i++) {
				if (titleStr
						.equals(JOB_INFO_TYPE_DictionaryBeans[i].getName())) {
					job.setNewsType(JOB_INFO_TYPE_DictionaryBeans[i]);
				}
			}

			for (int i = 0; i < CROP_TYPE_dataDictionaryBeans.length; i++) {
				// For zwlb "玉米" only the entry with code 3 matches. Without a match the work type
				// stays unset.
				if (zwlb.endsWith(CROP_TYPE_dataDictionaryBeans[i].getName())) {
					job.setWorkType(CROP_TYPE_dataDictionaryBeans[i]);
				}
			}
			job.setMus(UIUtil.tryToInteger(scope.toString()));// 发布面积
			job.setMinPrice(UIUtil.tryToDouble(minPrice.toString()));// 最小价格
			job.setMaxPrice(UIUtil.tryToDouble(maxPrice.toString()));// 最大价格
			job.setStartDate(DateUtil.parseDate(startDate.toString()));// 开始时间
			job.setEndDate(DateUtil.parseDate(endDate.toString()));// 到期时间
			job.setContactor(contacts.toString()); // 联系人
			job.setContactMobileNumber(phone.toString()); // 联系号码
			job.setAddress(xianshi.toString());// 现势状况
			
			// Without a picked point, both coordinates come from the application. Only a 0.0 pair
			// triggers this.
			if (0.0 == latitude && 0.0 == longitude) {
				latitude = application.getLat();
				longitude = application.getLon();
			}
			job.setLatitude(latitude);// 纬度
			job.setIsPush(send_job_to_driver.isChecked()?1:0);
			job.setLongitude(longitude);// 经度
			job.setComments(comments == null ? "" : comments.toString()); // 备注

			Log.e(tag, job.toString());
			try {
				ClientContext context = application.getClientContext();
				// Without a client context an anonymous one is created and kept on the
				// application. An anonymous account throws LoginException, which the catch below
				// reports as "信息发布失败", because it is not an UndeclaredThrowableException.
				if (context == null) {
					context = ClientContext.getClientContext(
							"http://server.example", "anonymous",
							"anonymous");
					application.setClientContext(context);
				}
				user = context.getUser();
				if (user.getAccount().equals("anonymous")) {
					throw new LoginException("您的登录信息已过期，请重新登录！");
				} else {
					inewsmanager = context.getManager(INewsManager.class);
					inewsmanager.publish(job, user);
					msg = "信息已发布";
				}
			} catch (Exception e) {
				// Only an UndeclaredThrowableException passes its own message through. That
				// message may be null, and onPostExecute then stores the job as a failure.
				if (e instanceof UndeclaredThrowableException) {
					msg = e.getMessage();
				} else
					msg = "信息发布失败";
				e.printStackTrace();
			}
			return msg;
		}

		@Override
		protected void onPostExecute(String result) {
			// The stored record is deleted first. Unless the result is exactly "信息已发布", the job is
			// written back as a new locked record (state 1, publish type 1). A null or blank
			// result is stored the same way without a toast. The screen closes in every case.
			pd.dismiss();
			if (Intentlocal != null) {
				workDbHelper.deleteByGuid(Intentlocal.getGuid());
			}
			if (result != null && !TextUtils.isEmpty(result.trim())) {
				UIUtil.showMsg(PostInfoJobsActivityNew.this, result);
				if (!result.equals("信息已发布")) {
					WorkTaskBeanLocal wBeLocal = workDbHelper
							.getBeanToLocal(job);
					wBeLocal.setState(1);
					wBeLocal.setPublishType(1);
					workDbHelper.create(wBeLocal);
				}
			} else {
				WorkTaskBeanLocal wBeLocal = workDbHelper.getBeanToLocal(job);
				wBeLocal.setState(1);
				wBeLocal.setPublishType(1);
				workDbHelper.create(wBeLocal);
			}
			finish();
		}

	}

	public interface TaskFinished {
		/**
		 * 完成task后的动作
		 */
		public void whenTaskFinish();
	}

	/**
	 * Checks run in order and stop at the first failure, which shows a message and moves focus
	 * there. The order is required fields, digits-only area, price order, date flags, end before
	 * start, then the county-level area.
	 */
	private boolean doValidate() {
		TextView[] widgets = new TextView[] { btnCropCategory, etScope,
				min_etPrice, max_etPrice, btnStartDate, btnEndDate,
				etContacts, etPhone };
		Validator validator = new Validator();
		// A failure in this group shows the widget's hint text as the message.
		validator.addRules(ValidateRule.IS_NOT_EMPTY,
				ValidateRule.IS_REACH_MAX_LENGTH);
		ReturnObject ro = null;

		for (TextView w : widgets) {
			ro = validator.val(w.getText());
			if (!ro.isSuccess) {
				UIUtil.showMsg(this, w.getHint().toString());
				w.requestFocus();
				return false;
			}
		}
		validator.clearRules();
		// Area in mu must be digits only, so "12" passes and "12.5" fails.
		validator.addRules(ValidateRule.IS_DIGITS_ONLY);
		widgets = new TextView[] { etScope };
		for (TextView w : widgets) {
			ro = validator.val(w.getText());
			if (!ro.isSuccess) {
				UIUtil.showMsg(this, ro.getErrorMessage());
				w.requestFocus();
				return false;
			}
		}

		widgets = new TextView[] { etScope };
		for (TextView w : widgets) {
			ro = validator.val(w.getText());
			if (!ro.isSuccess) {
				UIUtil.showMsg(this, ro.getErrorMessage());
				w.requestFocus();
				return false;
			}
		}
		// Both prices are parsed as decimal numbers. Text that does not parse leaves that value at
		// 0, and if min fails to parse, max is not parsed at all. With "10" and "8.5" this gives
		// min 10 and max 8.5, so the range check rejects it.
		double min = 0;
		double max = 0;
		try {
			min = Double.parseDouble(min_etPrice.getText().toString());
			max = Double.parseDouble(max_etPrice.getText().toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// Equal prices pass. Only min above max is rejected.
		if (min > max) {
			UIUtil.showMsg(this, "请确认你的作业价格");
			return false;
		}
		// These flags come from the last date picks. Dates set by initUI or loaded from a record
		// never set them.
		if (isStartDateValidate) {
			UIUtil.showMsg(this, "开始日期不能小于当天");
			return false;
		}
		if (isEndDateValidate) {
			UIUtil.showMsg(this, "截止日期不能小于当天");
			return false;
		}
		Log.e("时间参数：", btnStartDate.getText().toString().replace("-", "")
				+ "   " + btnEndDate.getText().toString().replace("-", ""));
		// The dashes are removed so both dates become eight digits in year-month-day order before
		// DateUtil compares them.
		if (DateUtil.isEndDateBeforeStartDate(btnStartDate.getText().toString()
				.replace("-", ""), btnEndDate.getText().toString()
				.replace("-", ""))) {
			UIUtil.showMsg(this, "截止日期不能小于开始时间");
			return false;
		}
		// An area must be chosen and resolved down to county level: province, city and county
		// codes must all be non-zero.
		if (xzqh == null
				|| (xzqh.getProvinceCode() == 0
						|| xzqh.getCityCode() == 0 || xzqh.getCountryCode() == 0)) {
			btnProvince.requestFocus();
			UIUtil.showMsg(this, "请选择省市县(详细到县级)");
			return false;
		}
		return true;
	}

	/**
	 * Opened in onCreate and shared by the loading, saving and task code.
	 */
	private WorkTaskNewsBeanDBHelper workDbHelper;
	/**
	 * The stored record passed as "localbean". It is null for a new post, and many branches choose
	 * their path by testing it.
	 */
	private WorkTaskBeanLocal Intentlocal;
	private WorkTaskNewsBean beanNewsBean;// 获取转发的标题（作业种类，如机播、机耕等）

	/**
	 * Does nothing while the area field is empty. A new post gets a fresh guid, the current user,
	 * area, coordinates and push flag. A stored record's row is deleted and then created again
	 * with the same guid and identity fields, so saving replaces it instead of adding a copy.
	 * state is stored as given: 0 from onPause, 1 from the offline submit. Publish type is always
	 * 1.
	 */
	public void saveLocalRecord(int state) {

		if (!TextUtils.isEmpty(etScope.getText().toString())) {

			WorkTaskNewsBean job = new WorkTaskNewsBean();
			if (Intentlocal == null) {
				job.setGuid(); // 串码
				if (user != null) {
					job.setAddPersonGuid(user.getGuid()); // 调度单机人GUID
					job.setAddPersonName(user.getUserName()); // 调度单机人名字
					job.setAddPersonMobileNumber(user.getMobileNumber()); // 调度单机人手机号码
				}
				job.setAdminAreaCode(PostInfoJobsActivityNew.this.xzqh);// 行政区划
				if (0.0 == latitude && 0.0 == longitude) {
					latitude = application.getLat();
					longitude = application.getLon();
				}
				job.setIsPush(send_job_to_driver.isChecked()?1:0);
				job.setLatitude(latitude);// 纬度
				job.setLongitude(longitude);// 经度
				job.setCreateDate(); // 创建日期
			} else {
				workDbHelper.deleteByGuid(beanNewsBean.getGuid());
				job.setGuid(beanNewsBean.getGuid());
				job.setAddPersonGuid(beanNewsBean.getAddPersonGuid());
				job.setAddPersonName(beanNewsBean.getAddPersonName());
				job.setAddPersonMobileNumber(beanNewsBean
						.getAddPersonMobileNumber());
				job.setAdminAreaCode(beanNewsBean.getAdminAreaCode());
				job.setLatitude(beanNewsBean.getLatitude());
				job.setIsPush(beanNewsBean.getIsPush());
				job.setLongitude(beanNewsBean.getLongitude());
				job.setCreateDate(beanNewsBean.getCreateDate());
			}

			for (int i = 0; i < JOB_INFO_TYPE_DictionaryBeans.length; i++) {
				if (titleStr
						.equals(JOB_INFO_TYPE_DictionaryBeans[i].getName())) {
					job.setNewsType(JOB_INFO_TYPE_DictionaryBeans[i]);
				}
			}

			for (int i = 0; i < CROP_TYPE_dataDictionaryBeans.length; i++) {
				if (zwlb.endsWith(CROP_TYPE_dataDictionaryBeans[i].getName())) {
					job.setWorkType(CROP_TYPE_dataDictionaryBeans[i]);
				}
			}
			// An empty field is stored as 0, and the loader shows a 0 as blank again.
			job.setMus(TextUtils.isEmpty(etScope.getText().toString()) ? 0
					: UIUtil.tryToInteger(etScope.getText().toString()));// 发布面积
			job
					.setMinPrice(TextUtils.isEmpty(min_etPrice.getText()
							.toString()) ? 0 : UIUtil.tryToDouble(min_etPrice
							.getText().toString()));// 最小价格
			job
					.setMaxPrice(TextUtils.isEmpty(max_etPrice.getText()
							.toString()) ? 0 : UIUtil.tryToDouble(max_etPrice
							.getText().toString()));// 最大价格
			job.setStartDate(DateUtil
					.parseDate(btnStartDate.getText().toString()));// 有效时间
			job.setEndDate(DateUtil.parseDate(btnEndDate.getText().toString()));// 有效时间
			job.setContactor(TextUtils.isEmpty(etContacts.getText().toString()) ? ""
					: etContacts.getText().toString()); // 联系人
			job.setContactMobileNumber(TextUtils.isEmpty(etPhone.getText()
					.toString()) ? "" : etPhone.getText().toString()); // 联系号码
			job.setAddress(TextUtils.isEmpty(etXianShi.getText().toString()) ? ""
					: etXianShi.getText().toString());// 现势状况
			job.setComments(etComments.getText().toString() == null ? ""
					: etComments.getText().toString()); // 备注
			wBeanLo = workDbHelper.getBeanToLocal(job);
			wBeanLo.setState(state);
			wBeanLo.setPublishType(1);
			workDbHelper.create(wBeanLo);
			workDbHelper.queryAll();
			// Shown on every save, including the automatic one in onPause.
			UIUtil.showMsg(this, "数据已保存");
		}
	}

	/**
	 * Only area, prices, comments and the map label are cleared. Crop, address, area choice and
	 * coordinates stay. The inputs are enabled again, and initUI resets the dates and contacts.
	 */
	public void clearData() {
		etScope.setText("");
		min_etPrice.setText("");
		max_etPrice.setText("");
		etComments.setText("");
		btnMap.setText("");
		clickEnable(true);
		initUI();// 提交完毕后，显示初始日期

	}

	/**
	 * 控制各输入控件是否可用
	 * 
	 * @param bool
	 *            是否可用
	 */
	private void clickEnable(boolean bool) {
		UIUtil.setWidgetEnabled(btnCropCategory, bool);
		UIUtil.setWidgetEnabled(etScope, bool);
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
