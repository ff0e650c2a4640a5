/*
 * Reads the installed package's version code and version name, turning a lookup failure into -1 or
 * an empty string.
 */
package com.cyvonia.njt.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * 当前安装版本的版本号与版本名称。
 */
public class Config {
	private static final String TAG = "Config";

	/** 版本号（versionCode），取不到时为-1 */
	public static int getVerCode(Context context) {
		try {
			// Flags 0 requests no optional package data; NameNotFoundException is checked, so it
			// must be caught, and it is logged and mapped to -1.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage(), e);
			return -1;
		}
	}

	/** 版本名称（versionName），取不到时为空串 */
	public static String getVerName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// versionName may be null when none is declared, so null becomes an empty string, the
			// same as the failure case.
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage(), e);
			return "";
		}
	}
}
