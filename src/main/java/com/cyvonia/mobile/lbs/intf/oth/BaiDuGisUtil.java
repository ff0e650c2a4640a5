/*
 * Static helpers that return GisPoint results tagged with the BaiDu coordinate type; both public
 * methods end in correction_02, the 84 path reaching it through GaoDeGisUtil.correction.
 */
package com.cyvonia.mobile.lbs.intf.oth;

/**
 * 转换为百度坐标系
 */
class BaiDuGisUtil {

	/**
	 * Pi times 3000/180, about 52.36.
	 */
	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	/** WGS-84 转百度：先转国测局坐标，再转百度 */
	public static GisPoint correction_84(double dLong, double dLat) {
		GisPoint gcj = GaoDeGisUtil.correction(dLong, dLat);
		return correction_02(gcj.getLongitude(), gcj.getLatitude());
	}

	/** 国测局坐标（GCJ-02）转百度坐标（BD-09） */
	public static GisPoint correction_02(double dLong, double dLat) {
		// Works in polar form: z is the distance from 0,0 and theta the angle, z nudged by a sine
		// of the latitude and theta by a cosine of the longitude, each scaled by X_PI, then
		// converted back and shifted by fixed offsets; input 0,0 gives z of 0, so the result is
		// 0.0065, 0.006.
		double z = Math.sqrt(dLong * dLong + dLat * dLat) + 0.00002 * Math.sin(dLat * X_PI);
		double theta = Math.atan2(dLat, dLong) + 0.000003 * Math.cos(dLong * X_PI);
		GisPoint result = new GisPoint();
		result.setGcType(GisCoordinateType.BaiDu);
		result.setLongitude(z * Math.cos(theta) + 0.0065);
		result.setLatitude(z * Math.sin(theta) + 0.006);
		return result;
	}
}
