/*
 * Collects the filters for a news query: a category, optional machine, crop, goods, price and area
 * values, sort settings and a list of extra field conditions. Each set...Params method writes only
 * its own subset of fields and clears nothing. Values left by an earlier call for another category
 * therefore stay in the key, so a fresh key per query avoids mixed filters.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.app;

import com.cyvonia.mobile.nigo.comeclose.bean.SelectKey;
import com.cyvonia.mobile.nigo.comeclose.bean.SortType;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息查询条件。各 set...Params 方法设置对应信息类别的条件，null 表示不限
 */
public class SelectNewsKey extends SelectKey {

	private static final long serialVersionUID = 1L;

	/** 信息类别（公告类别、作业类别、供求类别等） */
	private int infoType;
	/** 机具种类编码 */
	private Long carType;
	/** 作物类别编码 */
	private Integer cropType;
	/** 货物类别编码 */
	private Integer goodsType;
	private String goodsName;
	private Double minPrice;
	private Double maxPrice;
	private Double price;
	/** 行政区划编码 */
	private Long adminAreaCode;
	private SortType sort;
	private String sortField;
	/**
	 * Starts empty and is never replaced. addParams appends and allows duplicates, and getParams
	 * returns this same list, so changes made through it show up in the key.
	 */
	private List<SelectNewsParam> params = new ArrayList<SelectNewsParam>();

	public SelectNewsKey() {
	}

	/** @param size 每页条数 */
	public SelectNewsKey(int size) {
		setSize(size);
	}

	/** 公告：类别与行政区划 */
	public void setNoticeNewsParams(int newsType, long adminAreaCode) {
		this.infoType = newsType;
		// The primitive long is boxed here, so after this call the area is never null; passing 0
		// stores 0L, not "no limit".
		this.adminAreaCode = adminAreaCode;
	}

	/** 农机供应：类别、机具种类、作物、价格区间、行政区划 */
	public void setCarTaskNewsParams(int infoType, Long carType, Integer cropType, Double minPrice, Double maxPrice,
			Long adminAreaCode) {
		this.infoType = infoType;
		// carType is written only by this setter, so the other set...Params methods leave any
		// earlier machine kind in place.
		this.carType = carType;
		this.cropType = cropType;
		this.minPrice = minPrice;
		this.maxPrice = maxPrice;
		this.adminAreaCode = adminAreaCode;
	}

	/** 农机作业：类别、作物、价格区间、行政区划 */
	public void setWorkTaskNewsParams(int infoType, Integer cropType, Double minPrice, Double maxPrice,
			Long adminAreaCode) {
		this.infoType = infoType;
		this.cropType = cropType;
		this.minPrice = minPrice;
		this.maxPrice = maxPrice;
		this.adminAreaCode = adminAreaCode;
	}

	/** 农机作业：类别、作物、价格（0 表示不限）、行政区划 */
	public void setWorkTaskNewsParamsNew(int infoType, Integer cropType, double price, Long adminAreaCode) {
		this.infoType = infoType;
		this.cropType = cropType;
		// Boxing the primitive makes price non-null after this call, so an unlimited price arrives
		// as 0.0 rather than null.
		this.price = price;
		this.adminAreaCode = adminAreaCode;
	}

	/** 供求：类别、货物类别、货物名称、行政区划 */
	public void setSupplyAndDemandTaskNewsParams(int infoType, Integer goodsType, String goodsName,
			Long adminAreaCode) {
		this.infoType = infoType;
		this.goodsType = goodsType;
		this.goodsName = goodsName;
		this.adminAreaCode = adminAreaCode;
	}

	public void addParams(SelectNewsParam param) {
		params.add(param);
	}

	public List<SelectNewsParam> getParams() {
		return params;
	}

	public int getInfoType() {
		return infoType;
	}

	public Long getCarType() {
		return carType;
	}

	public Integer getCropType() {
		return cropType;
	}

	public Integer getGoodsType() {
		return goodsType;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public Double getMinPrice() {
		return minPrice;
	}

	public Double getMaxPrice() {
		return maxPrice;
	}

	public Double getPrice() {
		return price;
	}

	public Long getAdminAreaCode() {
		return adminAreaCode;
	}

	public SortType getSort() {
		return sort;
	}

	public void setSort(SortType sort) {
		this.sort = sort;
	}

	public String getSortField() {
		return sortField;
	}

	public void setSortField(String sortField) {
		this.sortField = sortField;
	}
}
