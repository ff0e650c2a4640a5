/*
 * Computes millisecond timestamps for the first and the last instant of the current day in the
 * default time zone.
 */
package com.cyvonia.mobile.nigo.comeclose.utils;

import java.util.Calendar;

/**
 * 日期工具
 */
public class DateUtils {

	/** 今天 00:00:00.000 的毫秒数 */
	public static long getDayStartTime() {
		return today(0, 0, 0, 0);
	}

	/** 今天 23:59:59.999 的毫秒数 */
	public static long getDayEndTime() {
		return today(23, 59, 59, 999);
	}

	/**
	 * Starts from the current instant and overwrites only the time-of-day fields, so the date
	 * stays today's; for example (23, 59, 59, 999) gives the day's last millisecond.
	 */
	private static long today(int hour, int minute, int second, int millis) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, second);
		c.set(Calendar.MILLISECOND, millis);
		return c.getTimeInMillis();
	}
}
