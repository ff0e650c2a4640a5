// Stand-in for the outside map SDK's CameraUpdate (com.amap.api.maps): a camera move, applied to the map's current position.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
	private final LatLng target;
	private final Float zoom;
	private final float zoomBy;
	private final CameraPosition position;

	CameraUpdate(CameraPosition position, LatLng target, Float zoom, float zoomBy) {
		this.position = position;
		this.target = target;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
	}

	/** 以当前位置算出移动后的位置，缩放级别限于 3~20 */
	CameraPosition applyTo(CameraPosition now) {
		if (position != null)
			return clamp(position.target != null ? position : new CameraPosition(now.target,
					position.zoom, position.tilt, position.bearing));
		LatLng t = target != null ? target : now.target;
		float z = zoom != null ? zoom : now.zoom + zoomBy;
		return clamp(new CameraPosition(t, z, now.tilt, now.bearing));
	}

	private static CameraPosition clamp(CameraPosition p) {
		float z = Math.max(3f, Math.min(20f, p.zoom));
		return z == p.zoom ? p : new CameraPosition(p.target, z, p.tilt, p.bearing);
	}
}
