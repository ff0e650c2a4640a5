/*
 * Screen for choosing query conditions for collected information and starting the search. onCreate
 * loads the layout, binds the views, fills the category spinner and makes this activity the click
 * listener for the query button and the location row. Tapping the location row opens an
 * administrative-area picker through UIUtil.requestXzqh, and onActivityResult stores the returned
 * area and its names. A query click puts the typed name, the area, and a flag and id taken from
 * the category position into an intent for SearchResultActivityReceiveParams; the title bar's add
 * button opens AddInfo.
 */
package com.cyvonia.njt.ui.xxcj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.TableRow;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.ui.SearchResultActivityReceiveParams;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;

import java.util.ArrayList;

/**
 * 信息查询条件及查询功能管理类
 */
public class XxcxCondition extends Activity implements View.OnClickListener{

	/**
	 * The order of the labels matters because onClick turns the selected position into the flag
	 * and id.
	 */
	private ArrayList<String> xxlbspinnerList = null;
	private ArrayList<String> cjztspinnerList = null;

	private Button query;
	private Spinner spinner_xxlb;
	private Spinner spinner_njzl;
	private Spinner spinner_xxsf;
	private TextView text_xxlb;
	private TextView text_njzl;
	private TextView szdTextView;
	private TableRow szdRow;
	private EditText gjName;
	/**
	 * Null until the area picker returns; it is passed to the picker as the current choice and to
	 * the search intent.
	 */
	protected AdminAreaBean xzqh;
	private String city="";
	private String country="";
	private String type="7";
	private String province="";
	protected MyApp application;
	private boolean isResumed;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xxcx_query);
		application = (MyApp) getApplication();
		inItUI();
		initData();
		initListeners();
	}

	private void inItUI() {
		ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		TitleBarUtil.createTitleBar(this, rlTitleBar, "信息查询",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}, "添加", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(XxcxCondition.this,
								AddInfo.class);
						startActivity(intent);
					}
				});
		query = (Button) findViewById(R.id.query);
		szdRow = (TableRow) findViewById(R.id.szdRow);

		text_xxlb = (TextView) findViewById(R.id.text_one);
		text_xxlb.setText("信息类别：");

		text_njzl = (TextView) findViewById(R.id.text_two);
		text_njzl.setText("采集状态：");

		spinner_xxlb = (Spinner) findViewById(R.id.xxcx_xxlb);
		spinner_njzl = (Spinner) findViewById(R.id.xxcx_spzl);
		spinner_xxsf = (Spinner) findViewById(R.id.xxsf_spinner);
		szdTextView = (TextView) findViewById(R.id.szdTv);
		gjName = (EditText) findViewById(R.id.gjName);
		application = (MyApp) getApplication();
		// The province stored on MyApp, if there is one, is the location text until an area is
		// picked.
		if(!TextUtils.isEmpty(application.getProvince()))
		 szdTextView.setText(application.getProvince());

	}

	private void initListeners() {
		query.setOnClickListener(this);
		szdRow.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isResumed = false;
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	
	/**
	 * 初始化数据
	 */
	public void initData() {

		// Position 0 is a placeholder that the query click rejects. Position 1 sends "cooper", and
		// positions 2 to 4 send "service" with ids 0 to 2.
		xxlbspinnerList = new ArrayList<String>();
		xxlbspinnerList.add("请选择");
		xxlbspinnerList.add("合作社");
		xxlbspinnerList.add("维修点");
		xxlbspinnerList.add("加油站");
		xxlbspinnerList.add("经销商");


		ArrayAdapter<String> xxlbAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, xxlbspinnerList);
		xxlbAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_xxlb.setAdapter(xxlbAdapter);
		spinner_xxlb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 is read as a city and county pick from the extras whatever the
		// requestCode; RESULT_OK is -1, so the area-picker branch below is separate.
		switch (resultCode) {
		case 1:
			city = data.getStringExtra("city");
			country = data.getStringExtra("country");
			szdTextView.setText(city + "  " + country);
			break;
		default:
			break;
		}
		if (requestCode == 1
				&& resultCode == RESULT_OK) {

			AdminAreaBean xzqh = (AdminAreaBean) data
					.getSerializableExtra("xzqh");
			Log.v("NJT", xzqh.toString());
			this.xzqh = xzqh;
			// Each name overwrites only when it is non-null, so a partial area keeps earlier
			// province, city or county values.
			if (xzqh.getProvinceName() != null) {
				province = xzqh.getProvinceName();
			}
			if (xzqh.getCityName() != null) {
				city = xzqh.getCityName();
			}

			if (xzqh.getTownName() != null) {
				country = xzqh.getTownName();
			}
			// The full name replaces any city and county text set by the result-code-1 branch.
			szdTextView.setText(xzqh.getFullName());

		}

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.optbutton://添加
			Intent intent = new Intent(this,AddInfo.class);
			startActivity(intent);
			break;
		case R.id.szdRow:
			// Opens the picker with the current area; the choice comes back through
			// onActivityResult.
			UIUtil.requestXzqh(this, xzqh);
			break;
		case R.id.query://查询
			if(spinner_xxlb.getSelectedItem()!=null){
				if(spinner_xxlb.getSelectedItem().toString().equals("请选择")){
					showToast("请选择信息类别");
					return;
				}
				String gjname = gjName.getText().toString();
				Intent intent2 = new Intent(this, SearchResultActivityReceiveParams.class);
				// For an ArrayAdapter the item id equals the position, so picking 加油站 (position 3)
				// sends flag "service" with id 1, and 合作社 (position 1) sends "cooper" with no id.
				int type = (int) spinner_xxlb.getSelectedItemId();
				Log.e("位置信息：："+type, province+""+city+""+country);
				intent2.putExtra("name", gjname);
				// Still null if no area has been picked.
				intent2.putExtra("xzqh", xzqh);
				if(type>1){
					intent2.putExtra("flag","service");
					intent2.putExtra("id", type-2);
				}else{
					intent2.putExtra("flag", "cooper");
				}
				intent2.putExtra("XXCJ", true);
				startActivity(intent2);
			}
			
			
			break;
		}
	}
	
	/**
	 * Shows a modal AlertDialog rather than a toast; its OK handler only calls message.contains
	 * and keeps no result, so the button just closes the dialog.
	 */
	public void showToast(String message) {
		AlertDialog.Builder loginDialog = new AlertDialog.Builder(this);
		loginDialog.setTitle("提示").setMessage(message).setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						message.contains("失败");
					}
				});
		loginDialog.show();
	}

}
