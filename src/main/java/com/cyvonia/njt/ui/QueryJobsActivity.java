/*
 * Builds the job-information search form, fills its pick-list buttons from data dictionaries once
 * the superclass hands over its query result, and on Query turns the labels shown on the buttons
 * back into codes for a SelectNewsKey passed to SearchResultActivity. initParam reads the optional
 * module from the intent, and initWidgets relies on that value for the title. onQueryComplete
 * fills the lists. onClick then runs SubmitQueryAsyncTask. The button texts are the shared state:
 * the task recovers each code by matching the label against the dictionary entries.
 */
package com.cyvonia.njt.ui;

import android.content.Context;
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

import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;
import com.cyvonia.mobile.nigo.comeclose.manager.app.SelectNewsKey;
import com.cyvonia.njt.R;
import com.cyvonia.njt.model.CModuleBean;
import com.cyvonia.njt.model.ModuleType;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.DialogWithList;
import com.dordanix.android.module.lbs.util.CheckState_interface;

import java.util.HashMap;

/**
 * 作业信息查询
 */
public class QueryJobsActivity extends AbstractNjtActivity01 implements OnClickListener {

	private Context context;

	private String TAG = this.getClass().getName();
	/**作业查询类别*/
	private Button btnInfoCategory;
	private Button btnCropCategory;
	private Button btnPrice;
	/**地点*/
	private Button btnProvince;
	/**查询*/
	private Button btnQuery;

	private CModuleBean moduleBean;

	/**
	 * Raw dictionary entries kept beside the name arrays so the query task can map a chosen label
	 * back to its numeric code.
	 */
	private DataDictionaryBean[] JOB_INFO_TYPE_dataDictionaryBeans;
	private DataDictionaryBean[] CROP_TYPE_dataDictionaryBeans;

	// 下拉列表选中值
	private int idx_JOB_INFO_TYPE = -1;
	private int idx_CROP_TYPE = -1;
	private int idx_Price = -1;

	/**
	 * Names shown in the two pick-list dialogs, built by getNames from the dictionary arrays
	 * above.
	 */
	private String[] strArrayContent_JOB_INFO_TYPE;
	private String[] strArrayContent_CROP_TYPE;
	

	public QueryJobsActivity() {
		context = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag already holds false while the superclass's own
		// onCreate runs.
		isPostinfo = false;
		super.onCreate(savedInstanceState);
	}
	

	/**
	 * Receives dictionaries keyed by id: the entry under 10401 feeds the query-type list and the
	 * entry under 10103 feeds the crop list. Each list's button shows its first name by default
	 * and opens a pick-list dialog when tapped.
	 */
	@Override
	protected void onQueryComplete(HashMap<Integer, DataDictionaryBean[]> dicBeans) {
		
		strArrayContent_JOB_INFO_TYPE = getNames(dicBeans.get(10401));
		strArrayContent_CROP_TYPE = getNames(dicBeans.get(10103));
		JOB_INFO_TYPE_dataDictionaryBeans = dicBeans.get(10401);
		CROP_TYPE_dataDictionaryBeans = dicBeans.get(10103);
		// 设置默认地址
		if (xzqh != null)
			btnProvince.setText(xzqh.getFullName());
		
		// With no module, or with the job-query module, the user picks the query type; for any
		// other module the type is fixed to the module flag's text and the button gets no picker.
		if (moduleBean == null || moduleBean.getModuleFlag() == ModuleType.zycx) {
			
			// An empty list leaves the button with its layout text instead of indexing element 0.
			if (strArrayContent_JOB_INFO_TYPE.length > 0)
				btnInfoCategory.setText(strArrayContent_JOB_INFO_TYPE[0]);
			
			btnInfoCategory.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogWithList.Builder dialog = new DialogWithList.Builder(QueryJobsActivity.this);
					dialog.setTitle("查询类型");
					dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dialog.setItems(strArrayContent_JOB_INFO_TYPE, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// which is the tapped row, taken from the same array that filled the
							// dialog, so it indexes a valid name.
							btnInfoCategory.setText(strArrayContent_JOB_INFO_TYPE[which]);
							dialog.dismiss();
						}
					});
					dialog.create().show();
				}
			});
		} else {
			btnInfoCategory.setText(moduleBean.getModuleFlag().toString());
		}
		
		if (strArrayContent_CROP_TYPE.length > 0)
			btnCropCategory.setText(strArrayContent_CROP_TYPE[0]);
		
		btnCropCategory.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogWithList.Builder dialog = new DialogWithList.Builder(QueryJobsActivity.this);
				dialog.setTitle("作物类别");
				dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.setItems(strArrayContent_CROP_TYPE, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						btnCropCategory.setText(strArrayContent_CROP_TYPE[which]);
						dialog.dismiss();
					}
				});
				dialog.create().show();
			}
		});
	}

	@Override
	protected void doinit(){
		super.doinit();
	}
	@Override
	protected void initParam() {
		// Null when the caller passed no module, which selects the generic title and the free
		// query-type picker.
		moduleBean = (CModuleBean) getIntent().getSerializableExtra("moduleBean");
	}

	@Override
	protected void initWidgets() {
		setContentView(R.layout.query_jobs_activity);
		ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		String title;
		if (moduleBean != null)
			title = UIUtil.convertModuleTypeToString(moduleBean.getModuleFlag());
		else
			title = "作业信息查询";
		// 创建标题栏
		TitleBarUtil.createTitleBar(this, rlTitleBar, title, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnInfoCategory = (Button) findViewById(R.id.btnInfoCategory);
		btnCropCategory = (Button) findViewById(R.id.btnCropCategory);
		btnPrice = (Button) findViewById(R.id.btnPrice);
		btnProvince = (Button) findViewById(R.id.btnProvince);
		btnQuery = (Button) findViewById(R.id.btnQuery);
	}

	@Override
	protected void initListeners() {
		btnPrice.setOnClickListener(this);
		btnProvince.setOnClickListener(this);
		btnQuery.setOnClickListener(this);
	}

	@Override
	protected void initUI() {
		// 设置默认地址
		if (!TextUtils.isEmpty(application.getProvince())) {
			btnProvince.setText(application.getProvince());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnProvince:
				UIUtil.requestXzqh(this, xzqh);
				break;
			case R.id.btnPrice:
				doPopPrice();
				break;
			// Checks run in order (double tap, validation, connectivity), and the background task
			// starts only after all three pass.
			case R.id.btnQuery:
				// 防止快速点击
				if (UIUtil.isFastDoubleClick())
					return;
				if (!doValidate())
					return;
				// 是否有网络、
				CheckState_interface stat=new CheckState_interface(this);
				if(!stat.checkConnection()){
					UIUtil.showMsg(this, "当前无可用网络");
					return;
				}
				new SubmitQueryAsyncTask().execute();
				break;
			default:
				break;
		}
	}
	
	/**
	 * strArrayContent_Price comes from the superclass. The tapped row's label goes onto btnPrice,
	 * and that label is what the query task later matches to a price.
	 */
	private void doPopPrice() {
		DialogWithList.Builder dialog = new DialogWithList.Builder(this);
		dialog.setTitle("价格范围");
		dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setItems(strArrayContent_Price, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				idx_Price = which;
				btnPrice.setText(strArrayContent_Price[which]);
				dialog.dismiss();
			}
		});
		dialog.create().show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK is handled; the returned area replaces xzqh, which
		// then takes priority over the application's province code when the query is built.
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
	 * Returns true on every call, so the query path in onClick never stops here.
	 */
	private boolean doValidate() {
		return true;
	}

	/**
	 * 提交查询
	 */
	private class SubmitQueryAsyncTask extends AsyncTask<Void, Void, SelectNewsKey> {

		/**
		 * Turns the four button labels into query parameters; any label that matches nothing
		 * leaves its code at 0 or its price at null.
		 */
		@Override
		protected SelectNewsKey doInBackground(Void... params) {
			CharSequence sel_info_category = btnInfoCategory.getText();
			CharSequence sel_crop_category = btnCropCategory.getText();
			CharSequence sel_price_value =  btnPrice.getText();
			CharSequence sel_xzqh = btnProvince.getText();
			Double minPrice = null;
			Double maxPrice = null;
			int jobType = 0;
			int cropType = 0;
			
			// Takes the first entry whose mark is 10401 and whose name equals the label ignoring
			// case; with no match jobType stays 0.
			if(JOB_INFO_TYPE_dataDictionaryBeans!=null && JOB_INFO_TYPE_dataDictionaryBeans.length>0){
				for(DataDictionaryBean i:JOB_INFO_TYPE_dataDictionaryBeans){
					if(i.getMark()==10401 && i.getName().equalsIgnoreCase(sel_info_category.toString())){
						jobType = i.getCode();
						break;
					}
				}
			}
			if(CROP_TYPE_dataDictionaryBeans!=null && CROP_TYPE_dataDictionaryBeans.length>0){
				for(DataDictionaryBean i:CROP_TYPE_dataDictionaryBeans){
					if(i.getMark()==10103 && i.getName().equalsIgnoreCase(sel_crop_category.toString())){
						cropType = i.getCode();
						break;
					}
				}
			}
			
			// strArrayContent_Price and numArrayContent_price are read as parallel arrays: if the
			// label at index 2 matches, the range becomes 0.0 to numArrayContent_price[2]. With no
			// match both bounds stay null.
			for(int i=0;i<strArrayContent_Price.length;i++){
				if(strArrayContent_Price[i].equals(sel_price_value.toString())){
					minPrice = 0.0;
					maxPrice = numArrayContent_price[i];
					break;
				}
			}
			
			SelectNewsKey key = new SelectNewsKey(15);
			Long adminArea_code = null;
			// A chosen area wins; otherwise the application's province code string is parsed, and
			// if that is empty too the area code stays null.
			if(xzqh!=null){
				adminArea_code = xzqh.getCode();
			}else if(!TextUtils.isEmpty(application.getProvinceCode())){
				adminArea_code =Long.parseLong(application.getProvinceCode());
			}
			key.setWorkTaskNewsParams(jobType, cropType, minPrice, maxPrice, adminArea_code);
			
			return key;
		}
		
		@Override
		protected void onPostExecute(SelectNewsKey key){
			// Runs on the main thread after doInBackground; the "job" flag tells
			// SearchResultActivity which kind of search the key describes.
			Intent intent = new Intent(QueryJobsActivity.this, SearchResultActivity.class);
			intent.putExtra("key", key);
			intent.putExtra("flag", "job");
			QueryJobsActivity.this.startActivity(intent);
		}

	}
}
