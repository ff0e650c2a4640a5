package com.cyvonia.mobile.nigo.comeclose.bean;

/**
 * POI对象排序枚举.
 * 
 * 
 */
public enum PoiSortType {
	/** 升序 */
	RANGE_ASC,
	/** 降序 */
	RANGE_DESC;
}
