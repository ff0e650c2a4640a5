/*
 * Converts between Date, formatted strings and day timestamps, and manages the error-log
 * directory. Text parsing goes through parseDate, which tries PATTERNS in order with strict
 * parsing. parseDayDate adds the digit-only forms, and both feed isEndDateBeforeStartDate. Day
 * comparisons use getTimeStampFromYearMonthDay and clearTime so the time of day never affects
 * results. deleteMoreFile finds its folder through getLogPath, which creates the directory when
 * needed.
 */
package com.cyvonia.njt.util;

import android.content.Context;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 日期工具类：格式化、解析、比较，以及日志目录和旧日志清理。
 */
public class DateUtil {
	/** 解析时依次尝试的格式 */
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss",
			"yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd", "yyyyMMdd" };

	/**
	 * 按格式输出日期，日期为空时返回空串
	 */
	public static String getTimeStamp(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		// A new formatter is made per call, because SimpleDateFormat is not safe to share between
		// threads; the device's default time zone applies.
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 解析日期字符串（支持 yyyy-M-d、yyyy-MM-dd HH:mm:ss 等），无法解析时返回null
	 */
	public static Date parseDate(String str) {
		if (str == null || str.trim().length() == 0) {
			return null;
		}
		// Longer patterns come first because parse reads only a prefix: yyyy-MM-dd would accept
		// "2024-05-01 08:30:00" and drop the time. A single-digit month or day, such as 2024-5-1,
		// still parses, since separated fields do not need the full letter count.
		for (String p : PATTERNS) {
			Date d = parseDate(str, p);
			if (d != null) {
				return d;
			}
		}
		return null;
	}

	/**
	 * 按指定格式解析，无法解析时返回null
	 */
	public static Date parseDate(String str, String pattern) {
		if (str == null) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		// Strict mode rejects out-of-range values such as 2024-13-01 instead of rolling them into
		// the next year.
		sdf.setLenient(false);
		try {
			return sdf.parse(str.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 所选日期是否早于今天（month 从0开始，与 DatePicker 一致）
	 */
	public static boolean compareDateIsLessThanNow(int year, int month, int day) {
		Calendar today = Calendar.getInstance();
		clearTime(today);
		// Both sides are midnight, so the selected day counts as earlier only if it is yesterday
		// or before; today returns false.
		return getTimeStampFromYearMonthDay(year, month, day) < today.getTimeInMillis();
	}

	/**
	 * 截止日期是否早于开始日期。参数可为 yyyy-M-d 或去掉横线的数字串。
	 */
	public static boolean isEndDateBeforeStartDate(String startDate, String endDate) {
		Date start = parseDayDate(startDate);
		Date end = parseDayDate(endDate);
		// If either date cannot be parsed, the result is false.
		return start != null && end != null && end.before(start);
	}

	/**
	 * 解析 yyyy-M-d 或去掉横线的 yyyyMd（月、日可不补0；7位数字时月份取两位有效的那种，如 2024112 为11月2日）
	 */
	private static Date parseDayDate(String str) {
		if (str == null) {
			return null;
		}
		String s = str.trim();
		// Anything that is not 6 to 8 digits, such as 2024-5-1, goes to the pattern list.
		if (!s.matches("\\d{6,8}")) {
			return parseDate(s);
		}
		int year = Integer.parseInt(s.substring(0, 4));
		String md = s.substring(4);
		int month;
		int day;
		// Six digits give a one-digit month and day, so 202451 is May 1; eight digits give two
		// digits each.
		if (md.length() == 2) {
			month = md.charAt(0) - '0';
			day = md.charAt(1) - '0';
		} else if (md.length() == 4) {
			month = Integer.parseInt(md.substring(0, 2));
			day = Integer.parseInt(md.substring(2));
		} else {
			// Seven digits are ambiguous. A two-digit month from 1 to 12 followed by a non-zero
			// day digit wins, so 2024112 is November 2. Otherwise the month has one digit and the
			// day two, so 2024120 is January 20 and 2024130 is January 30.
			int m2 = Integer.parseInt(md.substring(0, 2));
			int d1 = md.charAt(2) - '0';
			if (m2 >= 1 && m2 <= 12 && d1 >= 1) {
				month = m2;
				day = d1;
			} else {
				month = md.charAt(0) - '0';
				day = Integer.parseInt(md.substring(1));
			}
		}
		// Only the ranges month 1–12 and day 1–31 are checked here; the month is then made 0-based
		// for Calendar.
		if (month < 1 || month > 12 || day < 1 || day > 31) {
			return null;
		}
		return new Date(getTimeStampFromYearMonthDay(year, month - 1, day));
	}

	/**
	 * 某天零点的毫秒数（month 从0开始）
	 */
	public static long getTimeStampFromYearMonthDay(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		// set leaves the current time of day in place, so clearTime must follow to reach midnight.
		c.set(year, month, day);
		clearTime(c);
		return c.getTimeInMillis();
	}

	private static void clearTime(Calendar c) {
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * 错误日志目录（应用外部文件目录下的 log，不可用时用内部目录），不存在时创建
	 */
	public static String getLogPath(Context context) {
		File base = context.getExternalFilesDir(null);
		// getExternalFilesDir returns null when shared storage is unavailable; the internal files
		// directory is used in that case.
		if (base == null) {
			base = context.getFilesDir();
		}
		File dir = new File(base, "log");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 删除日志目录下（dir 为子目录，空串表示日志目录本身）以 prefix 开头的旧文件，只保留最新的 keep 个
	 */
	public static void deleteMoreFile(Context context, String dir, String prefix, int keep) {
		File folder = dir == null || dir.length() == 0 ? new File(getLogPath(context))
				: new File(getLogPath(context), dir);
		// listFiles returns null if the folder is missing or unreadable; nothing is deleted then.
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		List<File> list = new ArrayList<File>();
		for (File f : files) {
			if (f.isFile() && f.getName().startsWith(prefix)) {
				list.add(f);
			}
		}
		// 新的在前
		Collections.sort(list, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// The long difference is reduced to -1 or 1 rather than cast to int, because the
				// cast could overflow and flip the sign. Equal times fall back to descending name
				// order, so ties get a fixed order.
				long d = b.lastModified() - a.lastModified();
				return d == 0 ? b.getName().compareTo(a.getName()) : (d > 0 ? 1 : -1);
			}
		});
		// Every file after the first keep entries is deleted: with 5 matching files and keep 3,
		// the two oldest are removed.
		for (int i = keep; i < list.size(); i++) {
			list.get(i).delete();
		}
	}
}
