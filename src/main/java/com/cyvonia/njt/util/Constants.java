/*
 * Holds fixed option lists and lookup tables that other screens index by position. Several arrays
 * are parallel and must keep the same length and order: strPoiRange with poiRangeValues, and
 * xzqh_province with xzqh_code and xzqh_code_new. Each of the three province arrays has 34
 * entries, so index 15 gives 河南省, "410000" and 410000L. The deal-status and file-type labels map
 * to codes by subtracting or adding one to the index. getNames and getNamesForNjlb turn bean
 * arrays into label arrays that are indexed the same way.
 */
package com.cyvonia.njt.util;

import com.amap.api.search.core.LatLonPoint;
import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.KindsOfCarBean;

/**
 * 常量：默认地图中心、周边查询与报修查询的选项、省份与行政区划编码对照。
 */
public class Constants {
	/** 默认位置（郑州），没有定位结果时使用 */
	public static final LatLonPoint ZHENGZHOU = new LatLonPoint(34.75, 113.62);

	/** 周边查询类别（下标即 PoiSearchResultActivity 的 idxPoiType，见 UIUtil.getPoiSearchRoleCodes） */
	public static final String[] strPoiTypes = { "维修点", "经销商", "加油站", "机手" };

	/** 登录时可选的角色 */
	public static final String[] strAllRoleTypes = { "机手", "合作社", "维修点", "经销商",
			"加油站", "服务机构", "供应商" };

	/** 搜索范围（与 poiRangeValues 一一对应，单位公里） */
	public static final String[] strPoiRange = { "1公里", "5公里", "10公里", "20公里",
			"30公里", "50公里", "100公里" };
	/**
	 * These are kilometre values for strPoiRange, matched by index: index 2 shows 10公里 and yields
	 * 10.0.
	 */
	public static final double[] poiRangeValues = { 1, 5, 10, 20, 30, 50, 100 };

	/** 排序方式（PoiSearchResultActivity.poiSortTypeValues 的下标） */
	public static final String[] strPoiSortType = { "默认", "由近到远", "由远到近" };

	/** 报修档案处理状态：下标减1即 dealStatus（-1 全部，0 未派工，1 已派工） */
	public static final String[] strDealStatus = { "全部", "未派工", "已派工" };

	/** 档案类型：下标加1即 fileType（1 报修档案，2 维修档案） */
	public static final String[] strFileType = { "报修档案", "维修档案" };

	/** 省份名称，与 xzqh_code、xzqh_code_new 按下标对应 */
	public static final String[] xzqh_province = { "北京市", "天津市", "河北省", "山西省",
			"内蒙古自治区", "辽宁省", "吉林省", "黑龙江省", "上海市", "江苏省", "浙江省", "安徽省",
			"福建省", "江西省", "山东省", "河南省", "湖北省", "湖南省", "广东省", "广西壮族自治区",
			"海南省", "重庆市", "四川省", "贵州省", "云南省", "西藏自治区", "陕西省", "甘肃省",
			"青海省", "宁夏回族自治区", "新疆维吾尔自治区", "台湾省", "香港特别行政区", "澳门特别行政区" };

	/** 省级行政区划代码（字符串） */
	public static final String[] xzqh_code = { "110000", "120000", "130000", "140000",
			"150000", "210000", "220000", "230000", "310000", "320000", "330000", "340000",
			"350000", "360000", "370000", "410000", "420000", "430000", "440000", "450000",
			"460000", "500000", "510000", "520000", "530000", "540000", "610000", "620000",
			"630000", "640000", "650000", "710000", "810000", "820000" };

	/** 省级行政区划代码（AdminAreaBean.code） */
	public static final long[] xzqh_code_new = { 110000L, 120000L, 130000L, 140000L,
			150000L, 210000L, 220000L, 230000L, 310000L, 320000L, 330000L, 340000L,
			350000L, 360000L, 370000L, 410000L, 420000L, 430000L, 440000L, 450000L,
			460000L, 500000L, 510000L, 520000L, 530000L, 540000L, 610000L, 620000L,
			630000L, 640000L, 650000L, 710000L, 810000L, 820000L };

	/** 字典项名称 */
	public static String[] getNames(DataDictionaryBean[] beans) {
		if (beans == null) {
			return new String[0];
		}
		String[] names = new String[beans.length];
		for (int i = 0; i < beans.length; i++) {
			// A null element becomes an empty label rather than being skipped, so names[i] always
			// matches beans[i]; a null array gives an empty array.
			names[i] = beans[i] == null ? "" : beans[i].getName();
		}
		return names;
	}

	/** 农机类别名称 */
	public static String[] getNamesForNjlb(KindsOfCarBean[] beans) {
		if (beans == null) {
			return new String[0];
		}
		String[] names = new String[beans.length];
		for (int i = 0; i < beans.length; i++) {
			// The same rule as getNames, applied to car-kind beans.
			names[i] = beans[i] == null ? "" : beans[i].getName();
		}
		return names;
	}
}
