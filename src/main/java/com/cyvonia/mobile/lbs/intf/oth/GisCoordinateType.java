package com.cyvonia.mobile.lbs.intf.oth;

/**
 * 地图坐标类型
 */
public enum GisCoordinateType {
	/** WGS-84坐标系 */
	WGS_84,
	/** 国测局坐标系 */
	GCJ_02,
	/** 百度坐标系 */
	BaiDu
}
