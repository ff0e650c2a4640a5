/*
 * Builds and submits a single repair record: a description, repair and completion dates, one
 * primary part typed into the form, any number of extra parts, and repair and trip fees. Text
 * watchers keep integer copies of the fee fields and recompute the parts and total labels through
 * setUnits. The primary part and the extra-part list are stored in MyApp, and initUI reads them
 * back when the activity is created. Extra parts are added or edited in alertDialog; flagParts and
 * positi choose between adding and editing. The title bar's right button runs submitContents,
 * which fills a ServiceFileBean and passes it to AddServiceFileTask together with the part list.
 */
package com.cyvonia.njt.management;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonia.mobile.nigo.comeclose.bean.app.file.SentEmployeeBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.ServiceFileBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.ServicePartBean;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.management.task.AddServiceFileTask;
import com.cyvonia.njt.util.DateUtil;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/***************************************
 * @Description：报修档案单个报修
 ***************************************/
@SuppressLint("NewApi")
public class RepairOfSingleActivity extends Activity implements View.OnClickListener {
	/**
	 * Read only in initUI, where the creation-time day becomes both default date strings and the
	 * start-date fields.
	 */
	private Calendar calendar = Calendar.getInstance(); // 日期对象
	private EditText content, partName, partDeep, partNumM, partPriceM,
			repairMonery, tripsMonery;// 保修描述及保修费用
	private Button addParts, btnRepairDate, btnCompleteDate;
	private Dialog dialog;
	private TextView partsMonery, totalMonery;// 零件费用及总费用
	private LinearLayout tabLayout;
	private ViewStub rlTitleBar;// 初始化标题
	private MyApp app;
	private MyAdapter adapter;
	private RelativeLayout listRelative;
	private ListView listView;
	/**
	 * Chooses alertDialog's mode. A list row click sets it to true, which means edit the part at
	 * positi. The add button sets it to false. Because it is static, every instance of this
	 * activity shares it.
	 */
	public static Boolean flagParts = false;
	private AddServiceFileTask addServiceFileTask;
	private ServiceFileBean serviceFileBean;
	// 开始年月日
	private int yearStart;
	private int monthStart;
	private int dayStart;
	/**
	 * Cost of the primary part in the form, quantity times unit price. It is kept apart from
	 * partsMoneryInt and added in every total.
	 */
	private int onePartsMoneryInt;
	private int repairMoneryInt;// 修理费用
	private int tripsMoneryInt;// 出车费用
	private String repairDateStr;
	private String completeDateStr;// 报修及完成日期格式化字符串
	/**
	 * Sum of quantity times unit price over addPartList. alertDialog rebuilds it from zero after
	 * each save.
	 */
	private int partsMoneryInt;// 零件费用
	// 存储维修配件实体列表
	private List<ServicePartBean> addPartList = new ArrayList<ServicePartBean>();
	/**
	 * initWidgets replaces this with the "pg" intent extra. submitContents copies the repair man's
	 * name, mobile and guids from it.
	 */
	private SentEmployeeBean sentEmpBean = new SentEmployeeBean();// 维修人员实体
	/**
	 * Results of the last date checks, set in the date picker callbacks and read only there.
	 */
	private boolean isEndDateValidate, isStartDateValidate;
	/**
	 * height is tabLayout's measured height, used as the height of one list row. positi is the
	 * index that alertDialog edits when flagParts is true.
	 */
	private int height, positi = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters. initWidgets sets the content view and looks up the views the later
		// steps use. Listeners are attached last, so initUI's setText on the part fields does not
		// fire watcher.
		initWidgets();
		initTitleBar();
		initUI();
		initListeners();
	}

	private void initWidgets() {
		setContentView(R.layout.repair_single);
		app = (MyApp) getApplication();
		// Sets the employee whose details submitContents copies into the record.
		sentEmpBean = (SentEmployeeBean) getIntent().getSerializableExtra("pg");
		content = (EditText) findViewById(R.id.content);
		tabLayout = (LinearLayout) findViewById(R.id.tabLayout);
		repairMonery = (EditText) findViewById(R.id.repairMonery);
		tripsMonery = (EditText) findViewById(R.id.tripsMonery);
		partName = (EditText) findViewById(R.id.partName);
		partDeep = (EditText) findViewById(R.id.partDeep);
		partNumM = (EditText) findViewById(R.id.partNum);
		partPriceM = (EditText) findViewById(R.id.partPrice);
		btnRepairDate = (Button) findViewById(R.id.btnRepairDate);
		btnCompleteDate = (Button) findViewById(R.id.btnCompleteDate);
		addParts = (Button) findViewById(R.id.addParts);
		partsMonery = (TextView) findViewById(R.id.partsMonery);
		totalMonery = (TextView) findViewById(R.id.totalMonery);
		listRelative = (RelativeLayout) findViewById(R.id.listRelative);
		listView = (ListView) findViewById(R.id.partslist);

	}

	private void initTitleBar() {
		rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		// The left button closes the screen without saving. The right button submits.
		TitleBarUtil.createTitleBar(this, rlTitleBar, "报修档案",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}, "完成", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						submitContents();
					}
				});
	}

	private void initUI() {
		// 原始零件的赋值
		if (app.getOldParts() != null) {
			partName.setText(app.getOldParts().getPartName().trim());// 零件名称
			partDeep.setText(app.getOldParts().getPartDeep().trim());// 零件规格
			partNumM.setText(app.getOldParts().getPartNumM().trim());// 零件数量
			partPriceM.setText(app.getOldParts().getPartPriceM().trim());// 零件单价
			onePartsMoneryInt = Integer
					.parseInt(app.getOldParts().getPartPriceM().trim())
					* Integer.parseInt(app.getOldParts().getPartNumM().trim());
			Log.wtf("原始零件", "" + onePartsMoneryInt + "");
		}
		// Totals the saved extra parts and shows the list. With parts of 2 × 30 and 1 × 50,
		// partsMoneryInt becomes 110.
		if (app.getServicePartBeansList() != null
				&& app.getServicePartBeansList().size() != 0) {
			for (int i = 0; i < app.getServicePartBeansList().size(); i++) {
				partsMoneryInt = partsMoneryInt
						+ Integer
								.parseInt(app.getServicePartBeansList().get(i)
										.getPartNum())
						* Integer.parseInt(app.getServicePartBeansList().get(i)
								.getPartUnit());
			}
			// addPartList is taken from MyApp, so later edits in alertDialog start from the saved
			// parts.
			addPartList = app.getServicePartBeansList();
			listRelative.setVisibility(View.VISIBLE);
			// 得到线性布局的高度
			ViewTreeObserver vto2 = tabLayout.getViewTreeObserver();
			// tabLayout's height is known only after layout, so the list is sized in a global
			// layout listener that removes itself and runs once. The list area height is rows ×
			// row height − 1, so 3 parts at 60 px give 179 px.
			vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					tabLayout.getViewTreeObserver().removeGlobalOnLayoutListener(
									this);
					height = tabLayout.getHeight();
					LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, app
									.getServicePartBeansList().size() * height
									- 1);
					listRelative.setLayoutParams(lp5);
					adapter = new MyAdapter(RepairOfSingleActivity.this,
							app.getServicePartBeansList());
					listView.setAdapter(adapter);
				}
			});
		}
		// Runs whether or not saved data was found, so both cost labels start at the restored
		// values or at 0.
		setUnits();// 设置零件费用及总费用

		// 开始结束日期
		repairDateStr = calendar.get(Calendar.YEAR) + "-"
				+ (calendar.get(Calendar.MONTH) + 1) + "-"
				+ calendar.get(Calendar.DAY_OF_MONTH);
		completeDateStr = calendar.get(Calendar.YEAR) + "-"
				+ (calendar.get(Calendar.MONTH) + 1) + "-"
				+ calendar.get(Calendar.DAY_OF_MONTH);
		btnRepairDate.setText(repairDateStr);
		btnCompleteDate.setText(completeDateStr);
		// yearStart, monthStart and dayStart hold the current repair date for the completion
		// check. The month stays zero-based here.
		yearStart = calendar.get(Calendar.YEAR);
		// 与日期选择器一致，月份从0开始
		monthStart = calendar.get(Calendar.MONTH);
		dayStart = calendar.get(Calendar.DAY_OF_MONTH);
	}

	private void initListeners() {
		btnRepairDate.setOnClickListener(this);
		btnCompleteDate.setOnClickListener(this);
		addParts.setOnClickListener(this);
		repairMonery.addTextChangedListener(watcher2);
		tripsMonery.addTextChangedListener(watcher3);
		partPriceM.addTextChangedListener(watcher);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRepairDate:// 报修
			dialog = UIUtil.createDatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker dp, int year,
								int month, int dayOfMonth) {
							// The repair date changes only when DateUtil.compareDateIsLessThanNow
							// accepts the picked day. Otherwise the button text and the start
							// fields stay as they were.
							isStartDateValidate = DateUtil
									.compareDateIsLessThanNow(year, month,
											dayOfMonth);
							if (isStartDateValidate) {
								repairDateStr = year + "-" + (month + 1) + "-"
										+ dayOfMonth;
								btnRepairDate.setText(repairDateStr);
								yearStart = year;
								monthStart = month;
								dayStart = dayOfMonth;
							}
						}
					});
			dialog.show();
			break;
		case R.id.btnCompleteDate:// 完成
			dialog = UIUtil.createDatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker dp, int year,
								int month, int dayOfMonth) {
							isEndDateValidate = DateUtil
									.compareDateIsLessThanNow(year, month,
											dayOfMonth);// 小于等于当前时间
							// The completion date must pass the same DateUtil check and must not
							// fall before the repair date held in the start fields. Changing the
							// repair date afterwards does not recheck a completion date already
							// chosen.
							Boolean tartAndEndComBoolean = compareEndFromStart(
									year, month, dayOfMonth, yearStart,
									monthStart, dayStart);
							if (isEndDateValidate
									&& tartAndEndComBoolean) {
								completeDateStr = year + "-" + (month + 1)
										+ "-" + dayOfMonth;
								btnCompleteDate.setText(completeDateStr);
							}
						}
					});
			dialog.show();
			break;
		case R.id.addParts:// 新增用料
			// Add mode: alertDialog will append a new part instead of replacing the one at positi.
			// The dialog opens only when the primary part's quantity and price are filled.
			flagParts = false;
			if (!partNumM.getText().toString().trim().equals("")
					&& !partPriceM.getText().toString().trim().equals("")) {
				alertDialog();
			} else {
				Toast.makeText(RepairOfSingleActivity.this, "请完善零件信息", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 同样的时间，开始时间未超过结束时间
	 * 
	 * @param yearEnd
	 *            结束年
	 * @param monthEnd
	 *            结束月
	 * @param dayOfMontEnd
	 *            结束日
	 * @param year
	 *            开始年
	 * @param month
	 *            开始月
	 * @param dayOfMonthh
	 *            开始日
	 * @return 结束日期不早于开始日期时为true
	 */
	public static boolean compareEndFromStart(int yearEnd, int monthEnd,
			int dayOfMontEnd, int year, int month, int dayOfMonthh) {
		// Compares year first, then month, then day. Days decide only when year and month are
		// equal, and equal days count as true. In the same year, end month 3 against start month 2
		// gives true whatever the days. In the same month, end day 5 against start day 7 gives
		// false.
		Boolean compareBoolean = false;
		if (yearEnd != year) {
			compareBoolean = yearEnd > year;
		} else if (monthEnd != month) {
			compareBoolean = monthEnd > month;
		} else {
			compareBoolean = dayOfMontEnd >= dayOfMonthh;
		}
		return compareBoolean;
	}

	/**
	 * Holds the four row TextViews so MyAdapter.getView looks them up only once per inflated row.
	 */
	class ViewHolder {
		private TextView partName, partRules, partNum, partPrice;
	}

	// 监听输入框值改变
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// Attached only to the price field, so editing the quantity alone does not run this. When
		// quantity and price both hold text, it recomputes the primary part cost and refreshes the
		// labels. It also stores the four form fields in MyApp as an OldParts for initUI.
		@Override
		public void afterTextChanged(Editable s) {
			if (!partNumM.getText().toString().trim().equals("")
					&& !partPriceM.getText().toString().trim().equals("")) {
				onePartsMoneryInt = Integer
						.parseInt(partNumM.getText().toString().trim())
						* Integer.parseInt(partPriceM.getText().toString()
								.trim());
				setUnits();
				// 保存到Oldparts实体(原始配件)
				OldParts oldParts = new OldParts();
				oldParts.setPartDeep(partDeep.getText().toString().trim());
				oldParts.setPartName(partName.getText().toString().trim());
				oldParts.setPartNumM(partNumM.getText().toString().trim());
				oldParts.setPartPriceM(partPriceM.getText().toString().trim());
				app.setOldParts(oldParts);
			} else {
				Toast.makeText(RepairOfSingleActivity.this, "请完善零件信息", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	private TextWatcher watcher2 = new TextWatcher() {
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
			// An empty repair fee counts as 0, and setUnits redraws both labels. Otherwise only
			// the total changes, because the parts figure does not depend on this fee. With parts
			// 110, primary part 60, trips 40 and repair 100, the total shows 310.
			if (!repairMonery.getText().toString().trim().equals("")) {
				repairMoneryInt = Integer.parseInt(repairMonery.getText()
						.toString().trim());
				totalMonery.setText(partsMoneryInt + tripsMoneryInt
						+ repairMoneryInt + onePartsMoneryInt + "");
			} else {
				repairMoneryInt = 0;
				setUnits();
			}
		}
	};
	private TextWatcher watcher3 = new TextWatcher() {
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
			// Same scheme as watcher2 for the trip fee: an empty field counts as 0.
			if (!tripsMonery.getText().toString().trim().equals("")) {
				tripsMoneryInt = Integer.parseInt(tripsMonery.getText()
						.toString().trim());
				totalMonery.setText(partsMoneryInt + tripsMoneryInt
						+ repairMoneryInt + onePartsMoneryInt + "");
			} else {
				tripsMoneryInt = 0;
				setUnits();
			}
		}
	};

	/**
	 * 显示零件费用和总费用
	 */
	private void setUnits() {
		// 首先要获得用料最新值
		partsMonery.setText(partsMoneryInt + onePartsMoneryInt + "");
		// The parts label is the extras plus the primary part. The total adds the repair and trip
		// fees to that.
		totalMonery.setText(partsMoneryInt + tripsMoneryInt + repairMoneryInt
				+ onePartsMoneryInt + "");
	}

	/**
	 * 新增或者修改用料
	 */
	private void alertDialog() {
		// The builder sets no dialog buttons, so the layout's own save and cancel buttons close
		// the dialog through alert.cancel.
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(this.LAYOUT_INFLATER_SERVICE);
		View alerView = inflater.inflate(R.layout.alert_dialog, null);
		AlertDialog.Builder abDialog = new AlertDialog.Builder(
				RepairOfSingleActivity.this);
		abDialog.setView(alerView);
		final Button btnSave; // 保存
		final Button btnCancel;// 取消
		final EditText alertName;
		final EditText alertRules;
		final EditText alertNum;
		final EditText alertMonery;
		btnSave = (Button) alerView.findViewById(R.id.btnSave);
		btnCancel = (Button) alerView.findViewById(R.id.btnCancel);
		alertName = (EditText) alerView.findViewById(R.id.alertName);
		alertRules = (EditText) alerView.findViewById(R.id.alertRules);
		alertNum = (EditText) alerView.findViewById(R.id.alertNum);
		alertMonery = (EditText) alerView.findViewById(R.id.alertMonery);
		// Created before the listeners are set so both handlers can close this dialog instance.
		final AlertDialog alert = abDialog.create();

		// 修改赋值
		if (flagParts) {
			// Edit mode prefills the four fields from the part at positi.
			alertName.setText(addPartList.get(positi).getPartName());
			alertMonery.setText(addPartList.get(positi).getPartUnit());
			alertRules.setText(addPartList.get(positi).getPartRules());
			alertNum.setText(addPartList.get(positi).getPartNum());
		}
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In edit mode the entry at positi is taken out once the fields pass the check
				// below, and the rebuilt bean is appended. An edited part therefore moves to the
				// end of the list.
				if (!flagParts) {
					// In add mode, the list is first refreshed from MyApp when MyApp holds parts,
					// so the new part joins the saved list.
					if (app.getServicePartBeansList() != null
							&& app.getServicePartBeansList().size() != 0) {
						addPartList = app.getServicePartBeansList();
					}
				}
				String partNameAlert = alertName.getText().toString().trim();
				String partRulesAlert = alertRules.getText().toString().trim();
				String partNumAlert = alertNum.getText().toString().trim();
				String partUnitAlert = alertMonery.getText().toString().trim();
				// All four fields are required. If any is empty, a hint is shown and the dialog
				// stays open.
				if (!partNameAlert.equals("") && !partRulesAlert.equals("")
						&& !partNumAlert.equals("")
						&& !partUnitAlert.equals("")) {
					// Each save builds a new bean instead of changing the old one.
					ServicePartBean servicePartBean = new ServicePartBean();
					servicePartBean.setGuid();
					servicePartBean.setServiceGuid("");
					servicePartBean.setPartName(partNameAlert);
					servicePartBean.setPartRules(partRulesAlert);
					servicePartBean.setPartNum(partNumAlert);
					servicePartBean.setPartUnit(partUnitAlert);
					if (flagParts) {
						addPartList.remove(positi);
					}
					addPartList.add(servicePartBean);
					listRelative.setVisibility(View.VISIBLE);
					// 得到线性布局的高度
					ViewTreeObserver vto2 = tabLayout.getViewTreeObserver();
					// Same one-time sizing as in initUI, but using addPartList and building the
					// adapter before sizing.
					vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							tabLayout.getViewTreeObserver()
									.removeGlobalOnLayoutListener(
											this);
							 height = tabLayout.getHeight(); 
							Log.wtf("450", height+"");
							adapter = new MyAdapter(RepairOfSingleActivity.this,addPartList);
							listView.setAdapter(adapter);
							LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT, addPartList.size()*height-1);
							listRelative.setLayoutParams(lp5);
						}
					});
					// Writes the list back so initUI can restore it later.
					app.setServicePartBeansList(addPartList);
					// Reset before summing so the figure is rebuilt from the whole list rather
					// than added to the old sum.
					partsMoneryInt = 0;
					if (addPartList.size() != 0) {
						for (int i = 0; i < addPartList.size(); i++) {
							partsMoneryInt = partsMoneryInt
									+ Integer.parseInt(addPartList.get(i)
											.getPartNum())
									* Integer.parseInt(addPartList.get(i)
											.getPartUnit());
						}
						// 设置零件费用及总费用
						setUnits();
					}
					// The dialog closes only after a successful save.
					alert.cancel();
				} else {
					Toast.makeText(RepairOfSingleActivity.this, "请完善新增零件信息", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.cancel();
			}
		});
		alert.show();
	}

	/**
	 * 提交数据
	 */
	private void submitContents() {
		// Requires the description and the primary part's name, quantity and price. The repair and
		// trip fees are optional and default to 0.
		if (!content.getText().toString().trim().equals("")
				&& !partName.getText().toString().trim().equals("")
				&& !partNumM.getText().toString().trim().equals("")
				&& !partPriceM.getText().toString().trim().equals("")) {
			// These two fees are parsed again from the fields. The total below still uses the
			// watcher values.
			float travelCharge = 0, serviceCost = 0;
			if (!tripsMonery.getText().toString().trim().equals("")) {
				travelCharge = Integer.parseInt(tripsMonery.getText().toString()
						.trim());
			}
			if (!repairMonery.getText().toString().trim().equals("")) {
				serviceCost = Integer.parseInt(repairMonery.getText().toString()
						.trim());
			}
			serviceFileBean=new ServiceFileBean();
			serviceFileBean.setServiceManName(sentEmpBean.getRepairManName());
			serviceFileBean.setServiceManmoblie(sentEmpBean.getRepairManMobile());
			serviceFileBean.setInnerEmployeeGuid(sentEmpBean.getInnerEmployeeGuid());
			serviceFileBean.setSentEmployeeGuid(sentEmpBean.getGuid());
			serviceFileBean.setServiceDetail(content.getText().toString().trim());
			// repairDateStr and completeDateStr hold one-based, unpadded months, as built in
			// initUI or the date callbacks.
			serviceFileBean.setServiceDate(DateUtil.parseDate(repairDateStr));
			serviceFileBean.setFinishDate(DateUtil.parseDate(completeDateStr));
			serviceFileBean.setServiceCost(serviceCost);
			serviceFileBean.setTravelCharge(travelCharge);
			// The parts charge is the primary part plus the extras, matching the partsMonery
			// label.
			serviceFileBean.setPartsCharge(partsMoneryInt + onePartsMoneryInt);
			serviceFileBean.setTotalCharge(partsMoneryInt + tripsMoneryInt + repairMoneryInt + onePartsMoneryInt);
			// The task gets the app, the record and addPartList, and execute starts it.
			addServiceFileTask=new AddServiceFileTask(this,app,serviceFileBean,addPartList);
			addServiceFileTask.execute();
		} else {
			Toast.makeText(RepairOfSingleActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows ServicePartBeans as rows. Clicking a row opens alertDialog in edit mode for that
	 * position.
	 */
	class MyAdapter extends BaseAdapter {
		private List<ServicePartBean> list = new ArrayList<ServicePartBean>();
		private LayoutInflater flater;

		public MyAdapter(Context context, List<ServicePartBean> list) {
			if (list != null) {
				// Keeps the caller's list, not a copy. A null list leaves the empty default in
				// place.
				this.list = list;
			}
			flater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled. A view is inflated only when none is passed in, and its holder is
			// stored on the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = flater.inflate(R.layout.repair_single_listitem, null);
				TextView partName = (TextView) convertView
						.findViewById(R.id.partNameAdd);
				TextView partRules = (TextView) convertView
						.findViewById(R.id.partRulesAdd);
				TextView partNum = (TextView) convertView
						.findViewById(R.id.partNumAdd);
				TextView partPrice = (TextView) convertView
						.findViewById(R.id.partPriceAdd);
				holder.partName = partName;
				holder.partNum = partNum;
				holder.partPrice = partPrice;
				holder.partRules = partRules;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ServicePartBean seBean = list.get(position);
			if (seBean != null) {
				holder.partName.setText(seBean.getPartName());
				holder.partRules.setText(seBean.getPartRules());
				holder.partNum.setText(seBean.getPartNum());
				holder.partPrice.setText(seBean.getPartUnit());
				// The listener is set on every bind, so a recycled row edits its current position.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Sets edit mode and the index before opening the dialog. Like the add
						// button, this needs the primary part's quantity and price.
						flagParts = true;
						positi = position;
						if (!partNumM.getText().toString().trim().equals("")
								&& !partPriceM.getText().toString().trim()
										.equals("")) {
							alertDialog();
						} else {
							Toast.makeText(RepairOfSingleActivity.this, "请完善零件信息",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			} else {
				// A null entry shows a placeholder name and gets no click listener.
				holder.partName.setText("无数据");
			}
			return convertView;
		}
	}
}
