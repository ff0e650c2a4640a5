// Stand-in for the outside map SDK's AMap controller (com.amap.api.maps): keeps markers, lines, camera and listeners and calls back; draws nothing.
package com.amap.api.maps;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	/** 初始视野与原 SDK 相同：北京，缩放级别 10 */
	private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
	private boolean myLocationEnabled;

	private InfoWindowAdapter infoWindowAdapter;
	private OnMarkerClickListener markerClickListener;
	private OnMarkerDragListener markerDragListener;
	private OnCameraChangeListener cameraChangeListener;
	private OnMapClickListener mapClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;

	/** 地图碎片的视图；弹窗视图放在其中，供界面读取 */
	private ViewGroup container;
	private Marker infoMarker;
	private View infoView;

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		markerDragListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.applyTo(camera);
		if (cameraChangeListener != null)
			cameraChangeListener.onCameraChange(camera);
	}

	/** 不做动画，直接移到终点后回调 */
	public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null)
			callback.onFinish();
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline line = new Polyline(options);
		polylines.add(line);
		return line;
	}

	/** 清除所有覆盖物 */
	public void clear() {
		hideInfoWindow(infoMarker);
		markers.clear();
		polylines.clear();
	}

	/**
	 * Every added marker is returned, whatever the camera shows, since nothing is drawn; AMap
	 * gives only the markers on screen.
	 */
	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public List<Polyline> getPolylines() {
		return new ArrayList<Polyline>(polylines);
	}

	/** 用户点击标记：监听器返回 false（或没有监听器）时按默认处理显示弹窗 */
	public void performMarkerClick(Marker marker) {
		// performMarkerClick, performMapClick and performMarkerDrag exist only in this stub, to
		// fire the callbacks a touch on a drawn map would.
		if (markerClickListener == null || !markerClickListener.onMarkerClick(marker))
			marker.showInfoWindow();
	}

	/** 用户点击地图空白处 */
	public void performMapClick(LatLng latLng) {
		if (mapClickListener != null)
			mapClickListener.onMapClick(latLng);
	}

	/** 用户拖动标记结束 */
	public void performMarkerDrag(Marker marker) {
		// Start, drag and end fire back to back with the position unchanged, because Marker here
		// cannot move, unlike AMap, where a drag moves it.
		if (markerDragListener == null || !marker.isDraggable())
			return;
		markerDragListener.onMarkerDragStart(marker);
		markerDragListener.onMarkerDrag(marker);
		markerDragListener.onMarkerDragEnd(marker);
	}

	public Marker getShownInfoWindowMarker() {
		return infoMarker;
	}

	/** 一次只显示一个弹窗：先问适配器的 getInfoWindow，再问 getInfoContents，都没有时用标题和摘要 */
	public void showInfoWindow(final Marker marker) {
		if (!markers.contains(marker))
			return;
		hideInfoWindow(infoMarker);
		View view = null;
		if (infoWindowAdapter != null) {
			view = infoWindowAdapter.getInfoWindow(marker);
			// A view from getInfoContents becomes the whole window here, without the default frame
			// AMap wraps around contents.
			if (view == null)
				view = infoWindowAdapter.getInfoContents(marker);
		}
		if (view == null && container != null && marker.getTitle() != null) {
			TextView text = new TextView(container.getContext());
			text.setText(marker.getSnippet() == null || marker.getSnippet().length() == 0
					? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
			view = text;
		}
		infoMarker = marker;
		infoView = view;
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (infoWindowClickListener != null)
						infoWindowClickListener.onInfoWindowClick(marker);
				}
			});
			addInfoView();
		}
	}

	public void hideInfoWindow(Marker marker) {
		if (marker == null || marker != infoMarker)
			return;
		if (infoView != null && infoView.getParent() == container && container != null)
			container.removeView(infoView);
		infoMarker = null;
		infoView = null;
	}

	public void removeMarker(Marker marker) {
		hideInfoWindow(marker);
		markers.remove(marker);
	}

	/** 由 SupportMapFragment 在视图建立和销毁时调用 */
	void attach(ViewGroup view) {
		if (container != null && infoView != null && infoView.getParent() == container)
			container.removeView(infoView);
		container = view;
		addInfoView();
	}

	private void addInfoView() {
		if (container == null || infoView == null)
			return;
		if (infoView.getParent() instanceof ViewGroup)
			((ViewGroup) infoView.getParent()).removeView(infoView);
		// The window is centred in the map frame, not anchored above its marker as AMap draws it.
		container.addView(infoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}
}
