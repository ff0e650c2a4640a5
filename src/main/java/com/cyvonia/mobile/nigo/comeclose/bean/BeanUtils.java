package com.cyvonia.mobile.nigo.comeclose.bean;

import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;

public final class BeanUtils {

	private BeanUtils() {
	}

	/**
	 * 生成一个地址的完整字符串
	 *
	 * @param area
	 *            省市区对象，取省市全称
	 * @param detailed
	 *            详细地址
	 * @return 省市区完整详细地址
	 */
	public static String getAddress(AdminAreaBean area, String detailed) {

		// Joined with no separator. area must be non-null, and a null detailed appends the text
		// "null".
		return area.getFullName() + detailed;
	}

}
