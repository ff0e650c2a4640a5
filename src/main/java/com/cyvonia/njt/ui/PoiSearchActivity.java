/*
 * Shows a map centred on the user's position and offers a list of nearby-place types to search. On
 * create it requests a fix from LocationClient; the callback stores the fix in the fields and in
 * MyApp, adds a "your position" marker and centres the camera at zoomLevel. Touching the search
 * box or that marker opens the type dialog, and isClicked blocks a second opening until the dialog
 * is dismissed. Choosing an entry starts PoiSearchResultActivity with the entry's index as "id"
 * plus the coordinates; if no fix has arrived, the Zhengzhou constants are used instead.
 */
package com.cyvonia.njt.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.baidu.location.BDLocation;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.util.AMapUtil;
import com.cyvonia.njt.util.Constants;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.DialogWithList;
import com.dordanix.android.module.lbs.Interface.ILocationListener;
import com.dordanix.android.module.lbs.LocationClient;
import com.dordanix.android.module.lbs.bean.LocationInfo;

import java.util.Observable;
import java.util.Observer;

/**
 * 地图周边POI信息搜寻
 */
public class PoiSearchActivity extends BaseActivity implements Observer, AMap.OnMarkerClickListener{

	private Context context = this;
	private OptsharepreInterface sharePre;
	private EditText etKeys;
	/**
	 * Zoom used by updateView. Being static, it is shared by every instance.
	 */
	private static int zoomLevel = 10;
	/**
	 * Stays 0 until a fix arrives or doEtKeysClick applies the Zhengzhou fallback.
	 */
	private double latitude = 0;
	private double longitude =0;

	private ImageButton btnLocate;//定位按钮
	/**
	 * Set only in the location callback and never reset, so once it is true the fallback no longer
	 * applies.
	 */
	private boolean isLocated = false;//是否定位成功
	/**
	 * True while the type dialog is open; the dismiss listener resets it.
	 */
	private boolean isClicked = false;  //是否已点击键盘弹出搜索框
	
	private AMap aMap;
	private UiSettings mUiSettings;
	private ImageView zoomin_bt, zoomout_bt;
	private Marker defaultMarker;
	private final String[] strsPoiTypes = Constants.strPoiTypes;
	private DialogWithList.Builder dialog = null;
	private MyApp application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doinit();
	}

	private void doinit() {
		initParam();
		initWidgets();
		initListener();
		initUI();
	}

	private void initParam() {
		sharePre = new OptsharepreInterface(this);
		application = (MyApp)getApplicationContext();
	}

	private void initWidgets() {
		setContentView(R.layout.poi_search_activity);

		dialog = new DialogWithList.Builder(this);
		dialog.setTitle("搜索周边");

		dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		// which is the index of the tapped entry in strsPoiTypes and is passed as "id". The
		// coordinates are read at tap time, so they hold either the last fix or the fallback.
		dialog.setItems(strsPoiTypes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClass(PoiSearchActivity.this,
								PoiSearchResultActivity.class);
						intent.putExtra("id", which);
						intent.putExtra("latitude", latitude);
						intent.putExtra("longitude", longitude);
						startActivity(intent);
						dialog.dismiss();
					}
				});

		if (aMap == null) {
			aMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			if (AMapUtil.checkReady(this, aMap)) {
				setUpMap();
			}
		}
		
		btnLocate = (ImageButton) findViewById(R.id.btnLocate);
		etKeys = (EditText) findViewById(R.id.etKeys);
		zoomin_bt = (ImageView) findViewById(R.id.zoomin_bt);
		zoomout_bt = (ImageView) findViewById(R.id.zoomout_bt);
		// setUpMap turned the built-in zoom controls on; this turns them off again so the image
		// buttons handle zooming.
		if (aMap != null) {
			mUiSettings = aMap.getUiSettings();
			mUiSettings.setZoomControlsEnabled(false);
		}
		
		etKeys.setHint("机手/合作社/加油站/维修点");
	}

	private void initListener() {

		// Clears isClicked whether the dialog closes through the cancel button or after a
		// selection, so it can be opened again.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				isClicked = false;
			}
		});

		

		btnLocate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The previous marker is removed first because drawMarker adds a new marker each
				// time and keeps only the latest in defaultMarker.
				if (defaultMarker != null)
					defaultMarker.remove();
				setUpBaiduLocation();
			}
		});

		// Returning true consumes every touch, so the EditText never handles it itself. Only
		// ACTION_UP reacts, by opening the type list.
		etKeys.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// 单击搜索关键字输入框，弹出周边搜索类型列表
					if (!isClicked) {
						doEtKeysClick();
					}
					break;
				}
				return true;
			}
		});
		
		zoomin_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				aMap.animateCamera(CameraUpdateFactory.zoomIn(), 1000, null);
			}
		});

		zoomout_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				aMap.animateCamera(CameraUpdateFactory.zoomOut(), 1000, null);
			}
		});
	}

	private void initUI() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etKeys.getWindowToken(), 0);
		
		//初始化定位界面UI
		if(!isLocated)
		{
			// Requests a fix at start-up if none has been received yet.
			setUpBaiduLocation();
		}
	}

	/**
	 * Each call creates a new LocationClient for one request. The callback copies province, city
	 * and coordinates into MyApp and the coordinates into the fields, then draws the marker.
	 */
	private void setUpBaiduLocation(){
		LocationClient client = new LocationClient(context);
		client.request(new ILocationListener() {
			
			@Override
			public void onReceiveLocInfo(int locType, LocationInfo loc) {
				isLocated = true;
				application.setProvince(loc.getProvince());
				application.setCity(loc.getCity());
				application.setLat(loc.getLat());
				application.setLon(loc.getLon());
				latitude = loc.getLat();
				longitude = loc.getLon();
				drawMarker();
			}
		});
	}
	
	private void setUpMap() {
		aMap.getUiSettings().setZoomControlsEnabled(true);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		// The my-location layer stays off, so the position appears only through the marker drawn
		// by drawMarker.
		aMap.setMyLocationEnabled(false);
		aMap.setOnMarkerClickListener(this);
	}

	/**
	 * With no fix, the coordinates are overwritten with Zhengzhou and the user is told before the
	 * dialog opens; a later fix replaces them.
	 */
	protected void doEtKeysClick(){
		isClicked = true;
		if (!isLocated) {
			UIUtil.showMsg(
					PoiSearchActivity.this,
					"未找到位置信息，您可以重新定位，也可以按默认地点[郑州]进行周边查询");
			latitude = Constants.ZHENGZHOU.getLatitude();
			longitude = Constants.ZHENGZHOU.getLongitude();
		} 
		
		dialog.create().show();
	}

	/**
	 * Expects data to be a BDLocation. It copies the coordinates into the fields and, as strings,
	 * into preferences, and updates only the province in MyApp. It neither draws a marker nor sets
	 * isLocated.
	 */
	@Override
	public void update(Observable observable, Object data) {
		
		BDLocation loc = (BDLocation) data;
		latitude = loc.getLatitude();
		longitude = loc.getLongitude();
		application.setProvince(loc.getProvince());
		this.sharePre.putPres(
				"PREFERENCE_KEY_LATITUDE",
				String.valueOf(latitude));
		this.sharePre.putPres(
				"PREFERENCE_KEY_LONGITUDE",
				String.valueOf(longitude));
		UIUtil.showMsg(this, "定位成功");
		
	}


	/**
	 * Adds the marker, moves the camera to it, then opens its info window.
	 */
	private void drawMarker() {
		LatLng point = new LatLng(latitude, longitude);
		defaultMarker = aMap.addMarker(new MarkerOptions().position(point)
				.title("您的位置").snippet("您的位置")
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.position_loc_unpress))
				.draggable(false));
		updateView(point);
		defaultMarker.showInfoWindow();
	}
	

	
	private void updateView(LatLng poi) {
		CameraUpdate cameraUpdate;
		CameraPosition camerapoint = new CameraPosition.Builder().target(poi)
				.zoom(zoomLevel).build();
		cameraUpdate = CameraUpdateFactory.newCameraPosition(camerapoint);
		changeCamera(cameraUpdate, null);
	}
	

	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		 aMap.moveCamera(update);
	}
	
	
	/**
	 * Only defaultMarker opens the dialog. The method returns true for every marker, so the click
	 * counts as handled.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		
		if (marker.equals(defaultMarker)) {
			if (!isClicked) {
				doEtKeysClick();
			}
		}
		return true;
	}

	
	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
