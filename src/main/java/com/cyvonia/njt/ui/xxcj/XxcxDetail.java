/*
 * Shows a read-only detail table for an item passed in the intent extra "bean", where the "flag"
 * extra picks either the service-facility fields ("service") or the cooperative fields ("cooper").
 * initParam turns the bean into rlist, a list of label and value pairs, and inItUI renders that
 * list into the table that initWidgets found. The title bar's right button opens PoiLocateActivity
 * with request code 0. Its result replaces the longitude and latitude rows and rebuilds the table.
 * An upload click submits the bean with the picked coordinates, or checks GPS first when no
 * coordinate was picked.
 */
package com.cyvonia.njt.ui.xxcj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.TableLayout;

import com.amap.api.search.core.LatLonPoint;
import com.cyvonia.mobile.nigo.comeclose.bean.NiGoBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.DealerServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.DrivingSchoolServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.GasStationServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.RepairServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.ServiceCollectBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.coop.CooperBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.TaskNews;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.ui.PoiLocateActivity;
import com.cyvonia.njt.util.GpsService;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.dordanix.android.module.lbs.util.CheckState_interface;

import java.util.ArrayList;

/**
 * 该类用于实现信息采集-信息查询里面的详细信息，支持服务设施和合作社两种类型的信息
 */
@SuppressWarnings("deprecation")
public class XxcxDetail extends Activity implements View.OnClickListener {

	/**
	 * Each entry is a two-element array, label first and value second, in display order. It stays
	 * null when no bean arrived.
	 */
	private ArrayList<String[]> rlist;
	private TableLayout table;
	private MyApp application;
	//如果需要上传信息可以用到这个参数
	private NiGoBean bean;
	/**
	 * These stay 0 until the location picker returns. onClick treats 0 in either one as no picked
	 * coordinate.
	 */
	private double lon = 0, lat = 0;
	private LatLonPoint startPoint;
	private LatLonPoint endPoint;
	private String flag;
	private String tel;
	private String name;
	private Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doinit();
	}

	/**
	 * initWidgets must run before inItUI because it sets the content view and table. initParam
	 * must also come before inItUI, since it builds rlist.
	 */
	private void doinit() {
		initParam();
		initWidgets();
		initListeners();
		inItUI();
	}

	private void initWidgets() {
		setContentView(R.layout.xxcx_detail);
		
		ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		// The left button closes the screen. The right button starts the picker with request code
		// 0, which onActivityResult matches.
		TitleBarUtil.createTitleBar(this, rlTitleBar, "详细信息",
		// 导航栏左边
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				},
				// 导航栏右边
				"地图标记",new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(XxcxDetail.this,PoiLocateActivity.class);
						startActivityForResult(intent, 0);
					}
					
				}
				);
		
		table = (TableLayout) findViewById(R.id.tbLayout);//用于填写详细字段值
		
	}

	private void inItUI() {
		// Without a bean, rlist is null, so no rows are built and only the message from initParam
		// appears.
		if(rlist!=null)
			UIUtil.generateTableRows(this, table, rlist);
	}

	private void initListeners() {

	}

	private void initParam() {
		application = (MyApp) this.getApplicationContext();
		bean = (NiGoBean) this.getIntent().getSerializableExtra("bean");
		flag = this.getIntent().getStringExtra("flag");
		if(bean==null){
			UIUtil.showMsg(this, "无信息展示");return;
		}else{
			rlist = new ArrayList<String[]>();
			// For a TaskNews bean this sets tel and endPoint. A later "service" or "cooper" branch
			// overwrites both.
			try{
				if (bean instanceof TaskNews) {//如果是任务，则获取任务联系电话和位置信息
					tel = ((TaskNews) bean).getContactMobileNumber();
					endPoint = new LatLonPoint(((TaskNews) bean).getLatitude(),
							((TaskNews) bean).getLongitude());
				}
			}catch(Exception e2){
				e2.printStackTrace();
			}
	
			if ("service".equals(flag)) {
				// The casts assume a ServiceCollectBean under the "service" flag. Any exception
				// ends this block and keeps the rows already added, and the subtype blocks below
				// still run.
				try {
					endPoint = new LatLonPoint(
							((ServiceCollectBean) bean).getLatitude(),
							((ServiceCollectBean) bean).getLongitude());
					
					// strFormat turns null into "", so the isEmpty checks below skip a missing
					// contact name or phone.
					name = strFormat(((ServiceCollectBean) bean).getResponsiblePersonName());
					tel = strFormat(((ServiceCollectBean) bean).getResponsiblePersonmobileNumber());
					
					if(!TextUtils.isEmpty(((ServiceCollectBean) bean).getName()))
						//第一个参数作为列标题（字段名），第二个参数作为列值（具体值）
						rlist.add(new String[] { "单位名称：",((ServiceCollectBean) bean).getName() });
					if(!TextUtils.isEmpty(name))
						rlist.add(new String[] { "联系人：", name });
					if(!TextUtils.isEmpty(tel))
						rlist.add(new String[] { "联系电话：", tel });
					// Longitude and latitude rows are added here only when an address is present.
					// Without one, they appear only after a location is picked.
					if (((ServiceCollectBean) bean).getAdminAreaCode()!=null && !TextUtils.isEmpty(((ServiceCollectBean) bean).getAdminAreaCode().getFullName())) {
						rlist.add(new String[] { "联系地址：",((ServiceCollectBean) bean).getAdminAreaCode().getFullName()});
						rlist.add(new String[] { "经度：",((ServiceCollectBean) bean).getLongitude() + "" });
						rlist.add(new String[] { "纬度：",((ServiceCollectBean) bean).getLatitude() + "" });
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
				
				if (bean instanceof RepairServiceBean) {//维修站 增加类型、资质和简介
					// If getType() or getGrade() returns null, the exception is caught and the
					// remaining repair rows are skipped. Rows added before it stay.
					try {
						if(!TextUtils.isEmpty(((RepairServiceBean) bean).getType().getName()))
							rlist.add(new String[] { "维修站类型：", ((RepairServiceBean) bean).getType().getName()});
						if(!TextUtils.isEmpty(((RepairServiceBean) bean).getGrade().getName()))
							rlist.add(new String[] { "维修站资质：", ((RepairServiceBean) bean).getGrade().getName()});
						if(!TextUtils.isEmpty(((RepairServiceBean) bean).getMemo()))
							rlist.add(new String[] { "简介：", ((RepairServiceBean) bean).getMemo()});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				//加油站增加简介
				if (bean instanceof GasStationServiceBean) {
					try {
						if(!TextUtils.isEmpty(((GasStationServiceBean) bean).getMemo()))
							rlist.add(new String[] { "简介：", ((GasStationServiceBean) bean).getMemo()});
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
				//经销商
				if (bean instanceof DealerServiceBean) {
					try {
						if(!TextUtils.isEmpty(((DealerServiceBean) bean).getCategory().getName()))
							rlist.add(new String[] { "经销商类型：", ((DealerServiceBean) bean).getCategory().getName() });
						if(!TextUtils.isEmpty(((DealerServiceBean) bean).getMemo()))
							rlist.add(new String[] { "简介：", ((DealerServiceBean) bean).getMemo() });
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
				
				// Only getMemo() is called here. Unlike the blocks above, this one has no try.
				if (bean instanceof DrivingSchoolServiceBean) {
					if(!TextUtils.isEmpty(((DrivingSchoolServiceBean) bean).getMemo()))
						rlist.add(new String[] { "简介：", ((DrivingSchoolServiceBean) bean).getMemo() });	
				}
				
				}else if("cooper".equals(flag)){
					// The casts assume a CooperBean under the "cooper" flag. The first failure
					// skips every later cooperative row.
					try {
						endPoint =new LatLonPoint(((CooperBean) bean).getLatitude(),
								((CooperBean) bean).getLongitude()); 
						name = strFormat(((CooperBean) bean).getChargePerson());
						tel = strFormat(((CooperBean) bean).getTelephone());
						if(!TextUtils.isEmpty(((CooperBean) bean).getCoopName()))
							rlist.add(new String[] { "单位名称：", ((CooperBean) bean).getCoopName() });
						if(((CooperBean) bean).getCoopProperty()!=null && !TextUtils.isEmpty(((CooperBean) bean).getCoopProperty().getName()))
							rlist.add(new String[] { "合作社类型：", ((CooperBean) bean).getCoopProperty().getName() });
						if(!TextUtils.isEmpty(name))
							rlist.add(new String[] { "联系人：", name });
						if(!TextUtils.isEmpty(tel))
							rlist.add(new String[] { "联系电话：", tel });
						if (((CooperBean) bean).getAdminAreaCode()!=null && !TextUtils.isEmpty(((CooperBean) bean).getAdminAreaCode().getFullName()))
							rlist.add(new String[] { "联系地址：",((CooperBean) bean).getAdminAreaCode().getFullName()});
						if(!TextUtils.isEmpty(((CooperBean) bean).getIntroduction()))
							rlist.add(new String[] { "简介：", ((CooperBean) bean).getIntroduction() });
						
						// Concatenating a value with "" never gives an empty string, so these two
						// rows are added whenever execution reaches this point.
						if (!TextUtils.isEmpty(((CooperBean) bean).getLongitude()+""))
							rlist.add(new String[] { "经度：", ((CooperBean) bean).getLongitude()+"" });
						if (!TextUtils.isEmpty(((CooperBean) bean).getLatitude()+""))
							rlist.add(new String[] { "纬度：", ((CooperBean) bean).getLatitude()+"" });
						
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
		}
	
		
	}


	/**
	 * Maps null to "" and returns any other string unchanged.
	 */
	private String strFormat(String str){
		if(str == null){
			return "";
		}
		return str;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a picker result with RESULT_OK changes anything. A cancelled pick leaves the table
		// as it was.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// A missing extra yields 0, which onClick later reads as no picked coordinate.
			lon = data.getDoubleExtra("longitude", 0);
			lat = data.getDoubleExtra("latitude", 0);
			Log.v("NJT", "longitude: " + lon + " latitude: " + lat);
			// Old longitude and latitude rows are found by their labels, wherever they sit in
			// rlist, and the list is scanned from the end so removals do not shift unvisited rows.
			if (rlist == null)
				rlist = new ArrayList<String[]>();
			for (int i = rlist.size() - 1; i >= 0; i--) {//删除旧的经纬度
				String label = rlist.get(i)[0];
				if ("经度：".equals(label) || "纬度：".equals(label))
					rlist.remove(i);
			}
			
			// The new rows are appended at the end, so they move to the bottom. For example,
			// [单位名称, 经度, 纬度, 简介] becomes [单位名称, 简介, 经度, 纬度].
			rlist.add(new String[] { "经度：", lon + "" });//设置新的经纬度
			rlist.add(new String[] { "纬度：", lat + "" });
			// The old views are cleared first so that the table shows only the rebuilt list.
			table.removeAllViews();
			UIUtil.generateTableRows(this, table, rlist);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.upload:
			// A 0 in either coordinate takes the GPS path. For example, lon 116.4 with lat 0 still
			// checks GPS. The task starts only when startGps returns true.
			if(lon==0 || lat==0){
				//获取地理位置，然后调用基础信息提交方法
				if(startGps(this)){
					// Without picked coordinates, the bean and flag go to GetLocationByGPSTask
					// with the modifyData type.
					GetLocationByGPSTask task = new GetLocationByGPSTask(this, XxcjTask.DataType.modifyData, bean, flag);
					task.execute();
				}
			}else{
				//直接调用基础信息提交方法
				XxcjTask task = new XxcjTask(this, XxcjTask.DataType.modifyData, bean, flag, lon, lat);
				task.execute();
			}
			break;
		}
	}
	
	/**
	 * A GPS state of 1 starts GpsService and returns true. Any other state shows an alert and
	 * returns false at once, without waiting for the user's choice.
	 */
	public static boolean startGps(final Context contex) {
		boolean b = true;
		// The state check is built on the context that was passed in, so the method can also be
		// called from other screens.
		CheckState_interface check = new CheckState_interface(contex);
		int gps_flag = check.checkGpState();

		if (gps_flag == 1) {
			Intent stateService = new Intent(contex, GpsService.class);
			contex.startService(stateService);
		} else {
			UIUtil.alert(contex, "GPS模块不可用，请打开GPS功能！",
					new DialogInterface.OnClickListener() {
						@SuppressLint("NewApi")
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The alert's button opens the system location-source settings screen.
							Intent intent = new Intent();
							intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							// FLAG_ACTIVITY_NEW_TASK is required when an activity is started from
							// a Context that may not be an Activity.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							   contex.startActivity(intent);
						}
					});
			b = false;
		}
		return b;
	}
	
	@Override
	protected void onResume(){
	    super.onResume();
	}
	
}
