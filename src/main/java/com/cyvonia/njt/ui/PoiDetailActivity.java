/*
 * Shows a detail screen for a position record passed in the launching intent, built as drawn rows:
 * name with a favourite toggle, phone, distance, location detail and, for drivers, machine kinds
 * fetched from a server. onCreate reads the extras and picks a collection type, then posts
 * ROUTE_START_SEARCH to routeHandler, which shows a locating dialog and requests a location fix.
 * The fix is written to preferences and ROUTE_SEARCH_RESULT runs toQuery, whose favourite lookup
 * ends in GetData calling doinit to build rows and wire buttons. Rows gather in the static
 * rlistWithDraw and are rendered into tbLayoutNew, at once or after MyTask for drivers.
 */
package com.cyvonia.njt.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.amap.api.search.core.LatLonPoint;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.ServiceCollectBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.CollectionBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.gps.UserPositionBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.KindsOfCarBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleCode;
import com.cyvonia.mobile.nigo.comeclose.bean.master.DriverBean;
import com.cyvonia.mobile.nigo.comeclose.manager.master.IDriverManager;
import com.cyvonia.mobile.nigo.comeclose.utils.PositionUtils;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.management.FregmentFileRepair;
import com.cyvonia.njt.management.task.QueryFavorOrNotTask;
import com.cyvonia.njt.model.ModuleType;
import com.cyvonia.njt.model.TableRawItem;
import com.cyvonia.njt.util.ReturnObject;
import com.cyvonia.njt.util.TableRawUtils;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.ProgressDialogStyle;
import com.dordanix.android.module.lbs.Interface.ILocationListener;
import com.dordanix.android.module.lbs.LocationClient;
import com.dordanix.android.module.lbs.bean.LocationInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class PoiDetailActivity extends Activity implements View.OnClickListener{

	private TableLayout table;
	private LinearLayout tbLayoutNew;
	private View btnNav;
	private View btnPhoneCall;
	private View optlayout;
	private View btnSubmit;
	private OptsharepreInterface sharePre;
	/**
	 * Replaced with a new list on every initParam call; being static, it is shared by all
	 * instances of this activity.
	 */
	public static List<TableRawItem> rlistWithDraw;
	private UserPositionBean obj;
	private ArrayList<String[]> rowlist;
	private RoleCode showRoleCode;
	private CollectionBean collectionBean;
	private String collectionGuid;
	private MyApp myApp;
	/**
	 * Message codes for routeHandler: 2000 starts the location request, 2002 means a fix arrived,
	 * and 2004 dismisses the dialog and shows a failure message.
	 */
	private final int ROUTE_START_SEARCH=2000;
	private final int ROUTE_SEARCH_RESULT=2002;
	private final int ROUTE_SEARCH_ERROR =2004;
	private Context context=this;
	private LatLonPoint endPoint;
	private LatLonPoint startPoint=null;
	private Dialog pd;
	/**
	 * Keeps 6 when there is no role, no record, or a role the switch in onCreate does not list.
	 */
	private int typeOfCollection = 6;
	String usertypeName="";
	/**
	 * Set by GetData before doinit runs, so initParam draws the name row with the right favourite
	 * state.
	 */
	public boolean favorOrNot=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWidgets();
		myApp = (MyApp) getApplication();
		// May be null; initParam then adds no rows and initUI shows the empty placeholder.
		obj=(UserPositionBean) getIntent().getSerializableExtra("obj");
		sharePre=new OptsharepreInterface(this);
		showRoleCode =(RoleCode) getIntent().getSerializableExtra("name");
		if(showRoleCode ==null){
			usertypeName="名称";
		}else{
			if(showRoleCode.getName()=="未知角色"){
				usertypeName ="银行";
			}else{
				usertypeName =showRoleCode.getName();
			}
			if(obj!=null){
				collectionGuid = obj.getGuid();
				// Maps the role to a collection type, e.g. Repair gives 1, Dealer gives 5,
				// UnknowRole gives 7; collectionGuid is the record's guid in every branch.
				switch (showRoleCode) {
				case UnknowRole:
					typeOfCollection =7;
					break;
				case Repair:
					typeOfCollection = 1;
					break;
				case Driver:
					typeOfCollection = 2;
					collectionGuid = obj.getGuid();
					break;
				case Cooper:
					typeOfCollection = 3;
					break;
				case Gastation:
					typeOfCollection = 4;
					break;
				case Dealer:
					typeOfCollection = 5;
					break;
				default:
					break;
				}
			}
		}
		// The location fix comes first, so the distance and map rows built later use coordinates
		// stored by setUpBaiduLocation.
		routeHandler.sendEmptyMessage(ROUTE_START_SEARCH);
	}

	/**
	 * initParam must run first because it creates the lists and rows; the widgets used by
	 * initListeners and initUI already exist from onCreate.
	 */
	private void doinit(){
		initParam();

		initListeners();
		initUI();
	}

	private void initParam() {
		rowlist = new ArrayList<String[]>();
		// Fresh lists on each call keep a repeated init from duplicating rows.
		rlistWithDraw = new ArrayList<TableRawItem>();
		if(obj==null){
			return;
		}
		if(!TextUtils.isEmpty(obj.getUserName())){
			rowlist.add(new String[]{usertypeName+":",obj.getUserName()});
			// Describes this record as a favourite of the current user, whose guid comes from
			// preferences; the favourite row receives it to act on.
			CollectionBean collectionBean = new CollectionBean();
			collectionBean.setGuid();
			collectionBean.setCreateDate();
			collectionBean.setAddPersonGuid(sharePre.getPres("guid"));
			collectionBean.setTypeOfCollection(typeOfCollection);
			collectionBean.setCollectionGuid(collectionGuid);
			ServiceCollectBean bean = new ServiceCollectBean();
			bean.setGuid(obj.getGuid());
			collectionBean.setCollection(bean);
			// The bank label gets a plain row with no favourite toggle.
			if(usertypeName.equals("银行")){
				rlistWithDraw.add(TableRawUtils.newTableRawItemWithOutDraw(usertypeName+":", obj.getUserName()));
			}else{
				rlistWithDraw.add(TableRawUtils.newTableRawItemWithAddFavorDraw(this, usertypeName+":", obj.getUserName(),favorOrNot,collectionBean));
			}

		}
		if(!TextUtils.isEmpty(obj.getSim())){
			rowlist.add(new String[]{"手机号:",obj.getSim()});
			rlistWithDraw.add(TableRawUtils.newTableRawItemWithPhoneDraw(this, "手机号:", obj.getSim()));
		}
		// The distance row needs both coordinates non-zero, while the location row below only
		// needs one of them non-zero.
		if(obj.getLatitude() != 0.0 && obj.getLongitude() != 0.0){
			double spaceLatitude=UIUtil.tryToDouble(sharePre.getPres("PREFERENCE_KEY_LATITUDE"));
			double spaceLongitude=UIUtil.tryToDouble(sharePre.getPres("PREFERENCE_KEY_LONGITUDE"));
			// The result is multiplied by 1000 before formatting, so a value of 1.5 is passed on
			// as 1500.0.
			double distance = PositionUtils.pointSpace(obj.getLongitude(), obj.getLatitude(), spaceLongitude, spaceLatitude);
			if(!(obj.getLatitude() == 0.0 && obj.getLongitude() == 0.0)){
				rlistWithDraw.add(TableRawUtils.newTableRawItemWithMapDraw(this,"距离:",UIUtil.getFriendlyDistance(distance*1000),new LatLonPoint(spaceLatitude,spaceLongitude), new LatLonPoint(obj.getLatitude(),obj.getLongitude())));
			}
		}
		// For drivers, rendering waits for MyTask, which appends the machine rows and then the
		// location row, so drivers see location detail after machine kinds.
		if(showRoleCode!=null&&showRoleCode==RoleCode.Driver){
			doqueryRelativeInfo();
		}else{
			if(!TextUtils.isEmpty(obj.getContent())){
				rowlist.add(new String[]{"定位详情:",obj.getContent()});
				if(!(obj.getLatitude() == 0.0 && obj.getLongitude() == 0.0)){
					double spaceLongitude=UIUtil.tryToDouble(sharePre.getPres("PREFERENCE_KEY_LONGITUDE"));
					double spaceLatitude=UIUtil.tryToDouble(sharePre.getPres("PREFERENCE_KEY_LATITUDE"));
					rlistWithDraw.add(TableRawUtils.newTableRawItemWithMapDraw(this,"定位详情:",obj.getContent(),new LatLonPoint(spaceLatitude,spaceLongitude), new LatLonPoint(obj.getLatitude(),obj.getLongitude())));
				}
			}
			UIUtil.ctreatTableRowsWithDraw(PoiDetailActivity.this, tbLayoutNew, rlistWithDraw);
		}	
	}

	/**
	 * The driver is looked up by the record's phone number.
	 */
	private void doqueryRelativeInfo() {
		MyTask myTask = new MyTask();
		myTask.execute(obj.getSim());
	}

	/**
	 * Fetches the driver on a background thread and returns a three-row label/value array in
	 * ReturnObject.data.
	 */
	private class MyTask extends AsyncTask<String, Void,ReturnObject>{
		private DriverBean bean;
		Dialog pd=null;
		@Override
		protected void onPreExecute() {
			// Skips the dialog when the activity is already finishing.
			if (PoiDetailActivity.this != null) {
				if (!PoiDetailActivity.this.isFinishing()) {
					pd = ProgressDialogStyle.createLoadingDialog(
							PoiDetailActivity.this, null);
					pd.show();
				}
			}
		}

		@Override
		protected ReturnObject doInBackground(String... params) {
			ReturnObject ro = new ReturnObject();
			try {
				// Reuses the application's client context, creating and storing an anonymous one
				// when none exists.
				ClientContext cc = myApp.getClientContext();
				if (cc == null) {
					cc = ClientContext.getClientContext("http://server.example",
							"anonymous", "anonymous");
					myApp.setClientContext(cc);
				}
				IDriverManager manager = cc.getManager(IDriverManager.class);
				bean=manager.getDriverByMobileNumber1(params[0]);
				// When no driver is found, data stays unset, so onPostExecute adds no machine or
				// location rows but still renders the earlier ones.
				if(bean!=null){
					String[][] res=null;
					KindsOfCarBean car=bean.getCarType();
					String bigMachineCategories=car.getBigClassName();
					String smallMachineCategories=car.getSmallClassName();
					String machineItems=car.getItemName();
					// Empty values cascade: an empty big class blanks all three, an empty small
					// class blanks small and item; big "A", small "", item "C" becomes A, 无, 无.
					if (bigMachineCategories==null||bigMachineCategories.equals("")) {
						bigMachineCategories="无";
						smallMachineCategories="无";
						machineItems="无";
					}
					if (smallMachineCategories==null||smallMachineCategories.equals("")) {
						smallMachineCategories="无";
						machineItems="无";
					}
					if (machineItems==null||machineItems.equals("")) {
						machineItems="无";
					}
					res = new String[][]{
							{"农机大类:",bigMachineCategories},
							{"农机小类:",smallMachineCategories},
							{"农机品目:",machineItems}
					};
					ro.data = res;
					ro.isSuccess = true;
				}								
			} catch (Exception e) {
				e.printStackTrace();
				ro.isSuccess = false;
				ro.exception = e;
			}
			return ro;

		}

		@SuppressWarnings("unchecked")
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ReturnObject result) {
			try {
				// The machine-kind rows and the location row are added only when the lookup
				// succeeded and found a driver.
				if (result.isSuccess && result.data != null) {
					// Rows are in label/value order, as built in doInBackground.
					String[][] data = (String[][]) result.data;
					for (String[] row : data)
						rlistWithDraw.add(TableRawUtils.newTableRawItemWithOutDraw(row[0], row[1]));
					if(!TextUtils.isEmpty(obj.getContent())){
						rowlist.add(new String[]{"定位详情:",obj.getContent()});
						if(!(obj.getLatitude() == 0.0 && obj.getLongitude() == 0.0)){
							double spaceLongitude=UIUtil.tryToDouble(sharePre.getPres("PREFERENCE_KEY_LONGITUDE"));
							double spaceLatitude=UIUtil.tryToDouble(sharePre.getPres("PREFERENCE_KEY_LATITUDE"));
							rlistWithDraw.add(TableRawUtils.newTableRawItemWithMapDraw(PoiDetailActivity.this,"定位详情:",obj.getContent(),new LatLonPoint(spaceLatitude,spaceLongitude), new LatLonPoint(obj.getLatitude(),obj.getLongitude())));
						}
					}
				}
				// The dialog is dismissed and the table rendered whether or not the lookup
				// succeeded, so name, phone and distance still appear.
				if (pd != null) {
					pd.dismiss();
				}
				UIUtil.ctreatTableRowsWithDraw(PoiDetailActivity.this, tbLayoutNew, rlistWithDraw);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initWidgets() {
		setContentView(R.layout.poi_detail);
		View rlTitleBar=findViewById(R.id.titleBarStub);
		// Back finishes this screen; the home button returns to the main activity with
		// FLAG_ACTIVITY_CLEAR_TOP and finishes this one.
		TitleBarUtil.createTitleBar(this,rlTitleBar,"详细信息",new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				PoiDetailActivity.this.finish();
			}		
		},"首页",new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(PoiDetailActivity.this, NjtMainActivity.class);
				startActivity(intent);
				PoiDetailActivity.this.finish();
			}
		});
		table=(TableLayout) findViewById(R.id.tbLayout);
		tbLayoutNew = (LinearLayout) findViewById(R.id.tbLayoutNew);
		btnNav=findViewById(R.id.btnNav);
		btnPhoneCall=findViewById(R.id.btnPhoneCall);
		optlayout=findViewById(R.id.optlayout);
		btnSubmit = findViewById(R.id.btnSubmit);
	}

	/**
	 * Each fix is saved as strings under the two preference keys that initParam and toMap read,
	 * then ROUTE_SEARCH_RESULT moves on to the favourite query.
	 */
	private void setUpBaiduLocation() {
		LocationClient client = new LocationClient(context);
		client.request(new ILocationListener() {
			@Override
			public void onReceiveLocInfo(int locType, LocationInfo loc) {
				startPoint = new LatLonPoint(loc.getLat(),loc.getLon());
				sharePre.putPres("PREFERENCE_KEY_LATITUDE", String.valueOf(startPoint.getLatitude()));
				sharePre.putPres("PREFERENCE_KEY_LONGITUDE",String.valueOf(startPoint.getLongitude())); 
				Log.wtf("longitude - PoiDetailActivity", sharePre.getPres("PREFERENCE_KEY_LONGITUDE")+"");
				Log.wtf("latitude -  PoiDetailActivity", sharePre.getPres("PREFERENCE_KEY_LATITUDE")+"");
				routeHandler.sendEmptyMessage(ROUTE_SEARCH_RESULT);
			}
		});
	}
	/**
	 * Created with the activity on the main thread, so its messages, and the dialog and query
	 * calls they trigger, run there.
	 */
	private Handler routeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ROUTE_START_SEARCH:
				// Stored in the field so the later message can dismiss it.
				pd = myshowDialog(1);
				setUpBaiduLocation();
				break;
			case ROUTE_SEARCH_RESULT:
				myremoveDialog(pd);
				toQuery();
				break;
			case ROUTE_SEARCH_ERROR:
				myremoveDialog(pd);
				UIUtil.showMsg(PoiDetailActivity.this, "导航失败，请确认您的网络后重新请求");
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Type 1 shows the locating dialog, type 2 the route dialog; any other type shows nothing and
	 * returns the current pd.
	 */
	private Dialog myshowDialog(int type) {
		if (type == 1) {
			pd = ProgressDialogStyle.createLoadingDialog(this, "正在定位...");
			pd.show();
		} else if (type == 2) {
			pd =ProgressDialogStyle.createLoadingDialog(this, "正在获取路线...");
			pd.show();
		}
		return pd;
	}
	/**
	 * A null dialog is ignored.
	 */
	private void myremoveDialog(Dialog pd) {
		if (pd != null) {
			pd.dismiss();
		}
	}
	private void initListeners() {
		btnNav.setOnClickListener(this);
		btnPhoneCall.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}

	private void initUI() {
		if(obj==null){
			final int PADDING=getResources().getDimensionPixelSize(R.dimen.padding);
			final int MARGINMORE=getResources().getDimensionPixelSize(R.dimen.marginMore);

			// With no record, a single placeholder row is shown and the navigation and call
			// buttons are hidden.
			UIUtil.appendNewRow(this, table, "", "无信息可显示", PADDING, MARGINMORE,getResources().getDrawable(R.drawable.round_all));
			btnNav.setVisibility(View.GONE);
			btnPhoneCall.setVisibility(View.GONE);
		}
		// The submit button appears only for a logged-in user viewing a repair record.
		if(showRoleCode!=null&&showRoleCode==RoleCode.Repair&&myApp.getIsLogin()){
			btnSubmit.setVisibility(View.VISIBLE);
		}
		// The operation layout is hidden in every case.
		optlayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnNav:
			toMap();
			break;
		case R.id.btnPhoneCall:
			UIUtil.tryToDial(PoiDetailActivity.this,obj.getSim());
			break;
		case R.id.btnSubmit:
			Intent intentto = new Intent();
			intentto.setClass(this, FregmentFileRepair.class);
			// Opens the repair file screen with the module type and this record.
			intentto.putExtra("moduleType", ModuleType.wxgl);
			intentto.putExtra("UserPositionBean", obj);
			startActivity(intentto);
			break;
		default:
			break;
		}
	}

	private void toMap() {
		// A record with both coordinates zero has no usable position, so navigation is refused.
		if(obj.getLatitude() == 0.0 && obj.getLongitude() == 0.0){
			UIUtil.showMsg(PoiDetailActivity.this, "该地点位置信息有问题，无法导航");
		}else{
			// The route starts from the coordinates last saved by the location listener.
			double Longitude=UIUtil.tryToDouble(sharePre.getPres("PREFERENCE_KEY_LONGITUDE"));
			double Latitude=UIUtil.tryToDouble(sharePre.getPres("PREFERENCE_KEY_LATITUDE"));
			UIUtil.requestNav(this, new LatLonPoint(Latitude,Longitude), new LatLonPoint(obj.getLatitude(), obj.getLongitude()));
		}
	}
	/**
	 * Asks whether the current user has collected this record; GetData continues once the task
	 * finishes.
	 */
	public void toQuery() {
		Log.wtf("collectionGuid", collectionGuid);
		Log.wtf("sharePre.getPres", sharePre.getPres("guid"));
		new QueryFavorOrNotTask(this, new GetData(), collectionGuid, sharePre.getPres("guid")).execute();
	}
	private class GetData implements WhenTaskFinish {
		@Override
		public void taskFinished(CollectionBean result) {
			// Any non-null result marks the record as a favourite; doinit runs either way, so rows
			// are built even when the lookup finds nothing.
			if (result != null) {
				favorOrNot=true;
			}
			doinit();
		}
	}

}
