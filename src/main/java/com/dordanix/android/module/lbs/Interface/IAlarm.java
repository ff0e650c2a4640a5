package com.dordanix.android.module.lbs.Interface;

/**
 * 定时检查监听：每次定时检查后回调，告知本次是否可以定位。
 */
public interface IAlarm {

	/**
	 * @param flag true：本次可以定位上报；false：本次不定位，等待下次闹钟
	 */
	void isExecute(boolean flag);
}
