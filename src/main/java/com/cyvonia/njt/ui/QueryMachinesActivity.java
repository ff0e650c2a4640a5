/*
 * Builds the farm-machine search form: once the superclass passes its dictionary query result,
 * three buttons get pick lists (info type, crop, machine kind), and the price and place buttons
 * open their own choosers. On Query, SubmitQueryAsyncTask matches each button label back to a code
 * and puts the codes, an upper price and an area code into a SelectNewsKey, then opens
 * SearchResultActivity. initWidgets reads the module read by initParam, so initParam must run
 * first. The labels on the buttons are the only record of the user's choices.
 */
package com.cyvonia.njt.ui;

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
import com.cyvonia.mobile.nigo.comeclose.bean.base.KindsOfCarBean;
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
 * 农机信息查询
 */
public class QueryMachinesActivity extends AbstractNjtActivity01 implements OnClickListener {
	/**农机信息查询Button*/
	private Button btnInfoCategory;
	/**农机类别Button*/
	private Button btnMachineCategory;
	/**作物类别Button*/
	private Button btnCropCategory;
	/**价格Button*/
	private Button btnPrice;
	/**地点*/
	private Button btnProvince;
	/**查询*/
	private Button btnQuery;

	private CModuleBean moduleBean;
	
	/**
	 * Dictionary arrays kept so the query task can turn chosen labels back into codes; the machine
	 * kinds come from the superclass as KindsOfCarBean entries.
	 */
	private DataDictionaryBean[] MACHINE_INFO_TYPE_DictionaryBeans;
	private DataDictionaryBean[] CROP_TYPE_dataDictionaryBeans;
	private KindsOfCarBean[] MACHINE_TYPE_DictionaryNewBeans1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag already holds false while the superclass's own
		// onCreate runs.
		isPostinfo = false;
		super.onCreate(savedInstanceState);
	}

	/**
	 * Uses the dictionary under 10101 for info types and the one under 10103 for crops, plus the
	 * superclass's machine-kind array. Each of the three buttons defaults to its first name.
	 */
	@Override
	protected void onQueryComplete(HashMap<Integer, DataDictionaryBean[]> dicBeans) {
		Log.v("NJT", "JobsQueryActivity onQueryComplete()");
		// 设置默认地址
		if (xzqh != null)
			btnProvince.setText(xzqh.getFullName());
		// 填充
		MACHINE_INFO_TYPE_DictionaryBeans = dicBeans.get(10101);
		CROP_TYPE_dataDictionaryBeans=dicBeans.get(10103);
		// Kept as a copy for the name list, while the query task reads the superclass field
		// MACHINE_TYPE_DictionaryNewBeans directly.
		MACHINE_TYPE_DictionaryNewBeans1 = MACHINE_TYPE_DictionaryNewBeans;
		
		String[] strArrayContentA = getNames(dicBeans.get(10101));
		String[] strArrayContentB = getNames(dicBeans.get(10103));
		String[] strArrayContentC = getNamesNew(MACHINE_TYPE_DictionaryNewBeans1);
		
		// With no module, or with the machine-query module, the info type is user-selectable; any
		// other module fixes it.
		if (moduleBean == null || moduleBean.getModuleFlag() == ModuleType.njcx) {
			if (strArrayContentA.length > 0)
				btnInfoCategory.setText(strArrayContentA[0]);
			btnInfoCategory.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The local arrays are captured by the listeners, so each dialog always shows
					// the names built in this call.
					final String[] strArrayContent = strArrayContentA;
					DialogWithList.Builder dialog = new DialogWithList.Builder(QueryMachinesActivity.this);
					dialog.setTitle("信息类别");
					dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dialog.setItems(strArrayContent, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							btnInfoCategory.setText(strArrayContent[which]);
							dialog.dismiss();
						}
					});
					dialog.create().show();

				}
			});
		} else {
			// Removes every occurrence of "农机" from the module flag's text so the label reads as a
			// bare info type.
			btnInfoCategory.setText(moduleBean.getModuleFlag().toString().replace("农机", ""));
		}
		
		// An empty list leaves the button with its layout text instead of indexing element 0.
		if (strArrayContentB.length > 0)
			btnCropCategory.setText(strArrayContentB[0]);
		btnCropCategory.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String[] strArrayContent = strArrayContentB;
				DialogWithList.Builder dialog = new DialogWithList.Builder(QueryMachinesActivity.this);
				dialog.setTitle("作物种类");
				dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.setItems(strArrayContent, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						btnCropCategory.setText(strArrayContent[which]);
						dialog.dismiss();
					}
				});
				dialog.create().show();
			}
		});
		
		if (strArrayContentC.length > 0)
			btnMachineCategory.setText(strArrayContentC[0]);
		// Machine kinds use getNamesNew because they are KindsOfCarBean entries, not
		// DataDictionaryBean entries.
		btnMachineCategory.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String[] strArrayContent = strArrayContentC;
				DialogWithList.Builder dialog = new DialogWithList.Builder(QueryMachinesActivity.this);
				dialog.setTitle("农机类别");
				dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.setItems(strArrayContent, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						btnMachineCategory.setText(strArrayContent[which]);
						dialog.dismiss();
					}
				});
				dialog.create().show();

			}
		});
	}

	@Override
	protected void initParam() {
		// Null when no module was passed; that selects the generic title and the free info-type
		// picker.
		moduleBean = (CModuleBean) getIntent().getSerializableExtra("moduleBean");
	}

	@Override
	protected void initWidgets() {
		setContentView(R.layout.query_machines_activity);
		ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		String title;
		if (moduleBean != null)
			title = UIUtil.convertModuleTypeToString(moduleBean.getModuleFlag());
		else
			title = "农机信息查询";
		// 创建标题栏
		TitleBarUtil.createTitleBar(this, rlTitleBar, title, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnInfoCategory = (Button) findViewById(R.id.btnInfoCategory);
		btnMachineCategory = (Button) findViewById(R.id.btnMachineCategory);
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
			// Checks run in order (double tap, validation, connectivity), and the task starts only
			// after all three pass.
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
	 * The tapped row's label goes onto btnPrice, and the query task maps that label back to a
	 * number through the parallel price arrays.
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
				btnPrice.setText(strArrayContent_Price[which]);
				dialog.dismiss();
			}
		});
		dialog.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK is handled; the returned area becomes xzqh, which the
		// query prefers over the application's province code. A null full name shows as an empty
		// label.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				AdminAreaBean xzqh = (AdminAreaBean) data.getSerializableExtra("xzqh");
				Log.v("NJT", xzqh.toString());
				this.xzqh = xzqh;
				if (xzqh != null) {
					btnProvince.setText(xzqh.getFullName() == null ? "" : xzqh.getFullName());
				}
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
		 * Builds the query from the button labels; any label that matches nothing leaves its code
		 * at 0 or the price at null.
		 */
		@Override
		protected SelectNewsKey doInBackground(Void... params) {
			CharSequence sel_info_category = btnInfoCategory.getText();
			CharSequence sel_crop_category = btnCropCategory.getText();
			CharSequence sel_machine_category = btnMachineCategory.getText();
			CharSequence sel_price_value =  btnPrice.getText();
			Double maxPrice = null;
			int carType = 0;
			int cropType = 0;
			long machineType = 0;
			
			if(MACHINE_INFO_TYPE_DictionaryBeans!=null && MACHINE_INFO_TYPE_DictionaryBeans.length>0){
				for(DataDictionaryBean i:MACHINE_INFO_TYPE_DictionaryBeans){
					// Takes the first entry with mark 10101 and a name equal to the label ignoring
					// case; with no match carType stays 0.
					if(i.getMark()==10101 && i.getName().equalsIgnoreCase(sel_info_category.toString())){
						carType = i.getCode();
						break;
					}
				}
			}
			
			// Machine kinds are matched by name alone, with no mark check, and the code is stored
			// as a long.
			if(MACHINE_TYPE_DictionaryNewBeans!=null && MACHINE_TYPE_DictionaryNewBeans.length>0){
				for(KindsOfCarBean i:MACHINE_TYPE_DictionaryNewBeans){
					if(i.getName().equalsIgnoreCase(sel_machine_category.toString())){
						machineType = i.getCode();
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
			
			// Only an upper bound is derived: if the label at index 1 matches, maxPrice is
			// numArrayContent_price[1]. The lower bound is passed as null below.
			for(int i=0;i<strArrayContent_Price.length;i++){
				if(strArrayContent_Price[i].equals(sel_price_value.toString())){
					maxPrice = numArrayContent_price[i];
					break;
				}
			}
			SelectNewsKey key = new SelectNewsKey(15);
			Long adminArea_code = null;
			// A chosen area wins; otherwise the application's province code is parsed, and if that
			// is empty the area code stays null.
			if(xzqh!=null){
				adminArea_code = xzqh.getCode();
			}else if(!TextUtils.isEmpty(application.getProvinceCode())){
				adminArea_code =Long.parseLong(application.getProvinceCode());
			}
			// Argument order: info type, machine kind, crop, lower price (null), upper price,
			// area.
			key.setCarTaskNewsParams(carType, machineType, cropType, null, maxPrice, adminArea_code);
			
			return key;
		}
		
		@Override
		protected void onPostExecute(SelectNewsKey key){
			// Runs on the main thread; the "machine" flag tells SearchResultActivity which kind of
			// search the key describes.
			Intent intent = new Intent(QueryMachinesActivity.this, SearchResultActivity.class);
			intent.putExtra("key", key);
			intent.putExtra("flag", "machine");
			QueryMachinesActivity.this.startActivity(intent);
		}

	}
	
	
	
}
