/*
 * Small static helpers for map screens: a null check on the AMap instance with a toast, conversion
 * from a map LatLng to a search LatLonPoint, and HTML text with colours and line breaks for route
 * descriptions.
 */
package com.cyvonia.njt.util;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.search.core.LatLonPoint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 地图相关的小工具：地图是否可用、坐标转换、时间与路线说明文字（HTML）的格式化。
 */
public class AMapUtil {
	private static final String HTML_NEW_LINE = "<br />";

	/**
	 * 地图对象为空时提示并返回false
	 */
	public static boolean checkReady(Activity activity, AMap aMap) {
		if (aMap == null) {
			// The feedback goes through UIUtil.showMsg.
			UIUtil.showMsg(activity, "地图尚未准备好");
			return false;
		}
		return true;
	}

	/**
	 * 毫秒时间转为 yyyy-MM-dd HH:mm:ss
	 */
	public static String convertToTime(long time) {
		// A fresh formatter is made per call, since SimpleDateFormat is not thread-safe; the
		// default time zone applies, so 0 prints 1970-01-01 08:00:00 in UTC+8.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	public static Spanned stringToSpan(String src) {
		// Html.fromHtml collapses plain newlines into spaces, so they become <br /> first; null
		// stays null.
		return src == null ? null : Html.fromHtml(src.replace("\n", HTML_NEW_LINE));
	}

	public static boolean IsEmptyOrNullString(String s) {
		// Strings made only of whitespace count as empty.
		return s == null || s.trim().length() == 0;
	}

	/**
	 * 给文字加上颜色（HTML）
	 */
	public static String colorFont(String src, String color) {
		// A null src gives an empty font tag, not the text null.
		return "<font color=\"" + color + "\">" + (src == null ? "" : src) + "</font>";
	}

	public static String makeHtmlNewLine() {
		return HTML_NEW_LINE;
	}

	public static LatLonPoint convertToLatLonPoint(LatLng latLng) {
		return latLng == null ? null : new LatLonPoint(latLng.latitude, latLng.longitude);
	}
}
