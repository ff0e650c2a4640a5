/*
 * Converts dictionary entries between DataDictionaryBean and its stored form KDataDictionaryBean,
 * copying mark, code, markName, coGuid and name in each direction.
 */
package com.cyvonia.njt.notice.util;

import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;

public class KDataDictionaryBeanUtil {
	public static KDataDictionaryBean convertToKDataDictionaryBean(
			DataDictionaryBean data) {
		KDataDictionaryBean db = new KDataDictionaryBean();
		// A null input yields a new empty bean rather than null, so callers never need a null
		// check on the result.
		if (data != null) {
			db.setMark(data.getMark());
			db.setCode(data.getCode());
			db.setMarkName(data.getMarkName());
			db.setCoGuid(data.getCoGuid());
			db.setName(data.getName());
		}
		return db;
	}

	public static DataDictionaryBean convertToDataDictionaryBean(
			KDataDictionaryBean data) {
		DataDictionaryBean db = new DataDictionaryBean();
		if (data != null) {
			db.setMark(data.getMark());
			db.setCode(data.getCode());
			db.setMarkName(data.getMarkName());
			db.setCoGuid(data.getCoGuid());
			db.setName(data.getName());
		}
		return db;
	}
}
