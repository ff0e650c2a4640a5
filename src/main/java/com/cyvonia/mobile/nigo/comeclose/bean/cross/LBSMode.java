/*
 * Names the two positioning methods a location can come from.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.cross;

/**
 * 定位方式
 */
public enum LBSMode {
	GPS, BaiDu
}
