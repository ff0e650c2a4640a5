// Stand-in for the outside map SDK's BitmapDescriptorFactory (com.amap.api.maps.model): icons by drawable id; nothing is decoded.
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId);
	}

	public static BitmapDescriptor defaultMarker() {
		return new BitmapDescriptor(0);
	}
}
