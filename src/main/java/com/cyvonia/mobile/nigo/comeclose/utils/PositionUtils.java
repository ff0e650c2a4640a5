package com.cyvonia.mobile.nigo.comeclose.utils;

public final class PositionUtils {
	private PositionUtils(){}

	
	/**
	 * @param lon1	第一个点的经度
	 * @param lat1	第一个点的纬度
	 * @param lon2	第二个点的经度
	 * @param lat2	第二个点的纬度
	 * @return	返回距离(单位:km/千米)
	 */
	public static double pointSpace(double lon1 , double lat1, double lon2, double lat2){
		return Math.hypot((lon1 - lon2) * 111.0 * Math.cos(Math.toRadians((lat1 + lat2) / 2.0)), (lat1 - lat2) * 110.0);
	}
}
