package com.dordanix.android.module.lbs.Interface;

import com.dordanix.android.module.lbs.LocationService;
import com.dordanix.android.module.lbs.bean.LocationInfo;
import com.dordanix.android.module.lbs.bean.LocationTimerTask;

/**
 * 位置请求接口：单次定位、最后一次位置、定时定位任务。
 */
public interface ILocation {

	/**
	 * 百度定位请求一次位置
	 */
	void request(ILocationListener result);

	/**
	 * 按定位方式请求一次位置
	 * 
	 * @param locationWay 1：百度优先；2：GPS优先；3：GPS；4：百度基站
	 */
	void request(int locationWay, ILocationListener resultListener);

	/**
	 * 本地存储的最后一次位置
	 */
	LocationInfo getLastKnowLocation();

	/**
	 * 注册定时定位任务，由handlerService接收每次的定位结果
	 */
	boolean regTimerTask(LocationTimerTask task,
			Class<? extends LocationService> handlerService);

	/**
	 * 删除定时定位任务
	 */
	boolean deleteTimerTask(Class<? extends LocationService> handlerService);
}
