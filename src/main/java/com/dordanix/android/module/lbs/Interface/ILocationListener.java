package com.dordanix.android.module.lbs.Interface;

import com.dordanix.android.module.lbs.bean.LocationInfo;

/**
 * 定位结果监听。
 */
public interface ILocationListener {

	/**
	 * 收到定位结果
	 * 
	 * @param code 1：百度定位结果；2：GPS定位结果；0：定位失败
	 * @param info 定位信息，定位失败时也可能为空
	 */
	void onReceiveLocInfo(int code, LocationInfo info);
}
