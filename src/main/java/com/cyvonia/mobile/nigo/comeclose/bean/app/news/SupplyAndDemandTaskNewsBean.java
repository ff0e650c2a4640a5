/*
 * Adds goods details to TaskNews: a free-text goods name, a goods type and unit as
 * DataDictionaryBean entries, a quantity and a price.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.app.news;

import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;

public class SupplyAndDemandTaskNewsBean extends TaskNews {

	private static final long serialVersionUID = 1L;

	/**
	 * A double, so a quantity such as 2.5 of the goods unit fits, unlike the int count in
	 * CarTaskNewsBean.
	 */
	private double count;
	private String goodsName;
	private DataDictionaryBean goodsType;
	private DataDictionaryBean goodsUnit;
	/**
	 * Boxed, so an unset price stays null and is not read as 0 the way an unset count is.
	 */
	private Double price;

	public double getCount() {
		return count;
	}

	public void setCount(double count) {
		this.count = count;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public DataDictionaryBean getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(DataDictionaryBean goodsType) {
		this.goodsType = goodsType;
	}

	public DataDictionaryBean getGoodsUnit() {
		return goodsUnit;
	}

	public void setGoodsUnit(DataDictionaryBean goodsUnit) {
		this.goodsUnit = goodsUnit;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

}
