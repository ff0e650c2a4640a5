// Stand-in for the outside map SDK's BitmapDescriptor (com.amap.api.maps.model): names a marker icon (a drawable id, 0 for the default pin).
package com.amap.api.maps.model;

public final class BitmapDescriptor {
	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
