/*
 * Converts between Date and text in three fixed patterns (day, minute and second precision), and
 * between Date and epoch milliseconds. Each pattern has one shared SimpleDateFormat, and every
 * format or parse call locks on that instance, because SimpleDateFormat keeps working state inside
 * the instance. A null input gives null, and text that cannot be parsed also gives null instead of
 * an exception.
 */
package com.cyvonia.mobile.nigo.comeclose.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 客户端常用类型与String的类型转化工具类
 */
public class ConvertHelper {

	public static final String DATE_FORMAT = "yyyy-MM-dd";
	public static final String DATE_TIME_FORMAT = DATE_FORMAT + " HH:mm:ss";
	public static final String DATE_TIME_FORMAT_HS = DATE_FORMAT + " HH:mm";
	/**
	 * One instance is shared by all callers. The methods below lock on the instance they use
	 * before touching it.
	 */
	public static final SimpleDateFormat DEFAULT_DATE_FORMATTER = new SimpleDateFormat(
			DATE_FORMAT);
	public static final SimpleDateFormat DEFAULT_DATE_TIME_FORMATTER = new SimpleDateFormat(
			DATE_TIME_FORMAT);
	public static final SimpleDateFormat DEFAULT_DATE_TIME_FORMATTER_HS = new SimpleDateFormat(
			DATE_TIME_FORMAT_HS);

	/**
	 * 将yyyy-MM-dd的日期转换为字符串
	 *
	 * @param date
	 *            date
	 * @return yyyy-MM-dd的日期字符串
	 */
	public static String dateToString(Date date) {
		if (date == null) {
			return null;
		}
		// format writes into the formatter's internal calendar, so concurrent calls without this
		// lock could mix their results.
		synchronized (DEFAULT_DATE_FORMATTER) {
			return DEFAULT_DATE_FORMATTER.format(date);
		}
	}

	/**
	 * 根据yyyy-MM-dd的字符串转换为日期
	 *
	 * @param date
	 *            yyyy-MM-dd的日期字符串
	 * @return 日期，无法解析时为null
	 */
	public static Date stringToDate(String date) {
		Date d = null;
		if (date != null) {
			try {
				synchronized (DEFAULT_DATE_FORMATTER) {
					// DateFormat.parse reads from the start of the text and may stop early, so a
					// full date-time string parses here to that day at midnight. A
					// SimpleDateFormat is lenient by default, so out-of-range fields roll over
					// instead of failing.
					d = DEFAULT_DATE_FORMATTER.parse(date);
				}
			} catch (ParseException e) {
			}
		}
		// Returns null when the input is null or cannot be parsed.
		return d;
	}

	public static String dateTimeToStringHS(Date date) {
		if (date == null) {
			return null;
		}
		synchronized (DEFAULT_DATE_TIME_FORMATTER_HS) {
			return DEFAULT_DATE_TIME_FORMATTER_HS.format(date);
		}
	}

	/**
	 * Needs the hours and minutes part. A date-only string fails at the missing space, and the
	 * method returns null.
	 */
	public static Date stringToDateHS(String date_time) {
		Date d = null;
		if (date_time != null) {
			try {
				synchronized (DEFAULT_DATE_TIME_FORMATTER_HS) {
					d = DEFAULT_DATE_TIME_FORMATTER_HS.parse(date_time);
				}
			} catch (ParseException e) {
			}
		}
		return d;
	}

	public static String dateTimeToString(Date date) {
		if (date == null) {
			return null;
		}
		synchronized (DEFAULT_DATE_TIME_FORMATTER) {
			return DEFAULT_DATE_TIME_FORMATTER.format(date);
		}
	}

	public static Date stringToDateTime(String date_time) {
		Date d = null;
		if (date_time != null) {
			try {
				synchronized (DEFAULT_DATE_TIME_FORMATTER) {
					d = DEFAULT_DATE_TIME_FORMATTER.parse(date_time);
				}
			} catch (ParseException e) {
			}
		}
		return d;
	}

	public static Date longToDate(long l) {
		return new Date(l);
	}

	/**
	 * A null date maps to 0, but longToDate(0) gives the epoch instead of null, so null does not
	 * survive a round trip.
	 */
	public static long dateToLong(Date date) {
		return date == null ? 0 : date.getTime();
	}

}
