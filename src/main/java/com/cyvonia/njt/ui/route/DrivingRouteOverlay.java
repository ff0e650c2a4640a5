/*
 * Draws the first path of an AMap driving route on a map as translucent blue polylines, with a
 * start marker, a car marker at the start of each step after the first, and an end marker, then
 * lets the caller step through those markers' info windows. Each marker's title holds its step
 * index as text. That index keys markerMap, sets currentIndex, and is parsed back in
 * getInfoContents to build the bubble from that step's instruction. addMarkerLine must run before
 * the prev/next methods, since only it fills markerMap; removeFromMap clears the map and resets
 * the index.
 */
package com.cyvonia.njt.ui.route;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.cyvonia.njt.R;
import com.cyvonia.njt.util.AMapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrivingRouteOverlay implements AMap.OnMarkerClickListener,
		AMap.InfoWindowAdapter {
	private Context mContext;
	private DriveRouteResult drivePath;
	private AMap mMap;
	private List<DriveStep> steps;
	/**
	 * Keys run from 1 to steps.size(); the start marker (index 0) is never stored, so lookups for
	 * 0 return null.
	 */
	private Map<Integer, Marker> markerMap;
	/**
	 * Ranges from 0 (start) to steps.size() (end marker).
	 */
	private int currentIndex = 0;
	/**
	 * Static, so the zoom level is shared by every instance.
	 */
	private static int zoomLevel = 15;

	public DrivingRouteOverlay(Context context, AMap amap,
			DriveRouteResult path) {
		mContext = context;
		mMap = amap;
		drivePath = path;
		List<DrivePath> drivePaths = path.getPaths();
		// Only the first path is used; an empty path list makes get(0) throw here.
		steps = drivePaths.get(0).getSteps();
		// After this, AMap asks this object for the contents of every info window on the map, not
		// only this route's.
		mMap.setInfoWindowAdapter(this);
		markerMap = new HashMap<Integer, Marker>();
	}

	/**
	 * 添加行车路线覆盖物
	 */
	public void addMarkerLine() {
		try {
			if (mMap != null) {
				// Titled "0" so getInfoContents shows step 0's instruction for the start point.
				Marker startMarker = mMap.addMarker(new MarkerOptions()
						.position(
								new LatLng(drivePath.getStartPos()
										.getLatitude(), drivePath.getStartPos()
										.getLongitude()))
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.start)).title("0"));
				startMarker.showInfoWindow();
				for (int i = 0; i < steps.size(); i++) {
					// Step 0 gets no car marker because the start marker already stands for it.
					if (i != 0) {
						steps.get(i).getPolyline();
						BitmapDescriptor icons = BitmapDescriptorFactory
								.fromResource(R.drawable.car);
						// Placed on the step's first polyline point and titled with its index,
						// e.g. the third step gets title "2" and map key 2.
						Marker temp = mMap.addMarker(new MarkerOptions()
								.position(
										new LatLng(steps.get(i).getPolyline()
												.get(0).getLatitude(), steps
												.get(i).getPolyline().get(0)
												.getLongitude())).icon(icons)
								.anchor(0.5f, 0.5f).title(i + ""));
						markerMap.put(i, temp);
					}
					// Every step, including step 0, contributes a polyline.
					mMap.addPolyline(new PolylineOptions()
							.addAll(convertArrList(steps.get(i).getPolyline()))
							.color(Color.argb(180, 54, 114, 227)).width(20.9f));
				}
				// Titled steps.size(), e.g. "5" for five steps, which getSpannedInfo turns into
				// the arrival text.
				Marker targerMarker = mMap.addMarker(new MarkerOptions()
						.position(
								new LatLng(drivePath.getTargetPos()
										.getLatitude(), drivePath.getTargetPos()
										.getLongitude()))
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.end))
						.title(steps.size() + ""));
				markerMap.put(steps.size(), targerMarker);
			}
		} catch (Exception e) {
			// Any failure stops drawing midway; overlays already added stay on the map.
			e.printStackTrace();
		}
	}

	/**
	 * 去除驾车线路覆盖物
	 */
	public void removeFromMap() {
		currentIndex = 0;
		// Clears every overlay on the map, including ones not drawn by this class.
		mMap.clear();
	}

	/**
	 * 获取前移弹出标志
	 * 
	 */
	public boolean showPrePopInfo() {
		Log.e("ceshi shuj u ", currentIndex + "");
		// At index 1 this moves to 0, which has no map entry, so the camera stays put and false is
		// returned.
		if (currentIndex > 0) {
			currentIndex--;
			Marker merker = markerMap.get(currentIndex);
			if (merker != null) {
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(merker.getPosition(), zoomLevel));
				merker.showInfoWindow();
			}
		}

		// True while earlier steps remain.
		return currentIndex != 0;
	}

	/**
	 * 获取后移弹出标志
	 * 
	 */
	public boolean showNextPopInfo() {
		// E.g. with five steps, moving from 4 to 5 shows the end marker and returns false.
		if (currentIndex < steps.size()) {
			currentIndex++;
			Marker merker = markerMap.get(currentIndex);
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(merker.getPosition(), zoomLevel));
			merker.showInfoWindow();

		}
		return currentIndex != steps.size();
	}

	/**
	 * 点击覆盖物时显示弹窗并记录当前序号
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		marker.showInfoWindow();
		// Keeps prev/next navigation in step with the clicked marker; returning false lets the map
		// also run its default click handling.
		currentIndex = Integer.parseInt(marker.getTitle());
		return false;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Returning null makes the map use getInfoContents inside its default window frame.
		return null;
	}

	/**
	 * 获取弹窗view
	 * 
	 */
	public View getInfoView(Context cnt, int index) {
		LinearLayout ll_parents = null;
		// Any index outside 0..steps.size() yields null.
		if (index >= 0 && index <= steps.size()) {
			ll_parents = new LinearLayout(cnt);
			ll_parents.setOrientation(LinearLayout.VERTICAL);
			ll_parents
					.setBackgroundResource(R.drawable.custom_info_bubble);
			LinearLayout ll_child1 = new LinearLayout(cnt);
			ll_child1.setOrientation(LinearLayout.HORIZONTAL);
			ll_child1.setGravity(Gravity.AXIS_PULL_BEFORE);
			TextView titleVw = new TextView(cnt);
			// Splits at the first newline: the part before it becomes the title, and the rest goes
			// below a one-pixel grey divider.
			String[] spannedInfos = getSpannedInfo(index).toString()
					.split("\\n", 2);
			titleVw.setTextColor(Color.BLACK);
			titleVw.setText(AMapUtil.stringToSpan(spannedInfos[0]));
			titleVw.setPadding(3, 0, 0, 3);
			ll_child1.addView(titleVw, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			TextView backgroud = new TextView(cnt);
			backgroud.setBackgroundColor(Color.rgb(165, 166, 165));
			backgroud.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
			LinearLayout ll_child3 = new LinearLayout(cnt);
			ll_child3.setOrientation(LinearLayout.VERTICAL);
			TextView titleVwdown = new TextView(cnt);
			if (spannedInfos.length == 2) {
				ll_child3.addView(backgroud,
						new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, 1));
				titleVwdown.setText(AMapUtil.stringToSpan(spannedInfos[1]));
				titleVwdown.setTextColor(Color.rgb(82, 85, 82));
				ll_child3.addView(titleVwdown,
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));

			}
			// Added to the layout empty.
			LinearLayout ll_child2 = new LinearLayout(cnt);
			ll_child2.setOrientation(LinearLayout.HORIZONTAL);
			ll_child2.setGravity(Gravity.CENTER_HORIZONTAL);
			ll_parents.addView(ll_child1, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			ll_parents.addView(ll_child3, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			ll_parents.addView(ll_child2, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

		}

		return ll_parents;
	}

	@Override
	public View getInfoContents(Marker marker) {
		int index_bus;
		try {
			// A title that isn't a number falls back to step 0.
			index_bus = Integer.parseInt(marker.getTitle());
		} catch (NumberFormatException e) {
			index_bus = 0;
			e.printStackTrace();
		}
		Log.e("1111111111", "@@@@+" + index_bus);

		return getInfoView(mContext, index_bus);
	}

	/**
	 * 获取弹窗信息
	 * 
	 */
	public Spanned getSpannedInfo(int index) {
		// The end-marker index shows "到达" followed by the last step's road.
		if (index == steps.size()) {
			StringBuffer buf = new StringBuffer();
			buf.append("到达").append(
					steps.get(steps.size() - 1).getRoad());
			return AMapUtil.stringToSpan(buf.toString());
		} else {
			return getCarInfo(index);
		}

	}

	/**
	 * 车行方式、路线
	 * 
	 */
	public Spanned getCarInfo(int index) {
		DriveStep sss = steps.get(index);
		String content;
		// Both branches choose the instruction, so the action text is not shown.
		if (!AMapUtil.IsEmptyOrNullString(sss.getInstruction())
				&& !AMapUtil.IsEmptyOrNullString(sss.getAction())) {
			content = sss.getInstruction();
		} else {
			content = sss.getInstruction();
		}
		content = AMapUtil.colorFont(content, "#808080");
		content = content +AMapUtil
				.makeHtmlNewLine();
		// Breaks the text after "行驶" and prefixes the remainder with " 大约", so "…行驶500米" becomes
		// "…行驶", a newline, then " 大约500米"; getInfoView later splits it on that newline.
		String[] temp = content.split("行驶");
		if(temp.length > 1){
			content = temp[0] + "行驶" + "\n" + String.format("%s%s", " 大约",
					temp[1]);
		}
		
		return AMapUtil.stringToSpan(content);
	}

	/**
	 * 转换经纬度数组
	 */
	private ArrayList<LatLng> convertArrList(List<LatLonPoint> shapes) {
		ArrayList<LatLng> lineShapes = new ArrayList<LatLng>();
		for (LatLonPoint point : shapes) {
			// Each point is copied through the search-package LatLonPoint into a map LatLng with
			// the same coordinates.
			LatLng latLngTemp = SearchPointConvert(new com.amap.api.search.core.LatLonPoint(
					point.getLatitude(), point.getLongitude()));
			lineShapes.add(latLngTemp);
		}
		return lineShapes;
	}

	/**
	 * 转换LatLon函数
	 */
	private LatLng SearchPointConvert(
			com.amap.api.search.core.LatLonPoint latLonPoint) {
		LatLng latLng = new LatLng(latLonPoint.getLatitude(),
				latLonPoint.getLongitude());
		return latLng;
	}
}
