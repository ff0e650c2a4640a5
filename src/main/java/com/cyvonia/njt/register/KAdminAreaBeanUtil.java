/*
 * Copies administrative-area data field by field between the service bean and the cached bean. A
 * null input gives an empty, non-null bean in either direction.
 */
package com.cyvonia.njt.register;

import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;

/**
 * 行政区划 AdminAreaBean 与本地缓存 KAdminAreaBean 的互相转换（级别由各级编码得出）。
 */
public class KAdminAreaBeanUtil {
	public static KAdminAreaBean convertToKAdminAreaBean(AdminAreaBean data) {
		// The level is not copied into the cached bean; only the reverse direction sets it, from
		// the cached bean's getLevel().
		KAdminAreaBean k = new KAdminAreaBean();
		if (data != null) {
			k.setCode(data.getCode());
			k.setName(data.getName());
			k.setpCode(data.getpCode());
			k.setProvinceCode(data.getProvinceCode());
			k.setCityCode(data.getCityCode());
			k.setCountryCode(data.getCountryCode());
			k.setTownCode(data.getTownCode());
			k.setVillageCode(data.getVillageCode());
			k.setLongitude(data.getLongitude());
			k.setLatitude(data.getLatitude());
			k.setProvinceName(data.getProvinceName());
			k.setCityName(data.getCityName());
			k.setCountryName(data.getCountryName());
			k.setTownName(data.getTownName());
			k.setVillageName(data.getVillageName());
		}
		return k;
	}

	public static AdminAreaBean convertToAdminAreaBean(KAdminAreaBean data) {
		AdminAreaBean b = new AdminAreaBean();
		if (data != null) {
			b.setCode(data.getCode());
			b.setName(data.getName());
			b.setpCode(data.getpCode());
			b.setProvinceCode(data.getProvinceCode());
			b.setCityCode(data.getCityCode());
			b.setCountryCode(data.getCountryCode());
			b.setTownCode(data.getTownCode());
			b.setVillageCode(data.getVillageCode());
			b.setLongitude(data.getLongitude());
			b.setLatitude(data.getLatitude());
			b.setProvinceName(data.getProvinceName());
			b.setCityName(data.getCityName());
			b.setCountryName(data.getCountryName());
			b.setTownName(data.getTownName());
			b.setVillageName(data.getVillageName());
			// Only this direction copies a level, taking it from the cached bean.
			b.setLevel(data.getLevel());
		}
		return b;
	}
}
