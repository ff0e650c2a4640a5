/*
 * Shows a set of position records, received as the serializable "locList" extra, on an AMap map.
 * onCreate gets the map from the layout's fragment, then addMarkersToMap places a marker for each
 * usable record. When the list does not hold exactly one record, it also joins the markers with a
 * red line, and it centres the camera on the first placed point. The point field is shared between
 * marker placement and the camera step; if nothing is placed it stays null, and a toast is shown
 * instead of a camera move. Map listeners are registered after the markers and cleared again on
 * the first Back press.
 */
package com.cyvonia.njt.son;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.amap.api.location.core.GeoPoint;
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
import com.amap.api.maps.model.PolylineOptions;
import com.cyvonia.mobile.nigo.comeclose.bean.app.gps.UserPositionBean;
import com.cyvonia.njt.R;
import com.cyvonia.njt.util.DateUtil;
import com.cyvonia.njt.util.UIUtil;

import java.util.ArrayList;

public class Gzgj extends FragmentActivity implements
		AMap.OnMarkerClickListener, AMap.OnMapClickListener,
		AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {
	/**
	 * Set only when the map fragment returns a map; onCreate stops before reading the extra when
	 * it is null.
	 */
	private AMap aMap;
	/**
	 * First placed point; it is both the camera target and the test for whether anything was
	 * drawn.
	 */
	private LatLng point;
	/**
	 * Zoom used for the single camera move in updateView.
	 */
	private static int zoomLevel = 15;
	GeoPoint beginGeoPoint;
	GeoPoint endGeoPoint;
	GeoPoint gp;
	ArrayList<UserPositionBean> tracks = null;
	ArrayList<UserPositionBean> trackArrayList = null;
	UserPositionBean trackbegin;
	UserPositionBean trackend;
	String begContent = "";
	String endContent = "";
	private String placeNameShow;
	View popView;

	@Override
	protected void onCreate(Bundle arg0) {
	    super.onCreate(arg0);// 必须要写
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.wzcx);
	    
		FragmentManager fm = getSupportFragmentManager();
		SupportMapFragment map = (SupportMapFragment) fm
				.findFragmentById(R.id.mylocationview);
		aMap = map.getMap();
		if (aMap == null) {
			UIUtil.showMsg(Gzgj.this, "初始化失败");
			return;
		}
		Intent intent = new Intent();
		tracks = (ArrayList<UserPositionBean>) getIntent()
				.getSerializableExtra("locList");
		setUpMap();
		
	}
	private void setUpMap() {
		addMarkersToMap();
		mapUISetting();
	}

	private void mapUISetting() {
		UiSettings aUiSettings = aMap.getUiSettings();
		aUiSettings.setScaleControlsEnabled(true);
		aUiSettings.setZoomControlsEnabled(true);
	}

	/**
	 * Builds a marker for each record whose coordinates are not both zero, titled with the user
	 * name, with a snippet built as HTML and then flattened to plain text by Html.fromHtml. An
	 * empty list also takes this branch, which draws an empty line and leaves point null.
	 */
	@SuppressLint("NewApi")
	private void addMarkersToMap() {
		if (tracks.size() != 1) {
			ArrayList<LatLng> poiList = new ArrayList<LatLng>();
			for (UserPositionBean track : tracks) {
				String addtime = DateUtil.getTimeStamp(track.getCreateDate(),"MM/dd HH:mm");
				Double lon = track.getLongitude();
				Double lat = track.getLatitude();
				if (!(lon == 0 && lat == 0)) {
					if (track.getContent() == null) {
						placeNameShow = "";
					} else {
						// Long place text is broken into 10-character pieces by splitStr before it
						// goes into the snippet.
						placeNameShow = splitStr(track.getContent(), 10);
					}
					begContent = "时间：" + addtime + "<br>" + "经度："
							+ track.getLongitude() + "</br>" + "<br>" + "纬度："
							+ track.getLatitude() + "</br>" + "<br>" + "详情："
							+ placeNameShow + "</br>";
					LatLng ll = new LatLng(lat, lon);
					poiList.add(ll);
					// Only the first valid record sets the camera target; later ones just add
					// markers and line vertices.
					if (point == null) {
						point = ll;
					}
					addMarker(ll, "目标名称：" + track.getUserName(), Html
							.fromHtml(begContent).toString());
				}
			}
			// Vertices follow list order, so the line connects points in the order the records
			// arrived, and skipped records are left out of it.
			drawLine(poiList);
		} else {
			UserPositionBean position = (UserPositionBean) tracks.get(0);
			Double lon = position.getLongitude();
			Double lat = position.getLatitude();
			// Here a point is skipped if either coordinate is zero. The snippet markup is converted
			// to plain text, as above.
			if (lon != 0 && lat != 0) {
				String addtime =DateUtil.getTimeStamp( position.getCreateDate(),"MM/dd HH:mm");
				begContent = "时间：" + addtime + "</br>" + "<br>" + "经度："
						+ position.getLongitude() + "</br>" + "<br>" + "纬度："
						+ position.getLatitude() + "</br>" + "<br>" + "详情："
						+ position.getContent() + "</br>";
				point = new LatLng(lat, lon);
				addMarker(point, position.getUserName(), Html
						.fromHtml(begContent).toString());
			}
		}
		updateView(point);
		registerListener();
	}

	private void registerListener() {
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
	}

	private void releaseListener() {
		if (aMap == null) {
			return;
		}
		aMap.setOnMapClickListener(null);
		aMap.setOnMarkerClickListener(null);
		aMap.setOnInfoWindowClickListener(null);
		aMap.setInfoWindowAdapter(null);
	}
	/**
	 * Moves straight to the given point at zoom 15 with a 45 degree tilt and north-up bearing. It
	 * tests the field point, but addMarkersToMap passes point in as poi, so both hold the same
	 * value here.
	 */
	private void updateView(LatLng poi) {
		if (point != null) {
			CameraPosition camerapoint = (new CameraPosition.Builder())
					.target(poi).zoom(zoomLevel).bearing(0).tilt(45).build();
			changeCamera(CameraUpdateFactory.newCameraPosition(camerapoint),
					null);
		} else {
			Toast.makeText(this, "没有可显示的轨迹信息", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The callback argument is ignored; moveCamera applies the update at once, with no animation.
	 */
	private void changeCamera(CameraUpdate update,
			AMap.CancelableCallback callback) {
		aMap.moveCamera(update);
	}
	private void addMarker(LatLng poi, String title, String snippet) {
		Marker startMarker = aMap
				.addMarker(new MarkerOptions()
						.position(poi)
						.icon(BitmapDescriptorFactory.defaultMarker())
						.title(title)
						.snippet(snippet));
		// Each marker's info window is opened as soon as the marker is added.
		startMarker.showInfoWindow();
	}
	private void drawLine(ArrayList<LatLng> poiList) {
		aMap.addPolyline(new PolylineOptions().addAll(poiList).color(Color.RED)
				.width(5));
	}

	/**
	 * Returning null from both adapter methods leaves the map's default info window, built from
	 * title and snippet, in use.
	 */
	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}
	@Override
	public View getInfoWindow(Marker arg0) {
		return null;
	}

	/**
	 * Clicking an open info window closes it.
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		if (marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
		}
	}
	/**
	 * Listeners are detached on the first Back press only; super still handles the key, so the
	 * activity finishes as usual.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			releaseListener();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Returning false lets the map run its default marker-click handling.
	 */
	@Override
	public boolean onMarkerClick(Marker arg0) {
		return false;
	}
	@Override
	public void onMapClick(LatLng arg0) {
	}
	/**
	 * Breaks str into pieces of lenth characters, each wrapped as "</br>" + piece + "<br>";
	 * strings of lenth or fewer characters are returned unchanged. Example: 25 characters with
	 * lenth 10 gives countRow 2, so the pieces cover 0–10, 10–20 and 20–25.
	 */
	@SuppressLint("NewApi")
	private String splitStr(String str, int lenth) {
		StringBuffer sbBuffer = new StringBuffer();
		String tempStr;
		int countRow;
		if (str.length() <= lenth) {
			sbBuffer.append(str);
		} else {
			countRow = str.length() / lenth;
			for (int i = 0; i <= countRow; i++) {
				sbBuffer.append("</br>");
				if (lenth <= str.length() && i != countRow) {
					tempStr = str
							.substring(i * lenth, lenth * (i + 1));
				} else {
					tempStr = str.substring(i * lenth, str.length());
				}
				sbBuffer.append(tempStr);
				sbBuffer.append("<br>");
			}
		}
		return sbBuffer.toString();
	}
}
