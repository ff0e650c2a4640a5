/*
 * Wraps one private SharedPreferences file named "XNJT_FILES" as a string-only key/value store for
 * the app's login, role, region, location and timing settings. The constructor opens the file
 * once; putPres and removePre each build their own Editor and commit it before returning, so each
 * call's change is written before the method returns. getPres reads values back with a default
 * chosen per key, and existResult tells a stored empty value apart from a missing key. getEditor
 * hands out a raw Editor for batched writes that the caller must commit or apply.
 */
package com.cyvonia.njt.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class OptsharepreInterface {

	/**
	 * Opened once in the constructor and shared by every method, so every instance built from any
	 * Context reads and writes the same "XNJT_FILES" file.
	 */
	private SharedPreferences settings;

	/**
	 * 获取共享选项读选项值
	 * 
	 * @param mContext
	 *            打开选项需要用到的上下文Context
	 */
	public OptsharepreInterface(Context mContext) {
		// MODE_PRIVATE keeps the file readable only by this app; it is created on first write if
		// absent.
		settings = mContext.getSharedPreferences("XNJT_FILES",
				Context.MODE_PRIVATE);
	}

	/**
	 * Each call returns a fresh Editor whose changes stay pending until the caller calls commit or
	 * apply on it, unlike putPres and removePre, which commit themselves.
	 */
	public SharedPreferences.Editor getEditor() {
		return settings.edit();
	}

	/**
	 * 将键值对放入到选项文件中
	 * 
	 * @param optName
	 *            选项键名
	 * @param values
	 *            键对应的值
	 */
	public void putPres(String optName, String values) {

		// A new Editor per call means each putPres is its own single-key transaction.
		Editor edit = settings.edit();
		// Every branch of this chain writes values under the same key that was passed in, and the
		// final else does the same for unlisted names, so any key string is accepted and stored
		// unchanged; a null optName throws NullPointerException here before anything is written.
		if (optName.equals("guid")) {
			edit.putString("guid", values);
		} else if (optName.equals("username"))

			edit.putString("username", values);
		else if (optName.equals("password"))

			edit.putString("password", values);
		else if (optName.equals("isRemPwd"))

			edit.putString("isRemPwd", values);
		else if (optName.equals("account"))

			edit.putString("account", values);
		else if (optName.equals("versionNo"))

			edit.putString("versionNo", values);
		else if (optName.equals("mobileNumber"))

			edit.putString("mobileNumber", values);
		else if (optName.equals("state"))

			edit.putString("state", values);

		else if (optName.equals("role"))

			edit.putString("role", values);
		else if (optName.equals("rolesString"))

			edit.putString("rolesString", values);
		else if (optName.equals("mark"))

			edit.putString("mark", values);
		else if (optName.equals("roleguid"))

			edit.putString("roleguid", values);
		else if (optName.equals("level"))
			edit.putString("level", values);
		else if (optName.equals("isPublicInfo"))
			edit.putString("isPublicInfo", values);
		else if (optName.equals("province"))
			edit.putString("province", values);

		else if (optName.equals("city"))
			edit.putString("city", values);
		else if (optName.equals("country"))
			edit.putString("country", values);
		else if (optName.equals("provinceCode"))
			edit.putString("provinceCode", values);

		else if (optName.equals("cityCode"))

			edit.putString("cityCode", values);
		else if (optName.equals("countryCode"))
			edit.putString("countryCode", values);
		else if (optName.equals("uploadTime"))

			edit.putString("uploadTime", values);
		else if (optName.equals("selectedXzqh"))
			edit.putString("selectedXzqh", values);
		else if (optName.equals("PREFERENCE_KEY_LATITUDE"))
			edit.putString("PREFERENCE_KEY_LATITUDE", values);
		else if (optName.equals("PREFERENCE_KEY_LONGITUDE"))
			edit.putString("PREFERENCE_KEY_LONGITUDE", values);
		else if (optName.equals("checkTime")) {
			edit.putString("checkTime", values);
		} else if (optName.equals("isAutoLogin")) {
			edit.putString("isAutoLogin", values);
		} else if (optName.equals("areacode")) {
			edit.putString("areacode", values);
		} else if (optName.equals("orgid")) {
			edit.putString("orgid", values);
		} else if (optName.equals("isWelcome")) {
			edit.putString("isWelcome", values);
		} else if (optName.equals("lastVersionCode")) {
			edit.putString("lastVersionCode", values);
		} else if (optName.equals("firstInstall")) {
			edit.putString("firstInstall", values);
		} else if (optName.equals("installRecordTime")) {
			edit.putString("installRecordTime", values);

		} else if (optName.equals("sendTime")) {
			edit.putString("sendTime", values);

		} else if (optName.equals("uname")) {
			edit.putString("uname", values);

		} else if (optName.equals("SBSJ")) {
			edit.putString("SBSJ", values);

		} else if (optName.equals("XBSJ")) {
			edit.putString("XBSJ", values);

		} else if (optName.equals("JGSJ")) {
			edit.putString("JGSJ", values);

		} else if (optName.equals("RWZL")) {
			edit.putString("RWZL", values);
		} else if (optName.equals("hisSbTime")) {
			edit.putString("hisSbTime", values);
		} else if (optName.equals("savecitydata")) {
			edit.putString("savecitydata", values);
		} else if (optName.equals("saveadminareadata")) {
			edit.putString("saveadminareadata", values);

		} else if (optName.equals("imagename")) {
			edit.putString(optName, values);

		} else {
			edit.putString(optName, values);
		}

		// commit writes to disk synchronously on the calling thread; its boolean success result is
		// ignored, so a failed write goes unreported.
		edit.commit();
	}

	/**
	 * 根据键获取一个值
	 * 
	 * @param optName
	 *            键
	 * @return 键值对应的实际值
	 */
	public String getPres(String optName) {
		// Used as the result only if no branch assigns; every branch does, so this initial value
		// is never returned.
		String tName = "";

		// The chain exists to pick a per-key default for when the key was never stored: "0" for
		// flags, codes, coordinates and several times, "-1" for role and selectedXzqh, null for
		// mark, and "" for the rest and for any unlisted key. For example, on a fresh install
		// getPres("role") returns "-1", getPres("mark") returns null, and getPres("anything")
		// returns "". A null optName throws NullPointerException here.
		if (optName.equals("guid"))
			tName = settings.getString("guid", "");
		else if (optName.equals("isRemPwd"))
			tName = settings.getString("isRemPwd", "0");
		else if (optName.equals("password"))
			tName = settings.getString("password", "");
		else if (optName.equals("account"))
			tName = settings.getString("account", "");
		else if (optName.equals("username"))
			tName = settings.getString("username", "");
		else if (optName.equals("versionNo"))
			tName = settings.getString("versionNo", "0");
		else if (optName.equals("role"))
			tName = settings.getString("role", "-1");
		else if (optName.equals("rolesString"))
			tName = settings.getString("rolesString", "");

		else if (optName.equals("roleguid"))
			tName = settings.getString("roleguid", "");
		else if (optName.equals("mark"))
			tName = settings.getString("mark", null);
		else if (optName.equals("mobileNumber"))
			tName = settings.getString("mobileNumber", "");

		else if (optName.equals("province"))
			tName = settings.getString("province", "");
		else if (optName.equals("city"))
			tName = settings.getString("city", "");
		else if (optName.equals("country"))
			tName = settings.getString("country", "");
		else if (optName.equals("isPublicInfo"))
			tName = settings.getString("isPublicInfo", "");
		else if (optName.equals("level"))
			tName = settings.getString("level", "");
		else if (optName.equals("state"))
			tName = settings.getString("state", "");
		else if (optName.equals("provinceCode"))
			tName = settings.getString("provinceCode", "0");
		else if (optName.equals("cityCode"))
			tName = settings.getString("cityCode", "0");
		else if (optName.equals("countryCode"))
			tName = settings.getString("countryCode", "0");
		else if (optName.equals("uploadTime"))
			tName = settings.getString("uploadTime", "");
		else if (optName.equals("selectedXzqh"))
			tName = settings.getString("selectedXzqh", "-1");
		else if (optName.equals("PREFERENCE_KEY_LONGITUDE"))
			tName = settings.getString("PREFERENCE_KEY_LONGITUDE", "0");
		else if (optName.equals("PREFERENCE_KEY_LATITUDE"))
			tName = settings.getString("PREFERENCE_KEY_LATITUDE", "0");
		else if (optName.equals("checkTime")) {
			tName = settings.getString("checkTime", "0");
		} else if (optName.equals("isAutoLogin")) {
			tName = settings.getString("isAutoLogin", "0");
		} else if (optName.equals("areacode")) {
			tName = settings.getString("areacode", "0");
		} else if (optName.equals("orgid")) {
			tName = settings.getString("orgid", "");
		} else if (optName.equals("isWelcome")) {
			tName = settings.getString("isWelcome", "");
		} else if (optName.equals("lastVersionCode")) {
			tName = settings.getString("lastVersionCode", "");
		} else if (optName.equals("firstInstall")) {
			tName = settings.getString("firstInstall", "");
		} else if (optName.equals("installRecordTime")) {
			tName = settings.getString("installRecordTime", "");

		} else if (optName.equals("sendTime")) {
			tName = settings.getString("sendTime", "");

		} else if (optName.equals("uname")) {
			tName = settings.getString("uname", "");

		} else if (optName.equals("SBSJ")) {
			tName = settings.getString("SBSJ", "");

		} else if (optName.equals("XBSJ")) {
			tName = settings.getString("XBSJ", "");

		} else if (optName.equals("JGSJ")) {
			tName = settings.getString("JGSJ", "");

		} else if (optName.equals("RWZL")) {
			tName = settings.getString("RWZL", "");
		} else if (optName.equals("hisSbTime")) {
			tName = settings.getString("hisSbTime", "0");
		} else if (optName.equals("savecitydata")) {
			tName = settings.getString("savecitydata", "0");
		} else if (optName.equals("saveadminareadata")) {
			tName = settings.getString("saveadminareadata", "0");
		} else if (optName.equals("imagename")) {
			tName = settings.getString("imagename", "");

		} else if (optName.equals("imagename")) {
			tName = settings.getString(optName, "");

		} else {
			tName = settings.getString(optName, "");

		}
		return tName;
	}

	/**
	 * Returns true for any key present in the file, even one stored with an empty value, which
	 * getPres alone cannot distinguish from a missing key that defaults to "".
	 */
	public boolean existResult(String result) {
		return settings.contains(result);
	}

	/**
	 * After removal, getPres for this key falls back to its default again, and existResult returns
	 * false.
	 */
	public void removePre(String preName) {
		Editor editor = settings.edit();
		editor.remove(preName);
		// Committed synchronously like putPres; removing a key that is not present still commits
		// and changes nothing.
		editor.commit();
	}
}
