/*
 * Ties the shared BaseDBHelper to KNoticeNewsBean through getBeanClass, so the inherited database
 * operations read and write notice news rows.
 */
package com.cyvonia.njt.notice.util;

import android.content.Context;

import com.cyvonia.njt.register.KNoticeNewsBean;
import com.cyvonia.njt.register.city.BaseDBHelper;

public class NoticeNewsBeanDBUtil extends BaseDBHelper<KNoticeNewsBean>{

	public NoticeNewsBeanDBUtil(Context context) {
		super(context);
	}

	@Override
	protected Class<KNoticeNewsBean> getBeanClass() {
		return KNoticeNewsBean.class;
	}

}
