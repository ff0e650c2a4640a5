// Stand-in for the outside search-services SDK's LatLonPoint (com.amap.api.services.core): a point for searches and routes.
package com.amap.api.services.core;

public class LatLonPoint {
	private final double latitude;
	private final double longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** 两点间的球面距离，单位米 */
	public double distanceTo(LatLonPoint p) {
		double r = 6371000;
		double dLat = Math.toRadians(p.latitude - latitude);
		double dLon = Math.toRadians(p.longitude - longitude);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(latitude))
				* Math.cos(Math.toRadians(p.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	@Override
	public String toString() {
		return latitude + "," + longitude;
	}
}
