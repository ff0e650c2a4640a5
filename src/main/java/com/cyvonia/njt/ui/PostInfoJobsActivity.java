/*
 * Builds and submits a work-task notice from a form: category, crop, area size, price range, start
 * and end dates, contact details, administrative area, map point and a push flag. The base class's
 * setup hooks come first, and initParam must run before initWidgets because the title depends on
 * moduleBean. onQueryComplete then fills the category and crop pickers from dictionary arrays and
 * loads the user and area from the client context. Submitting runs doValidate and then
 * SubmitInfoAsyncTask, which reads the widget texts into a WorkTaskNewsBean and publishes it. The
 * activity finishes once the task reports back. onActivityResult updates the shared latitude,
 * longitude and xzqh fields that the task later reads.
 */
package com.cyvonia.njt.ui;

import android.app.DatePickerDialog;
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
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.app.news.WorkTaskNewsBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.R;
import com.cyvonia.njt.model.CModuleBean;
import com.cyvonia.njt.model.ModuleType;
import com.cyvonia.njt.util.DateUtil;
import com.cyvonia.njt.util.ReturnObject;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.util.ValidateRule;
import com.cyvonia.njt.util.Validator;
import com.cyvonia.njt.widget.DialogWithList;
import com.cyvonia.njt.widget.ProgressDialogStyle;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.Calendar;
import java.util.HashMap;

public class PostInfoJobsActivity extends AbstractNjtActivity01 implements
		OnClickListener {

	private String tag = getClass().getName();
	private CModuleBean moduleBean;

	private Button btnInfoCategory, btnCropCategory, btnStartDate, btnEndDate,
			btnProvince, btnMap, btnSubmit;
	private EditText etScope, min_etPrice, max_etPrice, etContacts, etPhone,
			etXianShi, etComments;

	private SubmitInfoAsyncTask submitInfoAsyncTask;

	/**
	 * Each flag is true when the picked date is earlier than now, so true means invalid. Both stay
	 * false until a date is picked, so the default dates pass doValidate.
	 */
	private boolean isStartDateValidate;
	private boolean isEndDateValidate;

	/**
	 * These are kept after onQueryComplete so doInBackground can map the chosen button text back
	 * to a dictionary bean.
	 */
	private DataDictionaryBean[] JOB_INFO_TYPE_dataDictionaryBeans,
			CROP_TYPE_dataDictionaryBeans;
	private CheckBox send_job_to_driver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the base class already sees it during its own setup.
		isPostinfo = true;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initParam() {
		super.initParam();
		// Null when the extra is absent; initWidgets and onQueryComplete then fall back to the
		// general form.
		moduleBean = (CModuleBean) getIntent().getSerializableExtra("moduleBean");

	}

	@Override
	protected void onQueryComplete(HashMap<Integer, DataDictionaryBean[]> result) {
		JOB_INFO_TYPE_dataDictionaryBeans = result.get(10401);
		CROP_TYPE_dataDictionaryBeans = result.get(10103);

		final String[] strArrayContentA = getNames(JOB_INFO_TYPE_dataDictionaryBeans);
		final String[] strArrayContentB = getNames(CROP_TYPE_dataDictionaryBeans);
		// For a specific module other than zyfb, the category label is fixed by the switch and no
		// picker is attached, so the user cannot change it. Unlisted modules leave the text
		// unchanged.
		if (null != moduleBean
				&& moduleBean.getModuleFlag() != ModuleType.zyfb) {
			switch (moduleBean.getModuleFlag()) {
			case jbxxfb:
				btnInfoCategory.setText("机播信息");
				break;
			case jsxxfb:
				btnInfoCategory.setText("机收信息");
				break;
			case jgxxfb:
				btnInfoCategory.setText("机耕信息");
				break;
			case ssfb:
				btnInfoCategory.setText("深松信息");
				break;
			case jghtxxfb:
				btnInfoCategory.setText("秸秆还田");
				break;
			case khxxfb:
				btnInfoCategory.setText("抗旱信息");
				break;
			case zbxxfb:
				btnInfoCategory.setText("植保信息");
				break;
			default:
				break;
			}
		} else {
			if (strArrayContentA.length > 0) {
				btnInfoCategory.setText(strArrayContentA[0]);
			}
			btnInfoCategory.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogWithList.Builder dialog = new DialogWithList.Builder(
							PostInfoJobsActivity.this);
					dialog.setTitle("信息类别");
					dialog.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					dialog.setItems(strArrayContentA,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The picked index reads from the same names array, so the
									// button text equals a dictionary name for the match in
									// doInBackground.
									btnInfoCategory.setText(strArrayContentA[which]);
									dialog.dismiss();
								}
							});
					dialog.create().show();
				}
			});
		}

		if (strArrayContentB.length > 0) {
			btnCropCategory.setText(strArrayContentB[0]);
		}
		btnCropCategory.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogWithList.Builder dialog = new DialogWithList.Builder(
						PostInfoJobsActivity.this);
				dialog.setTitle("作物种类");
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
								btnCropCategory.setText(strArrayContentB[which]);
								dialog.dismiss();
							}
						});
				dialog.create().show();
			}
		});

		// Any failure here is only printed, leaving user and xzqh as they were; a null user later
		// makes doInBackground fail with the generic failure message.
		try {
			ClientContext context = application.getClientContext();
			user = context.getUser();
			if (null != user)
				xzqh = user.getAdminArea();
			if (xzqh != null)
				btnProvince.setText(xzqh.getFullName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initWidgets() {
		setContentView(R.layout.post_info_jobs_activity);

		ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		String title = null;
		if (null != moduleBean) {
			title = UIUtil.convertModuleTypeToString(moduleBean.getModuleFlag());
		} else {
			title = "作业面积发布";
		}
		TitleBarUtil.createTitleBar(this, rlTitleBar, title,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		btnInfoCategory = (Button) findViewById(R.id.btnInfoCategory);
		btnCropCategory = (Button) findViewById(R.id.btnCropCategory);
		etScope = (EditText) findViewById(R.id.etScope);
		min_etPrice = (EditText) findViewById(R.id.min_etPrice);
		max_etPrice = (EditText) findViewById(R.id.max_etPrice);
		btnStartDate = (Button) findViewById(R.id.btnStartDate);
		btnEndDate = (Button) findViewById(R.id.btnEndDate);
		etContacts = (EditText) findViewById(R.id.etContacts);
		etPhone = (EditText) findViewById(R.id.etPhone);
		btnProvince = (Button) findViewById(R.id.btnProvince);
		etXianShi = (EditText) findViewById(R.id.etXianShi);
		etComments = (EditText) findViewById(R.id.etComments);
		btnMap = (Button) findViewById(R.id.btnMap);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		
		send_job_to_driver = (CheckBox) findViewById(R.id.send_job_to_driver);
	}

	@Override
	protected void initListeners() {
		btnSubmit.setOnClickListener(this);
		btnStartDate.setOnClickListener(this);
		btnEndDate.setOnClickListener(this);
		btnMap.setOnClickListener(this);
		btnProvince.setOnClickListener(this);
	}

	@Override
	protected void initUI() {
		// Calendar months are zero-based, hence the plus one; day 10 of the fourth month gives
		// "yyyy-4-10".
		btnStartDate.setText(new StringBuilder()
				.append(calendar.get(Calendar.YEAR)).append("-")
				.append(calendar.get(Calendar.MONTH) + 1).append("-")
				.append(calendar.get(Calendar.DAY_OF_MONTH)));
		// Same year and month as the start text, with the day number increased by seven directly,
		// so day 10 becomes 17.
		btnEndDate.setText(new StringBuilder()
				.append(calendar.get(Calendar.YEAR)).append("-")
				.append(calendar.get(Calendar.MONTH) + 1).append("-")
				.append(calendar.get(Calendar.DAY_OF_MONTH) + 7));
		// Contact fields are prefilled from saved preferences and can still be edited.
		etContacts.setText(sharePre.getPres("username"));
		etPhone.setText(sharePre
				.getPres("mobileNumber"));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnProvince:
			UIUtil.requestXzqh(this, xzqh);
			break;
		case R.id.btnMap:
			Intent intent = new Intent();
			intent.setClass(PostInfoJobsActivity.this, PoiLocateActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.btnSubmit:
			// Both the fast-double-click guard and validation must pass before a new task is
			// started.
			if (!UIUtil.isFastDoubleClick() && doValidate()) {
				submitInfoAsyncTask = new SubmitInfoAsyncTask();
				submitInfoAsyncTask.execute();
			}
			break;
		case R.id.btnStartDate:
			UIUtil.createDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker dp, int year, int month,
						int dayOfMonth) {
					// The listener's month is zero-based; it is passed to DateUtil as received,
					// while the shown text adds one.
					isStartDateValidate = DateUtil.compareDateIsLessThanNow(
							year, month, dayOfMonth);
					btnStartDate.setText(new StringBuilder().append(year)
							.append("-").append(month + 1).append("-")
							.append(dayOfMonth));
				}
			}).show();
			break;
		case R.id.btnEndDate:
			UIUtil.createDatePickerDialog(this, 2, 5,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker dp, int year,
								int month, int dayOfMonth) {
							isEndDateValidate = DateUtil
									.compareDateIsLessThanNow(year, month,
											dayOfMonth);
							btnEndDate.setText(new StringBuilder()
									.append(year).append("-")
									.append(month + 1).append("-")
									.append(dayOfMonth));
						}
					}).show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 matches the startActivityForResult call for btnMap; missing extras give
		// 0.0, which the task treats as "no point chosen".
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				longitude = data.getDoubleExtra("longitude", 0.0);
				latitude = data.getDoubleExtra("latitude", 0.0);

				Log.v("NJT", "longitude: " + longitude
						+ " latitude: " + latitude);
				btnMap.setText("已标记");
			}
		} else if (requestCode == 1) {
			// A result with request code 1 carries the chosen area under "xzqh" and replaces both
			// the field and the button label.
			if (RESULT_OK == resultCode) {
				AdminAreaBean xzqh = (AdminAreaBean) data
						.getSerializableExtra("xzqh");
				Log.v("NJT", xzqh.toString());
				this.xzqh = xzqh;
				btnProvince.setText(xzqh.getFullName());
			}
		}
	}

	/**
	 * Runs a blocking progress dialog around the publish call, then shows the outcome and closes
	 * the activity whether or not publishing succeeded.
	 */
	private class SubmitInfoAsyncTask extends AsyncTask<Void, Void, String> {

		Dialog pd = null;

		@Override
		protected void onPreExecute() {
			pd = ProgressDialogStyle.createLoadingDialog(
					PostInfoJobsActivity.this, "发布中，请稍后");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Always set to either the success or a failure text; only an
			// UndeclaredThrowableException whose message is null leaves it null.
			String msg = null;
			try {
				CharSequence infoCategory = btnInfoCategory.getText();
				CharSequence cropCategory = btnCropCategory.getText();
				CharSequence scope = etScope.getText();
				CharSequence min_price = min_etPrice.getText();
				CharSequence max_price = max_etPrice.getText();
				CharSequence startDate = btnStartDate.getText();
				CharSequence endDate = btnEndDate.getText();
				CharSequence contacts = etContacts.getText();
				CharSequence phone = etPhone.getText();
				btnProvince.getText();
				CharSequence xianshi = etXianShi.getText();
				CharSequence comments = etComments.getText();

				final WorkTaskNewsBean job = new WorkTaskNewsBean();
				job.setAddPersonGuid(user.getGuid());
				job.setAddPersonName(user.getUserName());
				job.setAddPersonMobileNumber(user.getMobileNumber());
				// 信息相关
				if (JOB_INFO_TYPE_dataDictionaryBeans != null
						&& JOB_INFO_TYPE_dataDictionaryBeans.length > 0) {
					for (DataDictionaryBean i : JOB_INFO_TYPE_dataDictionaryBeans) {
						if (i.getMark() == 10401) {
							if (i.getName().equalsIgnoreCase(
									infoCategory.toString())
									|| i.getName().contains(
											infoCategory.toString())) {
								job.setNewsType(i);
								break;
							}
						}
					}
				}

				// Crop matching needs an exact, case-insensitive name; with no match the work type
				// stays unset.
				if (CROP_TYPE_dataDictionaryBeans != null
						&& CROP_TYPE_dataDictionaryBeans.length > 0) {
					for (DataDictionaryBean i : CROP_TYPE_dataDictionaryBeans) {
						if (i.getMark() == 10103) {
							if (i.getName().equalsIgnoreCase(
									cropCategory.toString())) {
								job.setWorkType(i);
								break;
							}
						}
					}
				}

				Log.e(tag, infoCategory.toString() + "==" + cropCategory);

				// The texts passed the digits-only checks, so these conversions normally see plain
				// integers.
				job.setMus(UIUtil.tryToInteger(scope.toString()));
				job.setMinPrice(UIUtil.tryToDouble(min_price.toString()));
				job.setMaxPrice(UIUtil.tryToDouble(max_price.toString()));
				job.setCreateDate();
				job.setStartDate(DateUtil.parseDate(startDate.toString()));
				job.setEndDate(DateUtil.parseDate(endDate.toString()));
				job.setContactor(contacts.toString());
				job.setContactMobileNumber(phone.toString());
				job.setAdminAreaCode(PostInfoJobsActivity.this.xzqh);
				job.setAddress(xianshi.toString());
				// 如果经纬度为空，那么取当前经纬度
				if (0 == latitude && 0 == longitude) {
					latitude = application.getLat();
					longitude = application.getLon();
				}
				job.setLatitude(latitude);
				// The checkbox maps to 1 when checked and 0 otherwise.
				int temp =0;
				if(send_job_to_driver.isChecked())
					temp=1;
				job.setIsPush(temp);
				job.setLongitude(longitude);
				job.setComments(comments == null ? "" : comments.toString());

				Log.e(tag, job.toString());

				// When inewsmanager is null nothing is sent, yet msg still receives the success
				// text.
				if (null != inewsmanager)
					inewsmanager.publish(job, user);
				msg = "信息已发布";
			} catch (Exception e) {
				// A wrapped checked exception's message goes to the user as is; any other
				// exception gives the generic failure text.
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
			pd.dismiss();
			// A null or blank message shows no toast, but finish still runs.
			if (result != null && !TextUtils.isEmpty(result.trim())) {
				UIUtil.showMsg(PostInfoJobsActivity.this, result);
			}
			finish();
		}
	}

	/**
	 * Checks run in a fixed order, and the first failure shows its message, focuses the widget
	 * where one applies and returns false.
	 */
	private boolean doValidate() {
		TextView[] widgets = new TextView[] { btnInfoCategory, btnCropCategory,
				etScope, min_etPrice, max_etPrice, btnStartDate, btnEndDate,
				etContacts, etPhone };
		Validator validator = new Validator();
		ReturnObject ro = null;

		// Each of the nine fields must be non-empty and within length, and the field's hint
		// doubles as the error message.
		validator.addRules(ValidateRule.IS_NOT_EMPTY,
				ValidateRule.IS_REACH_MAX_LENGTH);
		for (TextView w : widgets) {
			ro = validator.val(w.getText());
			if (ro.isSuccess == false) {
				UIUtil.showMsg(this, w.getHint().toString());
				w.requestFocus();
				return false;
			}
		}
		
		validator.clearRules();
		// The digits-only rule replaces the earlier rules, and etScope is checked in both loops.
		validator.addRules(ValidateRule.IS_DIGITS_ONLY);
		widgets = new TextView[] { etScope, min_etPrice };
		for (TextView w : widgets) {
			ro = validator.val(w.getText());
			if (false == ro.isSuccess) {
				UIUtil.showMsg(this, ro.getErrorMessage());
				w.requestFocus();
				return false;
			}
		}
		widgets = new TextView[] { etScope, max_etPrice };
		for (TextView w : widgets) {
			ro = validator.val(w.getText());
			if (false == ro.isSuccess) {
				UIUtil.showMsg(this, ro.getErrorMessage());
				w.requestFocus();
				return false;
			}
		}

		// If parsing throws, for example on a digit string too long for an int, the values parsed
		// so far stay, with 0 for the rest.
		int min = 0, max = 0;
		try {
			min = Integer.parseInt(min_etPrice.getText().toString());
			max = Integer.parseInt(max_etPrice.getText().toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Minimum 5 with maximum 3 is rejected; equal values pass.
		if (min > max) {
			UIUtil.showMsg(this, "请确认你的作业价格");
			return false;
		}
		if (isStartDateValidate) {
			UIUtil.showMsg(this, "开始日期不能小于当天");
			return false;
		}
		if (isEndDateValidate) {
			UIUtil.showMsg(this, "截止日期不能小于当天");
			return false;
		}

		Log.e("时间参数：", btnStartDate.getText().toString().replace("-", "")+"   "+btnEndDate.getText().toString().replace("-", ""));
		// Compares the two button texts as dates; their month and day are not zero-padded.
		if (DateUtil
				.isEndDateBeforeStartDate(btnStartDate.getText().toString(), btnEndDate.getText()
						.toString())) {
			UIUtil.showMsg(this, "截止日期不能小于开始时间");
			return false;
		}

		// An area must be chosen, with nonzero province, city and county codes.
		if (xzqh == null
				|| (xzqh.getProvinceCode() == 0 || xzqh.getCityCode() == 0 || xzqh
						.getCountryCode() == 0)) {
			btnProvince.requestFocus();
			UIUtil.showMsg(this, "请选择省市县(详细到县级)");
			return false;
		}
		return true;
	}
}
