/*
 * Runs the service-agency search screen. On start, a background task loads agency-type names from
 * the server's data dictionary into a spinner, logging in anonymously when the user is not logged
 * in. The province button opens an area picker, and onActivityResult stores the chosen area in the
 * inherited xzqh field. The query button checks for a network connection and then opens
 * SearchResultActivityReceiveParams with the typed name, the area and the selected type. A single
 * dialog field holds whichever loading dialog is currently shown.
 */
package com.cyvonia.njt.son;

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
import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;
import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IDataDictionaryManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.ui.AbstractNjtActivity01;
import com.cyvonia.njt.ui.SearchResultActivityReceiveParams;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.ProgressDialogStyle;
import com.dordanix.android.module.lbs.util.CheckState_interface;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务机构
 *
 */
public class ServiceAgencies extends AbstractNjtActivity01 implements
		View.OnClickListener {
	/** 机构名称 */
	private EditText etName;
	/** 省份查询 */
	private Button btnProvince;
	/** 查询 */
	private Button btnQuery;
	/** 服务机构类型 */
	private Spinner dl_spinner;
	/**
	 * Zero-based spinner position. doQuery sends it as index + 1, so the second item is sent as
	 * type 2.
	 */
	private int index = 0;
	/** 等待框 */
	Dialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new GetMessage().execute();
	}

	@Override
	protected void doinit() {
		initWidgets();
		initParam();
		initListeners();
		initUI();
	}

	@Override
	protected void initParam() {
		application = (MyApp) this.getApplication();
		// The button keeps its layout text unless the application has a province stored.
		if (!TextUtils.isEmpty(application.getProvince())) {
			btnProvince.setText(application.getProvince());
		}
	}

	@Override
	protected void initWidgets() {
		setContentView(R.layout.service_agencies);
		ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		TitleBarUtil.createTitleBar(this, rlTitleBar, "服务机构查询", 
				new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		etName = (EditText) findViewById(R.id.etName);

		btnProvince = (Button) findViewById(R.id.btnProvince);
		btnQuery = (Button) findViewById(R.id.btnQuery);
		dl_spinner = (Spinner) findViewById(R.id.spinner_dl);

	}

	@Override
	protected void initListeners() {
		btnProvince.setOnClickListener(this);
		btnQuery.setOnClickListener(this);
		dl_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				index = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result with request code 1 and RESULT_OK is used. The area is stored in the
		// inherited xzqh, so doQuery sends it and the next picker request receives it.
		if (requestCode == 1 && resultCode == RESULT_OK) {

			AdminAreaBean xzqh = (AdminAreaBean) data
					.getSerializableExtra("xzqh");
			Log.v("NJT", xzqh.toString());
			super.xzqh = xzqh;
			btnProvince.setText(xzqh.getFullName());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnProvince:
			UIUtil.requestXzqh(this, xzqh);
			break;
		case R.id.btnQuery:
			// A second tap in quick succession is ignored, so two result screens are not opened.
			if(UIUtil.isFastDoubleClick()){
				break;
			}
			// 检查网络状况
			CheckState_interface state = new CheckState_interface(this);
			if (state.checkConnection()) {
				doQuery();//服务机构查询
			} else {
				UIUtil.showMsg(this, "当前无可用网络");
			}
			break;
		}
	}

	/**
	 * 从服务器获得的信息
	 *
	 */
	class GetMessage extends
			AsyncTask<Void, Void, DataDictionaryBean[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			myshowDialog(1);
		}

		@Override
		protected DataDictionaryBean[] doInBackground(Void... params) {
			try {
				ClientContext context = application.getClientContext();
				// When not logged in, any existing context is dropped, forcing an anonymous login
				// whose context replaces the one on the application.
				if (!application.getIsLogin()) {
					context = null;
				}
				if (context == null) {
					context = ClientContext.getClientContext(
							"http://www.njt-service.example", "anonymous", "anonymous");// 匿名登录

					application.setClientContext(context);
				}
				IDataDictionaryManager dataManager = context
						.getManager(IDataDictionaryManager.class);
				// Dictionary entries for code 90002 become the spinner's options.
				DataDictionaryBean[] types = dataManager.get(90002);
				return types;
			} catch (LoginException e) {
				myremoveDialog(1);
				e.printStackTrace();
			} catch (Exception e) {
				if (e instanceof UndeclaredThrowableException) {
					UndeclaredThrowableException e2 = (UndeclaredThrowableException) e;
					e2.getCause().getMessage();
				}
				myremoveDialog(1);
				e.printStackTrace();
			}
			// Both catch blocks end here, returning null, and onPostExecute then shows "获取信息失败".
			return null;

		}

		@Override
		protected void onPostExecute(DataDictionaryBean[] result) {
			super.onPostExecute(result);

			// The dialog is dismissed before the null check, so it closes on failure as well as on
			// success.
			myremoveDialog(1);
			try {
				if (result != null) {
					// Names are added in the array's order, so a spinner position matches the
					// index of the returned entry.
					List<String> typeList = new ArrayList<String>();
					for (DataDictionaryBean dataDictionary : result) {
						Log.e("2222222222", dataDictionary.getName().getClass()
								.toString());
						typeList.add(dataDictionary.getName());

					}
					initSpinner(typeList, dl_spinner);
				} else {
					UIUtil.showMsg(ServiceAgencies.this, "获取信息失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 查询服务机构
	 */
	private void doQuery() {
		CharSequence name = etName.getText();
		Intent intent = new Intent(this,
				SearchResultActivityReceiveParams.class);
		intent.putExtra("id", 3);
		intent.putExtra("name", name.toString());
		intent.putExtra("xzqh", xzqh);
		intent.putExtra("flag", "service");
		intent.putExtra("type", index + 1);
		intent.putExtra("from", "ServiceAgencies");
		startActivity(intent);
	}


	/**
	 * 初始化下拉框
	 *
	 * @param dataList
	 * @param spinner
	 */

	private void initSpinner(List<String> dataList, Spinner spinner) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, dataList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.notifyDataSetChanged();
		spinner.setAdapter(adapter);

	}

	/**
	 * 显示Dialog type 1:正在加载数据... 2:正在提交数据...
	 */
	private void myshowDialog(int type) {
		// Each call replaces pd. A dialog that is still open from an earlier call can no longer be
		// dismissed through this field.
		if (type == 1) {
			pd = ProgressDialogStyle.createLoadingDialog(this, "正在加载数据...");
			pd.show();
		} else if (type == 2) {
			pd = ProgressDialogStyle.createLoadingDialog(this, "正在提交数据...");
			pd.show();
		}
	}

	/**
	 * 移除Dialog
	 *
	 */
	private void myremoveDialog(int type) {
		// Both known types dismiss the same pd field, and any other type does nothing.
		if (type == 1) {
			if (pd != null) {
				pd.dismiss();
			}
		} else if (type == 2) {
			if (pd != null) {
				pd.dismiss();
			}
		}
	}

}
