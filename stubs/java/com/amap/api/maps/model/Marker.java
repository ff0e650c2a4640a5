// Stand-in for the outside map SDK's Marker (com.amap.api.maps.model): a point kept by the map; its info window is the adapter's view.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Marker {
	private final AMap map;
	private final LatLng position;
	private final BitmapDescriptor icon;
	private final boolean draggable;
	private String title;
	private String snippet;

	public Marker(AMap map, MarkerOptions options) {
		this.map = map;
		position = options.position;
		icon = options.icon;
		draggable = options.draggable;
		title = options.title;
		snippet = options.snippet;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSnippet() {
		return snippet;
	}

	public boolean isDraggable() {
		return draggable;
	}

	/** 图标的 drawable id，默认图标为 0 */
	public int getIconResId() {
		return icon == null ? 0 : icon.resId;
	}

	public void showInfoWindow() {
		map.showInfoWindow(this);
	}

	public void hideInfoWindow() {
		map.hideInfoWindow(this);
	}

	public boolean isInfoWindowShown() {
		return map.getShownInfoWindowMarker() == this;
	}

	public void remove() {
		map.removeMarker(this);
	}
}
