/*
 * Saves KNoticeNewsBean records through the DAO that BaseDBHelper builds for the class named in
 * getBeanClass.
 */
package com.cyvonia.njt.register;

import android.content.Context;

import com.cyvonia.njt.register.city.BaseDBHelper;

import java.sql.SQLException;

public class NoticeNewsBeanDBUtil extends BaseDBHelper<KNoticeNewsBean>{

	
	public NoticeNewsBeanDBUtil(Context context) {
		super(context);
	}

	@Override
	protected Class<KNoticeNewsBean> getBeanClass() {
		return KNoticeNewsBean.class;
	}
	
	public void addKNoticeNewsBean(KNoticeNewsBean kBean) {
		try {
			this.getDao().create(kBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
