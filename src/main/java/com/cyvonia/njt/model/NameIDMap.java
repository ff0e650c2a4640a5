/*
 * Builds a cached, process-wide map from county name to city id by parsing a raw text resource on
 * first use. The application context is found by reflection.
 */
package com.cyvonia.njt.model;

import android.content.Context;

import com.cyvonia.njt.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 城市名称到天气城市编号的对照表，取自城市数据 res/raw/mydatastring
 * （记录以@分隔，字段以&分隔：编号&国家&省&市&县&英文国名）。
 */
public class NameIDMap {
	private static Map<String, String> mapAllNameID;

	public Map<String, String> getMapAllNameID() {
		synchronized (NameIDMap.class) {
			// A missing Application returns an empty map without caching it, so a later call tries
			// to load again.
			if (mapAllNameID == null) {
				Context app = currentApplication();
				if (app == null) {
					return new HashMap<String, String>();
				}
				// A load that fails part-way still caches whatever was parsed before the failure.
				mapAllNameID = load(app);
			}
			return mapAllNameID;
		}
	}

	/**
	 * 县名对应编号；市名对应市区（县名与市名相同）的编号
	 */
	static Map<String, String> load(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			InputStream in = context.getResources().openRawResource(R.raw.mydatastring);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are trimmed and joined with no separator, so a record may span line
				// breaks.
				sb.append(line.trim());
			}
			reader.close();
			for (String record : sb.toString().split("@")) {
				String[] item = record.split("&");
				// Records with fewer than five fields are skipped.
				if (item.length < 5) {
					continue;
				}
				// The first id seen for a county is kept, unless the county name equals the city
				// name; such a record overwrites. Example: "X" seen first in a record with city
				// "Y", then in one with city "X", maps to the second record's id.
				if (!map.containsKey(item[4]) || item[4].equals(item[3])) {
					map.put(item[4], item[0]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/** 当前进程的 Application（构造时没有传入 Context） */
	private static Context currentApplication() {
		try {
			return (Context) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			return null;
		}
	}
}
