/*
 * Shows a driving route from the device's current location to a destination passed in the
 * launching intent, both on an AMap map and as a list of turn instructions. onCreate queues a
 * start message on routeHandler, which shows a locating dialog and requests a location; the
 * location callback stores startPoint, saves it to preferences and posts a result message. The
 * handler then starts a route search on a worker thread, which stores the result field and posts
 * back, so every view change runs on the main thread. Strategy buttons change mode and search
 * again, pre and next buttons step through the route overlay, and btnOption toggles between the
 * map and the instruction list.
 */
package com.cyvonia.njt.ui.route;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.search.core.LatLonPoint;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.util.AMapUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.ProgressDialogStyle;
import com.dordanix.android.module.lbs.Interface.ILocationListener;
import com.dordanix.android.module.lbs.LocationClient;
import com.dordanix.android.module.lbs.bean.LocationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as marker-click, map-click and info-window-click listener and as info-window
 * adapter; both adapter methods return null.
 */
public class RouteNavActivity extends FragmentActivity implements
		AMap.OnMarkerClickListener, AMap.OnMapClickListener, AMap.OnInfoWindowClickListener,
		AMap.InfoWindowAdapter {

	private Context context = this;

	private RouteSearch routeSearch;

	private AMap mMap;

	/**
	 * Used both for the initial zoom in initWidgets and for every camera move made by updateView.
	 */
	private final int zoomLevel = 12;

	/**
	 * Message codes are only compared inside routeHandler; ROUTE_SEARCH_RESULT signals that a
	 * location arrived, not that a route was found.
	 */
	private final int ROUTE_START_SEARCH = 2000;

	private final int ROUTE_SEARCH_RESULT = 2002;

	private final int ROUTE_SEARCH_ERROR = 2004;

	private final int ROUTE_SEARCH_DRIVE_RESULT = 2005;

	/**
	 * Holds the most recently shown progress dialog; the handler branches and onDestroy dismiss
	 * whatever this field points to at that moment.
	 */
	private Dialog pd;

	private final String START_MARKER_TEXT = "我的位置";

	private final String END_MARKER_TEXT = "目的地位置";

	private Marker defaultMarker;

	private LatLonPoint startPoint = null;

	private LatLonPoint endPoint;

	private String endpointName;

	private String startpointName;

	/**
	 * Passed as the drive strategy of every route query; the strategy buttons set it to 5, 2 or 7,
	 * and it stays 10 until one of them is pressed.
	 */
	private int mode = 10;
	/* 驾车线路相关 */
	private Button btnOption;
	private LinearLayout routeNav;
	private ImageButton routePre;
	private ImageButton routeNext;
	private View route_FrameLayout;
	private View route_message;
	private ListView route_message_listView;
	private AutoCompleteTextView startTextView;
	private AutoCompleteTextView endTextView;
	private TextView start_position;
	private TextView end_position;
	private View less_time_BT;
	private View less_distance_BT;
	private View no_highway_BT;
	private View zoomout_layout;
	private DrivingRouteOverlay drivingRouteOverlay;
	private Parcelable endp;
	private List<Map<String, Object>> data;
	private SimpleAdapter listViewAdapter;
	private boolean isClickStart;
	private boolean isClickTarget;
	private Marker startMk;
	private Marker targetMk;
	/**
	 * Written by the worker thread in searchRouteResult and read on the main thread only after
	 * ROUTE_SEARCH_DRIVE_RESULT is delivered; the pre and next buttons treat a non-null value as a
	 * route being shown.
	 */
	private DriveRouteResult result;
	private OptsharepreInterface sharePre;

	@SuppressLint("HandlerLeak")
	private Handler routeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ROUTE_START_SEARCH:
				pd = myshowDialog(1);
				setUpBaiduLocation();
				break;
			case ROUTE_SEARCH_RESULT:
				myremoveDialog(pd);
				// The location lookup can take long enough for the user to leave, so views are
				// only touched while the activity is not finishing.
				if (RouteNavActivity.this != null && !RouteNavActivity.this.isFinishing()) {
					// Starts the asynchronous route search first; the marker drawn next stays only
					// until the route arrives, because onDriveRouteSearched clears the map.
					startSearchResult();
					drawMarker();
					updateView(new LatLng(startPoint.getLatitude(), startPoint.getLongitude()));
				}
				break;
			case ROUTE_SEARCH_ERROR:
				myremoveDialog(pd);
				UIUtil.showMsg(RouteNavActivity.this, "导航失败，请确认您的网络后重新请求");
				break;
			
			case ROUTE_SEARCH_DRIVE_RESULT:
				// Only the first path is used; if it has no steps, the labels and map stay
				// unchanged, but the dialog is still dismissed below.
				if (result != null && result.getPaths() != null && !result.getPaths().isEmpty()) {
					if (result.getPaths()
							.get(0).getSteps().size() > 0) {
						start_position.setText("我的位置");
						end_position.setText("终点");
						onDriveRouteSearched(result, 0);
					} 
				}
				myremoveDialog(pd);
				break;
			default:
				break;
			}

		}

	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doinit();
	}

	/**
	 * 初始化
	 */
	private void doinit() {
		// Order matters: initParam needs no views, while initUI uses widgets that initWidgets
		// looks up.
		initParam();
		initWidgets();
		inItLisener();
		initUI();
	}
	
	/**
	 * 初始化参数
	 */
	private void initParam() {
		routeSearch = new RouteSearch(this);
		sharePre = new OptsharepreInterface(this);
		endp = getIntent().getParcelableExtra("endpoint");
		if (endp != null && endp instanceof LatLonPoint) {
			endPoint = (LatLonPoint) endp;
		}
		endpointName = getIntent().getStringExtra("endpointName");
		// The message is queued rather than handled now, so it runs after onCreate returns, when
		// the layout and map are already set up.
		routeHandler.sendEmptyMessage(ROUTE_START_SEARCH);
	}

	/**
	 * 初始化控件
	 */
	private void initWidgets() {
		setContentView(R.layout.route);

		if (mMap == null) {
			mMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			if (mMap != null) {
				mMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
			}
		}
		// Repeats the zoom outside the null check, so the zoom is applied even when mMap was
		// already set.
		mMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
		mMap.getUiSettings().setZoomControlsEnabled(false);
		startTextView = (AutoCompleteTextView) findViewById(R.id.autotextview_roadsearch_start);
		endTextView = (AutoCompleteTextView) findViewById(R.id.autotextview_roadsearch_goals);
		route_FrameLayout = (View) findViewById(R.id.route_FrameLayout);
		route_message = (View) findViewById(R.id.route_message);
		btnOption = (Button) findViewById(R.id.btnOption);

		routeNav = (LinearLayout) findViewById(R.id.LinearLayoutLayout_index_bottom);
		routePre = (ImageButton) findViewById(R.id.pre_index);
		routeNext = (ImageButton) findViewById(R.id.next_index);
		start_position = (TextView) findViewById(R.id.start_position);
		end_position = (TextView) findViewById(R.id.end_position);
		route_message_listView = (ListView) findViewById(R.id.route_message_listView);
		less_time_BT = (View) findViewById(R.id.less_time_BT);
		less_distance_BT = (View) findViewById(R.id.less_distance_BT);
		no_highway_BT = (View) findViewById(R.id.no_highway_BT);
		zoomout_layout = (View) findViewById(R.id.zoomout_layout);
	}

	/**
	 * 初始化监听器
	 */
	private void inItLisener() {
	}

	/**
	 * 初始化界面
	 */
	private void initUI() {
		
		less_time_BT.setBackgroundColor(getResources().getColor(R.color.themeColor));

		// On first creation startPoint is still null here, because the location request only
		// starts once the queued message is handled.
		if (startPoint != null) {
			updateView(new LatLng(startPoint.getLatitude(), startPoint
					.getLongitude()));
		}
		// startpointName is only read here; when it is set and no destination name came in, a
		// placeholder label is shown instead.
		if (startpointName != null && TextUtils.isEmpty(endpointName)) {
			endTextView.setText("地图上的点");
		}else {
			endTextView.setText(endpointName);
		}
	}

	/**
	 * 定位当前位置
	 */
	private void setUpBaiduLocation() {
		LocationClient client = new LocationClient(context);
		client.request(new ILocationListener() {

			@Override
			public void onReceiveLocInfo(int locType, LocationInfo loc) {
				// Each callback replaces startPoint and stores both coordinates as strings in
				// preferences before the handler is told to continue.
				startPoint = new LatLonPoint(loc.getLat(), loc.getLon());
				sharePre.putPres("PREFERENCE_KEY_LATITUDE",
						String.valueOf(startPoint.getLatitude()));
				sharePre.putPres("PREFERENCE_KEY_LONGITUDE",
						String.valueOf(startPoint.getLongitude()));
				routeHandler.sendEmptyMessage(ROUTE_SEARCH_RESULT);
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		/**导航详情和地图切换**/
		case R.id.btnOption:
			// The button's own text records the current view: "地图" means the instruction list is
			// shown, so pressing it switches back to the map.
			if (btnOption.getText().equals("地图")) {
				btnOption.setText("详情");
				route_FrameLayout.setVisibility(View.VISIBLE);
				route_message.setVisibility(View.GONE);
				routeNav.setVisibility(View.VISIBLE);
				zoomout_layout.setVisibility(View.VISIBLE);
			}else {
				btnOption.setText("地图");
				route_FrameLayout.setVisibility(View.GONE);
				route_message.setVisibility(View.VISIBLE);
				routeNav.setVisibility(View.GONE);
				zoomout_layout.setVisibility(View.GONE);
			}
			break;
		/**放大地图**/
		case R.id.zoomin_bt:
			mMap.animateCamera(CameraUpdateFactory.zoomIn(), 1000, null);
			break;
		/**缩小地图**/
		case R.id.zoomout_bt:
			mMap.animateCamera(CameraUpdateFactory.zoomOut(), 1000, null);
			break;
		/**时间策略**/
		case R.id.less_time_BT:
			// Like the other two strategy cases, highlights this button, resets the other two, and
			// searches again; nothing is searched while startPoint or endPoint is null.
			mode = 5;
			less_time_BT.setBackgroundColor(getResources().getColor(R.color.themeColor));
			//设置背景图片
			less_distance_BT.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_btm));
			no_highway_BT.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_btm));
			startSearchResult();
			break;
		/**距离策略**/
		case R.id.less_distance_BT:
			mode = 2;
			less_time_BT.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_btm));
			less_distance_BT.setBackgroundColor(getResources().getColor(R.color.themeColor));
			no_highway_BT.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_btm));
			startSearchResult();
			break;
		/**避开高速**/
		case R.id.no_highway_BT:
			mode = 7;
			less_time_BT.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_btm));
			less_distance_BT.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_btm));
			no_highway_BT.setBackgroundColor(getResources().getColor(R.color.themeColor));
			startSearchResult();
			break;
		/**地图上的pre按钮事件**/
		case R.id.pre_index:
			if (result != null) {
				// showPrePopInfo returns false at the first step, which greys out pre; next is
				// always re-enabled since going back leaves a later step.
				boolean enablePre = drivingRouteOverlay.showPrePopInfo();
				if (!enablePre) {
					routePre.setBackgroundResource(R.drawable.prev_disable);
					routeNext.setBackgroundResource(R.drawable.btn_route_next);
				}else {
					routePre.setBackgroundResource(R.drawable.btn_route_pre);
					routeNext.setBackgroundResource(R.drawable.btn_route_next);
				}
			}
			break;
		/**地图上的next按钮事件**/
		case R.id.next_index:
			if (result != null) {
				boolean enableNext = drivingRouteOverlay.showNextPopInfo();
				// Mirrors the pre case: false means the last step is shown, so next is greyed out
				// while pre is re-enabled.
				if (!enableNext) {
					routePre.setBackgroundResource(R.drawable.btn_route_pre);
					routeNext.setBackgroundResource(R.drawable.next_disable);
				}else {
					routePre.setBackgroundResource(R.drawable.btn_route_pre);
					routeNext.setBackgroundResource(R.drawable.btn_route_next);
				}
			
			}
			
			
			break;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {
		// Both picking flags are reset whichever marker was tapped, ending map-point selection.
		isClickStart = false;
		isClickTarget = false;
		if (startMk.equals(arg0)) {
			startTextView.setText(START_MARKER_TEXT);
			startPoint = AMapUtil.convertToLatLonPoint(startMk.getPosition());
			startMk.setTitle("起点");
			View view = getInfoWindow(startMk);
			view.setBackgroundColor(getResources().getColor(R.color.gray));
		} else if (targetMk.equals(arg0)) {
			endTextView.setText(END_MARKER_TEXT);
			endPoint = AMapUtil.convertToLatLonPoint(targetMk.getPosition());
			targetMk.setTitle("终点");
			View view = getInfoWindow(targetMk);
			view.setBackgroundColor(getResources().getColor(R.color.gray));
		}
		// Detaches every map listener and the info-window adapter, so later map and marker taps
		// are no longer handled here.
		releaseListener();
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		return false;
	}

	@Override
	public void onMapClick(LatLng latng) {
		// Clears all overlays, including any route, before adding the new candidate marker; if
		// neither flag is set the map is just left empty.
		mMap.clear();
		if (isClickStart) {
			startMk = mMap.addMarker(new MarkerOptions().anchor(0.5f, 1)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.point))
					.position(latng).title("点击选择为起点"));
			startMk.showInfoWindow();
		} else if (isClickTarget) {
			targetMk = mMap.addMarker(new MarkerOptions().anchor(0.5f, 1)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.point))
					.position(latng).title("点击选择为目的地"));
			targetMk.showInfoWindow();
		}
	}

	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker arg0) {
		return null;
	}

	private void releaseListener() {
		mMap.setOnMapClickListener(null);
		mMap.setOnMarkerClickListener(null);
		mMap.setOnInfoWindowClickListener(null);
		mMap.setInfoWindowAdapter(null);
	}

	private void updateView(LatLng poi) {
		// Centers on the given point at zoomLevel, facing north with a 45 degree tilt.
		CameraPosition camerapoint = new CameraPosition.Builder().target(poi)
				.zoom(zoomLevel).bearing(0).tilt(45f).build();

		changeCamera(CameraUpdateFactory.newCameraPosition(camerapoint), null);
	}

	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		// The callback is ignored and the move is instant, not animated.
		mMap.moveCamera(update);
	}

	/**
	 * i of 1 shows the locating dialog, 2 the route-fetching dialog; any other value, or a
	 * finishing activity, returns the current pd unchanged.
	 */
	private Dialog  myshowDialog(int i){
		if (i==1) {
			if (this != null && !this.isFinishing()) {
				pd = ProgressDialogStyle.createLoadingDialog(this, "正在定位...");
				pd.show();
			}
		} else if (i==2){
			if (this != null && !this.isFinishing()) {
				pd = ProgressDialogStyle.createLoadingDialog(this, "正在获取路线...");
				pd.show();
			}
		}
		return pd;
	}
	private void myremoveDialog(Dialog pd){
		if(pd!=null){
			pd.dismiss();
		}
	} 

	/**
	 * 起点搜索结果
	 */
	private void startSearchResult() {
		// A search needs both ends; with either point null this chain does nothing and no dialog
		// is shown.
		if (startPoint != null) {
			endSearchResult();
		}
	}

	/**
	 * 终点搜素结果
	 */
	private void endSearchResult() {
		if (endPoint != null) {
			searchRouteResult(startPoint, endPoint);
		}
	}

	/**
	 * 路线搜索
	 */
	private void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
		// The dialog opened here is closed by the handler on either the result or the error
		// message.
		pd = myshowDialog(2);
		// The stored points are of the search.core LatLonPoint type, while RouteSearch takes the
		// services.core type, so both are rebuilt from their coordinates.
		final com.amap.api.services.core.LatLonPoint startPoint1 = new com.amap.api.services.core.LatLonPoint(
				startPoint.getLatitude(), startPoint.getLongitude());
		com.amap.api.services.core.LatLonPoint endPoint1 = new com.amap.api.services.core.LatLonPoint(
				endPoint.getLatitude(), endPoint.getLongitude());
		final RouteSearch.FromAndTo fromAndTo1 = new RouteSearch.FromAndTo(
				startPoint1, endPoint1);
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				// mode is read when the thread runs, so a strategy button pressed before then
				// affects this query.
				RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo1, mode, null, null, "");
				try {
					// calculateDriveRoute blocks, which is why it runs off the main thread; the
					// result is handed over through the field and a message.
					result = routeSearch.calculateDriveRoute(query);
					routeHandler.sendEmptyMessage(ROUTE_SEARCH_DRIVE_RESULT);
				} catch (AMapException e) {
					// The error text is attached as msg.obj; the handler shows a fixed network
					// message.
					Message msg = new Message();
					msg.what = ROUTE_SEARCH_ERROR;
					msg.obj = e.getErrorMessage();
					routeHandler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		});
		t.start();
	}


	private int getDrawable(String message) {
		int drawable;
		// The checks run in order and the first matching phrase wins, so an action containing both
		// "左转" and "掉头" gets turn_left; "直行" and unmatched text both map to turn_front.
		if (message.contains("左转")) {
			drawable = R.drawable.turn_left;
		} else if (message.contains("右转")) {
			drawable = R.drawable.turn_right;
		} else if (message.contains("右前方")) {
			drawable = R.drawable.turn_right2;
		} else if (message.contains("左前方")) {
			drawable = R.drawable.turn_left1;
		} else if (message.contains("掉头")) {
			drawable = R.drawable.turn_back;
		} else if (message.contains("直行")) {
			drawable = R.drawable.turn_front;
		} else {
			drawable = R.drawable.turn_front;
		}
		return drawable;
	}


	private void drawMarker() {
		// Marks the current location with the default icon and opens its info window right away.
		defaultMarker = mMap.addMarker(new MarkerOptions()
		.position(
				new LatLng(startPoint.getLatitude(), startPoint
						.getLongitude()))
				.title("您的位置").snippet("")
				.icon(BitmapDescriptorFactory.defaultMarker())
				.draggable(false));
		defaultMarker.showInfoWindow();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a dialog still showing when the activity is destroyed, for example if the user
		// leaves during a search.
		if (pd!=null) {
			pd.dismiss();
		}
	}

	private void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		if (result != null && result.getPaths() != null
				&& result.getPaths().size() > 0) {

			final DrivePath drivePath = result.getPaths()
					.get(0);
			// Clears all overlays, including the location marker from drawMarker, so only the new
			// route is drawn.
			mMap.clear();// 清理地图上的所有覆盖物
			drivingRouteOverlay = new DrivingRouteOverlay(
					this, mMap, result);
			drivingRouteOverlay.removeFromMap();
			drivingRouteOverlay.addMarkerLine();

			routeNav.setVisibility(View.VISIBLE);
			// A new route starts at its first step, so pre begins disabled and next enabled.
			routePre.setBackgroundResource(R.drawable.prev_disable);
			routeNext.setBackgroundResource(R.drawable.btn_route_next);
			data = new ArrayList<Map<String, Object>>();

			// Builds one row per step, for example a path of 3 steps gives 3 rows, each with
			// instruction text and an icon chosen from the step's action.
			for (int i = 0; i < drivePath.getSteps()
					.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("list_item", drivePath.getSteps().get(i).getInstruction());
				map.put("draw", getDrawable(drivePath
						.getSteps().get(i).getAction()));
				data.add(map);
			}
			// Keys are matched by position to the view ids below: "draw" fills ivFangxiang,
			// "list_item" fills tvTitle1.
			String[] from = new String[] { "draw", "list_item" };// 与适配器内的数据一一对应
			listViewAdapter = new SimpleAdapter(this, data,
					R.layout.listview_item_route, from, new int[] {
							R.id.ivFangxiang, R.id.tvTitle1 });
			route_message_listView
			.setAdapter(listViewAdapter);
			// routeNav was made visible above; when the instruction list is showing instead of the
			// map, it is hidden again to match btnOption's state.
			if (route_FrameLayout.getVisibility() == View.GONE) {
				routeNav.setVisibility(View.GONE);
			}

		}
	}
	
}
