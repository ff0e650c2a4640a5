/*
 * Formats dates and maps local clock times onto minute counts, so that scheduled reporting can
 * tell which turn a moment falls in. timeToLong and longToIntForHisUpTime turn "HH:mm" strings and
 * millisecond times into local minutes since the epoch. outOfPeriod compares the turn of the last
 * report with the turn of now, and getNextTurnTime finds the start of the next turn.
 */
package com.dordanix.android.module.lbs.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 定位模块的日期工具类。
 * 定时上报按"轮次"进行：每天从开始时间起，每隔间隔时间为一轮（分钟计），例如开始时间00:00、间隔5分钟时，
 * 00:00、00:05、00:10……各开始一轮。
 */
public class JqydDateUtil {

	private static final int DAY_MINUTES = 24 * 60;

	/** yyyy-MM-dd，用于日志文件名 */
	public static String getDateDayOne(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/** yyyyMMdd */
	public static String getDateDayTwo(Date date) {
		return new SimpleDateFormat("yyyyMMdd").format(date);
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String getDateSecOne(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	/** HH:mm */
	public static String getHourMin(Date date) {
		return new SimpleDateFormat("HH:mm").format(date);
	}

	/**
	 * 把"HH:mm"转换为1970-01-01当天该时刻（本地时区）的毫秒数，与TimingLocating比较当前时刻的方式一致。
	 * "24:00"得到次日00:00。无法解析时返回0（即不限时段）。
	 */
	public static long timeToLong(String hourMin) {
		try {
			return new SimpleDateFormat("HH:mm").parse(hourMin).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static Calendar getCalendarFromLong(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		return c;
	}

	/**
	 * 毫秒数转换为自1970-01-01 00:00（本地时区）起的分钟数。
	 * timeToLong得到的时刻转换后即为当天的分钟数，例如"08:30"为510。
	 */
	public static int longToIntForHisUpTime(long time) {
		// Adding the zone offset makes the count local. In UTC+8, timeToLong("08:30") is 1,800,000
		// ms; adding 28,800,000 and dividing by 60,000 gives 510. Math.floor rounds negative
		// values down, so -30,000 ms gives -1 rather than 0.
		long local = time + TimeZone.getDefault().getOffset(time);
		return (int) Math.floor(local / 60000.0);
	}

	/**
	 * 判断上次上报时间是否在当前轮次内。
	 * 
	 * @param startTime 开始时间（分钟）
	 * @param period 间隔时间（分钟）
	 * @param hisTime 上次上报时间（longToIntForHisUpTime得到的分钟数）
	 * @return 0：立即上报（间隔无效或上次上报时间晚于当前时间）；
	 *         -1：本轮已上报，等待下一轮；
	 *         1：本轮尚未上报，本次上报并在下一轮再上报
	 */
	public static int outOfPeriod(int startTime, int period, int hisTime) {
		int now = longToIntForHisUpTime(System.currentTimeMillis());
		if (period <= 0 || hisTime > now) {
			return 0;
		}
		// With start 0 and period 5, a last report at minute 3 and now at minute 4 share turn 0,
		// giving -1. Now at minute 7 falls in turn 1, giving 1.
		return turnOf(startTime, period, hisTime) == turnOf(startTime, period, now) ? -1 : 1;
	}

	/**
	 * 当前时刻之后的下一轮开始时间；当天已没有下一轮时为次日的开始时间。
	 */
	public static Calendar getNextTurnTime(int startTime, int period) {
		int start = mod(startTime, DAY_MINUTES);
		Calendar c = Calendar.getInstance();
		int nowMinute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		int next;
		if (nowMinute < start) {
			next = start;
		} else {
			// The next turn is strictly after now: start 0, period 5 and now 00:05 give (5/5+1)*5
			// = 10. Math.max keeps a zero or negative period from dividing by zero.
			next = start + ((nowMinute - start) / Math.max(period, 1) + 1) * Math.max(period, 1);
		}
		if (next >= DAY_MINUTES) {
			c.add(Calendar.DAY_OF_MONTH, 1);
			next = start;
		}
		c.set(Calendar.HOUR_OF_DAY, next / 60);
		c.set(Calendar.MINUTE, next % 60);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/** 今天的 hour:minute */
	public static Calendar getTodayHourMinCalendar(int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/** 明天的 hour:minute */
	public static Calendar getTomorrowHourMinCalendar(int hour, int minute) {
		Calendar c = getTodayHourMinCalendar(hour, minute);
		c.add(Calendar.DAY_OF_MONTH, 1);
		return c;
	}

	/**
	 * 分钟数所在的轮次编号；当天开始时间之前的时刻属于前一天的最后一轮。
	 */
	private static long turnOf(int startTime, int period, int minutes) {
		int start = mod(startTime, DAY_MINUTES);
		long day = Math.floorDiv(minutes, DAY_MINUTES);
		int minute = mod(minutes, DAY_MINUTES);
		if (minute < start) {
			day--;
			minute += DAY_MINUTES;
		}
		// Each day spans 1441 numbers, while one day's turn index is at most 1439, so turns on
		// different days never share a number. With start 480, period 60 and minute 300 (05:00),
		// the time falls back to the previous day's minute 1740, giving -1441 + 21 = -1420.
		return day * (DAY_MINUTES + 1) + (minute - start) / period;
	}

	private static int mod(int a, int b) {
		// Java's % can be negative; adding b and taking % again keeps the result in 0..b-1, so
		// mod(-10, 1440) is 1430.
		return ((a % b) + b) % b;
	}
}
