/*
 * Lets the user pick a map coordinate and hand it back to the calling activity. onCreate builds
 * the layout, title bar and map, then wires the marker, camera and zoom listeners. onResume starts
 * AMap location updates and onPause or onDestroy stop them. A fix becomes a Message for the
 * Handler, which places a "your position" marker once, centres the camera at zoom 12 and then
 * stops updates. Every camera move copies the camera target into markLatitude/markLongitude, and
 * the confirm button returns those as "latitude" and "longitude" extras with RESULT_OK.
 */
package com.cyvonia.njt.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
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
import com.cyvonia.njt.R;
import com.cyvonia.njt.util.AMapUtil;
import com.cyvonia.njt.util.Constants;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;

/**
 * 地图上定位
 */
public class PoiLocateActivity extends FragmentActivity implements
		AMap.OnMarkerClickListener, 
		AMap.OnMarkerDragListener,
		AMapLocationListener, 
		AMap.OnCameraChangeListener {
	
	private AMap aMap;
	private UiSettings mUiSettings;
	private ImageView zoomin_bt, zoomout_bt;
	private Marker defaultMarker;
	/**
	 * Marker for the located position. It is added at most once, because the Handler checks it for
	 * null before adding.
	 */
	private Marker locationdeMarker;

	/**
	 * Coordinate handed back on confirm. The location Handler and every camera change write it, so
	 * it follows the centre of the map.
	 */
	private double markLatitude;
	private double markLongitude;
	private TextView zywzTextView;
	private ImageView zywzImageView;
	
	/**
	 * Created lazily in enableMyLocation and set back to null whenever updates stop, so each
	 * resume starts from a fresh instance.
	 */
	private LocationManagerProxy mAMapLocManager = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		doinit();
	}
	
	private void doinit(){
		
		initParam();  
		initWidgets();
		initListeners();
		initUI();
	}
	
	private void initParam(){
	}
	
	private void initWidgets(){
		setContentView(R.layout.poi_locate_activity);
		
		ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		zywzTextView = (TextView) findViewById(R.id.zywzTextView);
		zywzImageView = (ImageView) findViewById(R.id.zywz);
		
		// The left button closes without setting a result; the right button returns the current
		// marked coordinate.
		TitleBarUtil.createTitleBar(this,
				rlTitleBar,
				"标记位置",
				"返回",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				},
				"确定",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The extras take markLatitude/markLongitude as they are at click time,
						// for example the camera target after the user has dragged the map.
						Intent data = new Intent();
						PoiLocateActivity.this.setResult(RESULT_OK, data);
						data.putExtra("longitude", markLongitude);
						data.putExtra("latitude", markLatitude);

						finish();
					}
				});
		
		// The map is fetched only while aMap is null, and setUpMap runs only if
		// AMapUtil.checkReady accepts the map.
		if (aMap == null) {
			aMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			if (AMapUtil.checkReady(this, aMap)) {
				setUpMap();
			}
		}
		zoomin_bt = (ImageView) findViewById(R.id.zoomin_bt);
		zoomout_bt = (ImageView) findViewById(R.id.zoomout_bt);
		// This runs after setUpMap, so the built-in zoom controls end up disabled and the two
		// image buttons below handle zooming.
		if (aMap != null) {
			mUiSettings = aMap.getUiSettings();
			mUiSettings.setZoomControlsEnabled(false);
		}
	}
	
	private void setUpMap() {
		aMap.getUiSettings().setZoomControlsEnabled(true);
	    aMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
	}

	
	/**
	 * aMap is used here without a null check, so this depends on initWidgets having obtained the
	 * map.
	 */
	private void initListeners(){
		aMap.setOnMarkerClickListener(this);
		aMap.setOnMarkerDragListener(this);
		aMap.setOnCameraChangeListener(this);
		
		zoomin_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Animates one zoom step over 1000 ms with no completion callback.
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
	
	private void initUI(){
		
		
	}

	/**
	 * Shows the snippet and opens the info window only for defaultMarker. Returning false leaves
	 * the map's default click handling in place.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		if (marker.equals(defaultMarker)) {
			UIUtil.showMsg(this, marker.getSnippet());
			marker.showInfoWindow();
		}
		return false;
	}

	@Override
	public void onMarkerDrag(Marker marker) {
		
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
		
	}

	/**
	 * Only logs the final position of defaultMarker; nothing is stored.
	 */
	@Override
	public void onMarkerDragEnd(Marker marker) {
		if (marker.equals(defaultMarker))
			Log.v("NJT", "onMarkerDragEnd: " + marker.getPosition().toString());
	}


    /**
     * The two views are inflated once, when the adapter is created, and refilled for each marker,
     * so the same view objects are returned every time.
     */
    class CustomInfoWindowAdapter implements AMap.InfoWindowAdapter {
        // 这个类是用来显示bubble用的
        private final View mWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
        private final View mContents = getLayoutInflater().inflate(R.layout.custom_info_contents, null);

        @Override
		public View getInfoWindow(Marker marker) {
			render(marker, mWindow);
			return mWindow;
		}

        @Override
		public View getInfoContents(Marker marker) {
			render(marker, mContents);
			return mContents;
		}

		/**
		 * Writes an empty string for a null title or snippet, so a reused view never shows the
		 * previous marker's text.
		 */
		private void render(Marker marker, View view) {
			String title = marker.getTitle();
			TextView titleUi = ((TextView) view.findViewById(R.id.title));
			if (title != null) {
				titleUi.setText(title);
			} else
				titleUi.setText("");

			String snippet = marker.getSnippet();
			TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
			if (snippet != null) {
				snippetUi.setText(snippet);
			} else
				snippetUi.setText("");
		}
    }

	
	/**
	 * Inflates the marker layout and fills its title and text fields, returning a new view on each
	 * call.
	 */
	public View getView(String title, String text) {
		View view = this.getLayoutInflater().inflate(R.layout.marker, null);
		TextView text_title = (TextView) view.findViewById(R.id.marker_title);
		TextView text_text = (TextView) view.findViewById(R.id.marker_text);
		text_title.setText(title);
		text_text.setText(text);
		return view;
	}
	
	/**
	 * Renders a view that is not attached to a window. Measuring with UNSPECIFIED lets the view
	 * take its own wanted size, layout places it at the origin with that size, and the drawing
	 * cache then holds the pixels returned as the Bitmap.
	 */
	public static Bitmap getViewBitmap(View addViewContent) {

	    addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
	            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

	    addViewContent.layout(0, 0,
	    		addViewContent.getMeasuredWidth(),
	    		addViewContent.getMeasuredHeight());

	    addViewContent.buildDrawingCache();
	    Bitmap cacheBitmap = addViewContent.getDrawingCache();

	    return cacheBitmap;
	}

	
	/**
	 * Registers this activity for "lbs" updates with the arguments 5000 and 1. Results arrive in
	 * onLocationChanged(AMapLocation).
	 */
	public void enableMyLocation()
	{
		if (mAMapLocManager == null) {
			mAMapLocManager = LocationManagerProxy.getInstance(this);
		}
		mAMapLocManager.requestLocationUpdates("lbs",
				5000, 1, this);
	}

	/**
	 * Removes updates and destroys the proxy before clearing the field. When no proxy exists, it
	 * only clears the field.
	 */
	public void disableMyLocation() {
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
			mAMapLocManager.destory();
		}
		mAMapLocManager = null;
	}
	
	/**
	 * Updates run only while the activity is in the foreground. Each resume starts a new request,
	 * so the next fix moves the camera again.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		this.enableMyLocation();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		this.disableMyLocation();
	}
	
	/**
	 * Performs the same teardown as disableMyLocation, before super.onDestroy.
	 */
	@Override
	protected void onDestroy() {
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
			mAMapLocManager.destory();
		}
		mAMapLocManager = null;
		super.onDestroy();
	}

	/**
	 * The android.location callbacks are empty; only the AMapLocation overload acts on fixes.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	/**
	 * Packs the fix into a Message, with the text in obj and the coordinates in its data Bundle,
	 * and posts it to the Handler. A null location sends nothing.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		Message msg = new Message();
		if (amapLocation != null) {
			
			Double geoLat = amapLocation.getLatitude();
			Double geoLng = amapLocation.getLongitude();
			Bundle locBundle = amapLocation.getExtras();
			String message = null;
			// With extras present, the fix's own coordinates are sent. Without extras, the
			// Zhengzhou constants are sent instead, with a failure text.
			if (locBundle != null) {
				String cCode = locBundle.getString("citycode");
				String desc = locBundle.getString("desc");
				message = "定位成功:(" + geoLng + "," + geoLat + ")" + "\n精    度    :"
						+ amapLocation.getAccuracy() + "米" + "\n定位方式:"
						+ amapLocation.getProvider() + "\n定位时间:"
						+ AMapUtil.convertToTime(amapLocation.getTime()) + "\n城市编码:"
						+ cCode + "\n位置描述:" + desc + "\n省:"
						+ amapLocation.getProvince() + "\n市："
						+ amapLocation.getCity() + "\n区(县)："
						+ amapLocation.getDistrict() + "\n城市编码："
						+ amapLocation.getCityCode() + "\n区域编码："
						+ amapLocation.getAdCode();
				
				msg.getData().putDouble("latitude", geoLat);
				msg.getData().putDouble("longitude", geoLng);
			} else {
				message = "定位失败，默认位置为郑州，请自行调整";
				
				msg.getData().putDouble("latitude", Constants.ZHENGZHOU.getLatitude());
				msg.getData().putDouble("longitude", Constants.ZHENGZHOU.getLongitude());
			}
			msg.obj = message;
			
			if (handler != null)
				handler.sendMessage(msg);
		}
		
	}
	
	/**
	 * Created on the thread that constructs the activity, so handleMessage runs there and can
	 * update views and the map.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			UIUtil.showMsg(PoiLocateActivity.this, (String)msg.obj);

			// The Zhengzhou defaults apply only if a key is missing. Both branches of
			// onLocationChanged put both keys.
			double latitude  = msg.getData().getDouble("latitude", Constants.ZHENGZHOU.getLatitude());
			double longitude = msg.getData().getDouble("longitude", Constants.ZHENGZHOU.getLongitude());
			
			markLatitude = latitude;
			markLongitude = longitude;
			
			zywzTextView.setVisibility(View.VISIBLE);
			zywzImageView.setVisibility(View.VISIBLE);
			
			zywzTextView.setText("拖动地图选择位置坐标,当前位置\n");
			// The marker is added only on the first handled fix; later fixes only move the camera.
			if (locationdeMarker == null) {
				locationdeMarker = aMap.addMarker(new MarkerOptions().position(
						new LatLng(latitude, longitude)).title("您的位置").snippet("")
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.poi_current_position))
						.draggable(false));
				locationdeMarker.showInfoWindow();
			}
				
			updateView(new LatLng(latitude, longitude));
			// Stops updates after this fix, so later fixes do not pull the camera away from the
			// user's drags until the next resume.
			disableMyLocation();
		}
	};

	/**
	 * Keeps the marked coordinate equal to the camera centre and displays it, longitude first.
	 */
	@Override
	public void onCameraChange(CameraPosition position) {
		markLatitude = position.target.latitude;
		markLongitude = position.target.longitude;

		
		zywzTextView.setText("拖动地图选择位置坐标  ,  当前位置： \n\t经度："+markLongitude+"纬度："+markLatitude);
		
	}
	
	/**
	 * Centres on poi at a fixed zoom of 12, without animation.
	 */
	private void updateView(LatLng poi) {
		CameraUpdate cameraUpdate;
		CameraPosition camerapoint = new CameraPosition.Builder().target(poi)
				.zoom(12).build();
		cameraUpdate = CameraUpdateFactory.newCameraPosition(camerapoint);
		changeCamera(cameraUpdate, null);
	}
	

	/**
	 * The callback argument is ignored; moveCamera jumps without animation.
	 */
	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		 aMap.moveCamera(update);
	}
	
}
