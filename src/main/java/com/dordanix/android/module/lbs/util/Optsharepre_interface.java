/*
 * A thin wrapper that passes every read and write straight to an OptsharepreInterface built from
 * the given Context. It adds no logic or caching of its own.
 */
package com.dordanix.android.module.lbs.util;

import android.content.Context;

import com.cyvonia.njt.data.OptsharepreInterface;

/**
 * 定位模块的选项读写，与应用共用同一选项文件（OptsharepreInterface），
 * 定时上报的键（JGSJ、hisSbTime等）及其默认值在那里定义。
 */
public class Optsharepre_interface {

	private OptsharepreInterface share;

	public Optsharepre_interface(Context context) {
		share = new OptsharepreInterface(context);
	}

	/**
	 * 根据键获取值，未保存时返回默认值（hisSbTime为"0"，多数键为""）
	 */
	public String getDataFromPres(String key) {
		return share.getPres(key);
	}

	/**
	 * 保存键值对（立即提交）
	 */
	public void editPres(String key, String value) {
		share.putPres(key, value);
	}
}
