package com.cyvonia.mobile.nigo.comeclose.utils;

public final class StringUtils {
	/**
	 * 判断字符串是否为null或空串. isNotEmpty(" ",true) = false;
	 * @param str	需要判断的源字符串
	 * @param trim	是否先去除首尾空白再判断
	 * @return	为null或空串时返回true
	 */
	public static boolean isEmpty(String str , boolean trim){
		if(str == null) return true;
		String value = trim ? str.trim() : str;
		return "".equalsIgnoreCase(value);
	}
	/**
	 * 判断字符串是否不为null 且不是空串. isNotEmpty(" ",false) = true;
	 * @param str	需要判断的源字符串
	 * @param trim	是否先去除首尾空白再判断
	 * @return	不为null且不是空串时返回true
	 */
	public static boolean isNotEmpty(String str  , boolean trim){
		return  !StringUtils.isEmpty(str , trim) ;
	}
}
