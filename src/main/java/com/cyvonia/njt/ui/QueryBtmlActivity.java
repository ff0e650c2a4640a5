/*
 * Searches a subsidy catalogue through three cascading spinners (dl, xl, pm), which are filled
 * from a local table of KindsOfCarBean rows, plus a name field and an area button. At start,
 * initParam reads the first-level rows. If there are any, it loads the second and third levels for
 * the first entry and binds the spinners. If there are none and a network is available,
 * GetCarTypeTaskNew downloads the whole tree through getKindsOfCarBean, stores it and then binds.
 * Selecting a dl entry reloads xl and empties pm, and selecting an xl entry reloads pm. A query
 * checks the area, then passes the name, the area and the deepest non-zero selected code to
 * Btml_firstList.
 */
package com.cyvonia.njt.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.KindsOfCarBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IKindsOfCarManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.Optdb_interfce;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.ProgressDialogStyle;
import com.dordanix.android.module.lbs.util.CheckState_interface;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：补贴目录查询
 */
public class QueryBtmlActivity extends Activity implements View.OnClickListener {
	private MyApp application;
	private GetCarTypeTaskNew getCarTypeTaskNew;

	private EditText etName;
	private Button btnProvince;
	private Button btnQuery;

	/**
	 * Set only in onActivityResult, so it is null until the user picks an area. It is passed both
	 * to the area picker and to the query intent.
	 */
	private AdminAreaBean xzqh;
	private UserBean user;

	private Spinner dl_spinner;
	private Spinner xl_spinner;
	private Spinner pm_spinner;
	
	private List<String> dlStrList;
	private List<String> xlStrList;
	private List<String> pmStrList;

	/**
	 * Each list holds the beans behind one spinner, in the same order as that spinner's strings,
	 * so a spinner position is an index into its list.
	 */
	private ArrayList<KindsOfCarBean> dlList1 = new ArrayList<KindsOfCarBean>();
	private ArrayList<KindsOfCarBean> xlList1 = new ArrayList<KindsOfCarBean>();
	private ArrayList<KindsOfCarBean> pmList1 = new ArrayList<KindsOfCarBean>();
	private Optdb_interfce database;
	/**
	 * Holds the top-level entries fetched by the task.
	 */
	private KindsOfCarBean[] maps1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doinit();
	}

	/**
	 * initWidgets must run first because initParam writes btnProvince and may call initUI, which
	 * uses the spinners.
	 */
	protected void doinit() {
		initWidgets();
		initParam();
	}

	protected void initWidgets() {
		// 初始化UI
		setContentView(R.layout.query_btml);
		ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		TitleBarUtil.createTitleBar(this, rlTitleBar, "补贴目录查询",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		etName = (EditText) findViewById(R.id.etName);
		btnProvince = (Button) findViewById(R.id.btnProvince);
		btnQuery = (Button) findViewById(R.id.btnQuery);
		dl_spinner = (Spinner) findViewById(R.id.spinner_dl);
		xl_spinner = (Spinner) findViewById(R.id.spinner_xl);
		pm_spinner = (Spinner) findViewById(R.id.spinner_pm);

		btnProvince.setOnClickListener(this);
		btnQuery.setOnClickListener(this);
	}
	
	protected void initParam() {
		// 初始化参数
		application = (MyApp) getApplication();
		database = new Optdb_interfce(this);
		// The table is created before the reads below so that they have something to query.
		database.createNJTable();
		if (!TextUtils.isEmpty(application.getProvince())) {
			btnProvince.setText(application.getProvince());
		} 

		// An empty first-level result is treated as having no cached catalogue, which triggers the
		// download path.
		dlList1 = database.getKindsOfCarBeanInfo("1");
		if (dlList1.size() != 0) {
			xlList1 = database.getSmallKindsOfCarBeanInfo("2", dlList1.get(0).getBigClassName());
			if (xlList1.size() != 0) {
				pmList1 = database.getSmallKindsOfCarBeanPMInfo("3", xlList1.get(0).getSmallClassName());
			}
			// initUI binds only the dl spinner. The xl and pm spinners are filled by the dl
			// selection listener attached next.
			initUI();
			initListeners();
		} else {
			CheckState_interface csi = new CheckState_interface(this);
			boolean flag = csi.checkConnection();
			if (flag) {
				getCarTypeTaskNew = new GetCarTypeTaskNew();
				getCarTypeTaskNew.execute();
			}else {
				UIUtil.showMsg(this, "当前无可用网络");
			}
		}
	}
	
	protected void initUI() {
		// 更新UI
		dlStrList = getNames(dlList1);
		initSpinner(dlStrList, dl_spinner);
	}
	
	public class GetCarTypeTaskNew extends AsyncTask<Void, Void, String> {

		Dialog pd = null;

		@Override
		protected void onPreExecute() {
			pd = ProgressDialogStyle.createLoadingDialog(QueryBtmlActivity.this, "正在加载数据，请稍候...");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String msg = "";
			ClientContext context = application.getClientContext();
			try {
				// With no client context on the application, an anonymous one is created and saved
				// there for later calls.
				if (context == null) {
					context = ClientContext.getClientContext("http://portal.example", "anonymous", "anonymous");
					application.setClientContext(context);
				}
				IKindsOfCarManager ddm = context.getManager(IKindsOfCarManager.class);
				// The children of code 0 are the top-level entries.
				maps1 = ddm.getChildren(0L);
				getKindsOfCarBean(maps1,ddm);
			} catch (Exception e) {
				pd.dismiss();
				// getKindsOfCarBean rethrows runtime exceptions unchanged, so an
				// UndeclaredThrowableException from getChildren arrives intact, and its cause's
				// message is shown. Wrapped checked exceptions get the generic message.
				if (e instanceof UndeclaredThrowableException) {
					msg = e.getCause().getMessage();
					e.printStackTrace();
				} else {
					msg = "失败";
					e.printStackTrace();
				}
			}
			// An empty string means success, and onPostExecute relies on this to decide whether to
			// bind the spinners.
			return msg;
		}

		@Override
		protected void onPostExecute(String result) {
			if (!"".equals(result)) {
				UIUtil.showMsg(QueryBtmlActivity.this, result);
			} else {
				// 更新UI
				initUI();
				initListeners();
			}
			pd.dismiss();
		}
	}

	/**
	 * Makes one getChildren call per dl entry and one per xl entry. For example, 3 dl with 4 xl
	 * each gives 3 + 12 = 15 calls. Null xl and pm entries are skipped. All three levels go into
	 * the same table. Any exception is passed on to the caller, so the lists may be partial and the
	 * inserts skipped.
	 */
	public void getKindsOfCarBean(KindsOfCarBean[] mapsNJ_Dl, IKindsOfCarManager ddm) {
		// Fresh lists replace the current ones, so results are not appended to earlier content.
		dlList1 = new ArrayList<KindsOfCarBean>();
		xlList1 = new ArrayList<KindsOfCarBean>();
		pmList1 = new ArrayList<KindsOfCarBean>();
		
		try {
			for (int j = 0; j < mapsNJ_Dl.length; j++) {
				dlList1.add(mapsNJ_Dl[j]);
				KindsOfCarBean[] mapsNJ_XL = ddm.getChildren(mapsNJ_Dl[j].getCode());
				for (int i = 0; i < mapsNJ_XL.length; i++) {
					// 添加类别
					if (mapsNJ_XL[i] != null) {
						xlList1.add(mapsNJ_XL[i]);
						KindsOfCarBean[] mapsNJ_PM = ddm.getChildren(mapsNJ_XL[i].getCode());
						for (int k = 0; k < mapsNJ_PM.length; k++) {
							if (mapsNJ_PM[k] != null) {
								pmList1.add(mapsNJ_PM[k]);
							}
						}
					}
				}
			}
			database.InsertToDb(Optdb_interfce.TABLE_NJLEIBIE, dlList1);
			database.InsertToDb(Optdb_interfce.TABLE_NJLEIBIE, xlList1);
			database.InsertToDb(Optdb_interfce.TABLE_NJLEIBIE, pmList1);
			// After the inserts, xl and pm are re-read from the table for the first dl entry. This
			// replaces the full downloaded lists with the same subset that initParam loads from
			// cache.
			if (dlList1.size() != 0) {
				xlList1 = database.getSmallKindsOfCarBeanInfo("2", dlList1.get(0).getBigClassName());
				if (xlList1.size() != 0) {
					pmList1 = database.getSmallKindsOfCarBeanPMInfo("3", xlList1.get(0).getSmallClassName());
				}

			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	private void initSpinner(List<String> dataList, Spinner spinner) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, dataList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.notifyDataSetChanged();
		spinner.setAdapter(adapter);
	}
	/**
	 * Names are kept in bean order so that spinner positions match list indexes.
	 */
	private List<String> getNames(List<KindsOfCarBean> dlList1) {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < dlList1.size(); i++) {
			list.add(dlList1.get(i).getName());
		}
		return list;
	}
	
	protected void initListeners() {
		dl_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				xlList1 = new ArrayList<KindsOfCarBean>();
				pmList1 = new ArrayList<KindsOfCarBean>();
				// 从数据库中获得所选大类下的小类列表
				xlList1 = database.getSmallKindsOfCarBeanInfo("2", dlList1.get(position).getBigClassName());
				if (xlList1.size() != 0) {
					pmList1 = database.getSmallKindsOfCarBeanPMInfo("3", xlList1.get(0).getSmallClassName());
				}
				xlStrList = new ArrayList<String>();
				pmStrList = new ArrayList<String>();

				for (int j = 0; j < xlList1.size(); j++) {
					if (xlList1 != null)
						xlStrList.add(xlList1.get(j).getName());
				}
				initSpinner(xlStrList, xl_spinner);
				// The pm spinner is reset to an empty list here. It is filled when the xl listener
				// fires.
				initSpinner(pmStrList, pm_spinner);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {} 
		});

		xl_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				pmList1 = new ArrayList<KindsOfCarBean>();
				// 从数据库中获得所选小类下的品目列表
				pmList1 = database.getSmallKindsOfCarBeanPMInfo("3", xlList1.get(position).getSmallClassName());

				pmStrList = new ArrayList<String>();
				for (int j = 0; j < pmList1.size(); j++) {
					if (pmList1 != null)
						pmStrList.add(pmList1.get(j).getName());
				}
				initSpinner(pmStrList, pm_spinner);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});

		pm_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnProvince:
			UIUtil.requestXzqh(this, xzqh);
			break;
		case R.id.btnQuery:
			// Rapid repeat taps are dropped, so one tap starts one query.
			if (UIUtil.isFastDoubleClick()) return;
			if (doValidate()) {
				doQuery();
			}
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK is handled. The returned area replaces xzqh and its
		// full name is shown on the button.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				AdminAreaBean xzqh = (AdminAreaBean) data
						.getSerializableExtra("xzqh");
				Log.v("NJT", xzqh.toString());
				this.xzqh = xzqh;
				btnProvince.setText(xzqh.getFullName());
			}
		}
	}
	
	private boolean doValidate() {
		boolean valid = true;
		// Only the button text is checked, so a province preset from the application passes even
		// when no area was picked on this screen.
		if (TextUtils.isEmpty(btnProvince.getText().toString())) {
			UIUtil.showMsg(this, "请选择所在地");
			valid = false;
		}
		return valid;
	}
	
	/**
	 * Returns 0 for a negative position (such as an empty spinner's -1), a null or empty list, or
	 * a null bean. Callers treat 0 as nothing selected.
	 */
	public long getSpinnerDataNew(int position, List<KindsOfCarBean> MapBeanList1) {
		long code = 0;
		if (position < 0) {
			return code;
		} else {
			if (MapBeanList1 != null && MapBeanList1.size() > 0) {
				KindsOfCarBean bean = MapBeanList1.get(position);
				if (bean != null) {
					code = bean.getCode();
				}
			}
			return code;
		}
	}
	
	private void doQuery() {
		CharSequence etNameText = etName.getText();
		Intent intent = new Intent(this, Btml_firstList.class);
		intent.putExtra("name", etNameText.toString());
		intent.putExtra("xzqh", xzqh);
		intent.putExtra("flag", "njbt");
		if (dlList1 != null) {
			long dlcode = getSpinnerDataNew(dl_spinner.getSelectedItemPosition(), dlList1);	
			long xlcode = getSpinnerDataNew(xl_spinner.getSelectedItemPosition(), xlList1);
			long pmcode = getSpinnerDataNew(pm_spinner.getSelectedItemPosition(), pmList1);
			Log.e("@@@@@@@@@@@@@@@@@@:",dlcode + "--" + xlcode + "--"+ pmcode+ "--");
			// 未选品目时依次退回到小类、大类
			if (pmcode == 0) {
				if (xlcode == 0) {
					pmcode =dlcode;
				} else {
					pmcode = xlcode;
				}
			}
			// If all three codes are 0, nothing is started.
			if (0 != pmcode) {
				intent.putExtra("carType", pmcode);
				startActivity(intent);
			} else {
				UIUtil.showMsg(this, "机具类别不能为空");
			}

		}

	}
}
