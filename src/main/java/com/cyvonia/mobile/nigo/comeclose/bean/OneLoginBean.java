/*
 * Serializable type with no fields or methods, so its instances carry no data.
 */
package com.cyvonia.mobile.nigo.comeclose.bean;

import java.io.Serializable;

/**
 * 一次登录的结果（ResultBean 中使用）
 */
public class OneLoginBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
