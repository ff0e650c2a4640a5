/*
 * Ties the shared BaseDBHelper to KDataDictionaryBean by returning that class from getBeanClass,
 * so the inherited database operations work on dictionary rows.
 */
package com.cyvonia.njt.notice.util;

import android.content.Context;

import com.cyvonia.njt.register.city.BaseDBHelper;

public class DataDictionaryBeanDBUtil extends BaseDBHelper<KDataDictionaryBean>{

	public DataDictionaryBeanDBUtil(Context context) {
		super(context);
	}

	@Override
	protected Class<KDataDictionaryBean> getBeanClass() {
		return KDataDictionaryBean.class;
	}

}
