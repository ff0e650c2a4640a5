/*
 * Describes one scheduled positioning job, with its daily window, the interval between runs and
 * the positioning mode, carried as a Serializable value.
 */
package com.dordanix.android.module.lbs.bean;

import java.io.Serializable;

/**
 * 定时定位任务，通过Intent的"task"传给LocationService。
 */
public class LocationTimerTask implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 开始时间，JqydDateUtil.timeToLong("HH:mm")的毫秒值 */
	private long startTime;
	/** 结束时间，同上 */
	private long endTime;
	/** 间隔时间（分钟） */
	private int period;
	/** 定位方式 1：百度优先；2：GPS优先；3：GPS；4：百度基站 */
	private int locationWay;

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	/**
	 * JqydDateUtil.outOfPeriod treats a period of zero or less as "report now", and
	 * getNextTurnTime treats it as one minute.
	 */
	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public int getLocationWay() {
		return locationWay;
	}

	public void setLocationWay(int locationWay) {
		this.locationWay = locationWay;
	}
}
