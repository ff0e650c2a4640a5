/*
 * Shows one product record, handed in as the serializable "bean" extra, as a two-column label and
 * value table. onCreate runs initParam, initWidgets, initListeners and initUI in that order,
 * because the bean and the table view must exist before InitTable fills the table. The title bar
 * offers back, which finishes, and home, which returns to NjtMainActivity with index 0 and clears
 * the activities above it. GetDataTask can look up a factory by name in the background and then
 * rerun InitTable.
 */
package com.cyvonia.njt.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TableLayout;
import android.widget.Toast;

import com.cyvonia.mobile.nigo.comeclose.bean.NiGoBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.FactoryBean;
import com.cyvonia.mobile.nigo.comeclose.manager.app.IFactoryManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.model.NjBuTie;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.ProgressDialogStyle;

import java.util.ArrayList;

public class Btml_Detail extends Activity{
	private OptsharepreInterface sharePre;
	private MyApp application;
	private NiGoBean bean;
	private TableLayout table;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btml_detail);
		doinit();
	}

	private void doinit() {
		initParam();
		initWidgets();
		initListeners();
		initUI();
	}

	private void initParam() {
		application = (MyApp) getApplication();
		// The extra must be an NjBuTie, because InitTable casts it to that type.
		bean = (NiGoBean) getIntent().getSerializableExtra("bean");
		sharePre = new OptsharepreInterface(this);
	}

	private void initWidgets() {

		setContentView(R.layout.btml_detail);
		//标题栏
		ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		TitleBarUtil.createTitleBar(this, rlTitleBar, "详细信息",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Btml_Detail.this.finish();
					}
				}, "首页", new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						// CLEAR_TOP reuses an existing NjtMainActivity in the back stack and drops
						// every screen above it, this one included.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("index", 0);
						intent.setClass(Btml_Detail.this,
								NjtMainActivity.class);
						startActivity(intent);
						Btml_Detail.this.finish();

					}
				});
		table = (TableLayout) findViewById(R.id.tbLayout);
	}

	private void initListeners() {
		View look=findViewById(R.id.look);
		look.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The "look" button only shows a short toast; it opens nothing.
				Toast.makeText(getApplicationContext(), "正在建设中...", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void initUI() {
		InitTable();
		
		
	}

	/***
	 * 初始化table表格
	 */
	public void InitTable() {
		// 页面数据
		ArrayList<String[]> rlist = new ArrayList<String[]>();

		// Rows are added in a fixed order: brand, product, model, parameters, factory. A field
		// that is null or empty gets no row, so an all-empty record yields an empty table.
		NjBuTie data = (NjBuTie) bean;

		if (!TextUtils.isEmpty(data.getBrandName()))
			rlist.add(new String[] { "品牌：", data.getBrandName() });
		if (!TextUtils.isEmpty(data.getProductName()))
			rlist.add(new String[] { "产品名称：", data.getProductName() });
		if (!TextUtils.isEmpty(data.getModelName()))
			rlist.add(new String[] { "规格型号：", data.getModelName() });
		// Parameters are split on the ASCII semicolon if one is present, otherwise on the
		// full-width one, and each piece ends with a newline; for example "a;b" becomes "a\nb\n".
		// Text with neither separator is shown unchanged.
		if (!TextUtils.isEmpty(data.getDetailedParameters())) {
			String temp = data.getDetailedParameters();
			if (data.getDetailedParameters().contains(";")) {
				String[] aa = data.getDetailedParameters().split(";");
				temp = "";
				for (String string : aa) {
					temp += string + "\n";
				}
			}else if (data.getDetailedParameters().contains("；")) {
				String[] aa = data.getDetailedParameters().split("；");
				temp = "";
				for (String string : aa) {
					temp += string + "\n";
				}
			}
			rlist.add(new String[] { "详细参数：", temp });
		}
		if (!TextUtils.isEmpty(data.getFactoryName()))
			rlist.add(new String[] { "生产厂家：", data.getFactoryName() });
		
		//表格容器

		UIUtil.generateTableRows(Btml_Detail.this, table, rlist);

		
		
	}

	class GetDataTask extends AsyncTask<String, Void, FactoryBean> {
		Dialog pd = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = ProgressDialogStyle.createLoadingDialog(Btml_Detail.this, "正在加载数据,请稍候...");
			pd.show();
		}

		@Override
		protected FactoryBean doInBackground(String... params) {
			FactoryBean bean = null;
			try {
				ClientContext context = application.getClientContext();
				if (null == context) {
					context = ClientContext.getClientContext(
							"http://www.service.example",
							"anonymous",
							"anonymous");
					application.setClientContext(context);
				}

				IFactoryManager manager = context.getManager(IFactoryManager.class);
				// params[0] is the factory name. A failure is caught and leaves the result null.
				bean = manager.findFactoryByName(params[0]);
			} catch (Exception e) {
				removeDialog(1);
				e.printStackTrace();
			}
			return bean;
		}

		@Override
		protected void onPostExecute(FactoryBean result) {
			super.onPostExecute(result);

			pd.dismiss();
			// InitTable reruns whenever the activity's bean field is set.
			if (bean != null) {
				InitTable();
			}

		}

	}
}
