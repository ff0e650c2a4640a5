/*
 * Lets the user search cooperatives by name and area. The area button opens the area picker
 * through UIUtil.requestXzqh. The picked area comes back in onActivityResult, where it is stored
 * in the inherited xzqh field and shown on the button. A query click passes a double-click guard,
 * a validation that always succeeds and a network check. It then starts
 * SearchResultActivityReceiveParams with the name, the area and the flag "cooper".
 */
package com.cyvonia.njt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;

import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.njt.R;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.dordanix.android.module.lbs.util.CheckState_interface;

public class QueryCooperActivity extends AbstractNjtActivity01 implements View.OnClickListener {
	private EditText etName;
	private Button btnProvince;
	private Button btnQuery;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void doinit() {
		// initParam and initUI are empty. initWidgets must run before initListeners because the
		// listeners attach to the buttons it looks up.
		initParam();
		initWidgets();
		initListeners();
		initUI();
	}


	protected void initParam() {
		
	}
	
	protected void initWidgets() {
		setContentView(R.layout.query_cooper_activity);
		ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		TitleBarUtil.createTitleBar(this, rlTitleBar, "合作社查询", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		etName = (EditText) findViewById(R.id.etName);
		btnProvince = (Button) findViewById(R.id.btnProvince);
		btnQuery = (Button) findViewById(R.id.btnQuery);
	}

	protected void initListeners() {
		btnProvince.setOnClickListener(this);
		btnQuery.setOnClickListener(this);
	}
	
	protected void initUI() {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnProvince:
			UIUtil.requestXzqh(this, xzqh);
			break;
		case R.id.btnQuery:
			// Rapid repeat taps are ignored, so one tap opens one result screen.
			if (UIUtil.isFastDoubleClick()) return;
			if (doValidate()) {
				CheckState_interface csi = new CheckState_interface(this);
				boolean flag = csi.checkConnection();
				if (flag) {
					doQuery();
				} else {
					UIUtil.showMsg(this, "当前无可用网络");
				}
			}
			break;
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK is handled. Until then xzqh keeps whatever value the
		// superclass gave it, and doQuery sends it as is.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				AdminAreaBean xzqh = (AdminAreaBean) data.getSerializableExtra("xzqh");
				Log.v("NJT", xzqh.toString());
				this.xzqh = xzqh;
				btnProvince.setText(xzqh.getFullName());
			}
		}
	}
	
	/**
	 * 
	 * 描述：验证数据的有效性
	 * @return
	 */
	private boolean doValidate() {
		// Always true, so only the network check can stop a query.
		boolean valid = true;
		return valid;
	}

	/**
	 * 
	 * 描述：执行查询机构
	 */
	private void doQuery() {
		CharSequence etNameText = etName.getText();
		Intent intent = new Intent(this, SearchResultActivityReceiveParams.class);
		intent.putExtra("name", etNameText.toString());
		intent.putExtra("xzqh", xzqh);
		intent.putExtra("flag","cooper");
		startActivity(intent);
	}
}
