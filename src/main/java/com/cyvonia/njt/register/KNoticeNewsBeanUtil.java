/*
 * Converts notices field by field between the service bean and the cached row. The nested area is
 * flattened into code, name and province name. A null input gives an empty, non-null bean.
 */
package com.cyvonia.njt.register;

import com.cyvonia.mobile.nigo.comeclose.bean.app.news.NoticeNewsBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;

/**
 * 通知新闻 NoticeNewsBean 与本地缓存 KNoticeNewsBean 的互相转换。
 */
public class KNoticeNewsBeanUtil {
	public static KNoticeNewsBean convertToKNoticeNewsBean(NoticeNewsBean data) {
		KNoticeNewsBean k = new KNoticeNewsBean();
		if (data != null) {
			k.setGuid(data.getGuid());
			k.setTitle(data.getTitle());
			k.setContent(data.getContent());
			k.setStartMsg(data.getStartMsg());
			k.setAddPersonGuid(data.getAddPersonGuid());
			k.setAddPersonName(data.getAddPersonName());
			k.setAddPersonMobileNumber(data.getAddPersonMobileNumber());
			k.setCreateDate(data.getCreateDate());
			AdminAreaBean area = data.getAdminAreaCode();
			// Without an area, the three area columns keep their defaults: 0 for the code and null
			// for the names.
			if (area != null) {
				k.setAreaCode(area.getCode());
				k.setAreaName(area.getName());
				k.setAreaProvinceName(area.getProvinceName());
			}
		}
		return k;
	}

	public static NoticeNewsBean convertToNoticeNewsBean(KNoticeNewsBean data) {
		NoticeNewsBean b = new NoticeNewsBean();
		if (data != null) {
			b.setGuid(data.getGuid());
			b.setTitle(data.getTitle());
			b.setContent(data.getContent());
			b.setStartMsg(data.getStartMsg());
			b.setAddPersonGuid(data.getAddPersonGuid());
			b.setAddPersonName(data.getAddPersonName());
			b.setAddPersonMobileNumber(data.getAddPersonMobileNumber());
			b.setCreateDate(data.getCreateDate());
			// An area object is always attached, even for a notice saved without one, which then
			// has code 0 and null names.
			AdminAreaBean area = new AdminAreaBean();
			area.setCode(data.getAreaCode());
			area.setName(data.getAreaName());
			area.setProvinceName(data.getAreaProvinceName());
			b.setAdminAreaCode(area);
		}
		return b;
	}
}
