/*
 * Adds work-task fields to TaskNews: a work type, an int mus, an int isPush, a fixed price and a
 * min/max price range. It also holds a create date string that falls back to the inherited create
 * date formatted by ConvertHelper.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.app.news;

import com.cyvonia.mobile.nigo.comeclose.bean.ConvertHelper;
import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;

public class WorkTaskNewsBean extends TaskNews {

	private static final long serialVersionUID = 1L;

	private String createDateStr;
	/**
	 * Kept as an int rather than a boolean, and this class does not check its values.
	 */
	private int isPush;
	private double maxPrice;
	private double minPrice;
	private int mus;
	/**
	 * Boxed, so an unset price is null, while the primitive minPrice and maxPrice default to 0.
	 */
	private Double price;
	private DataDictionaryBean workType;

	public String getCreateDateStr() {
		// Only null triggers the fallback; an empty stored string is returned as is.
		return createDateStr != null ? createDateStr : ConvertHelper.dateToString(getCreateDate());
	}

	public void setCreateDateStr(String createDateStr) {
		this.createDateStr = createDateStr;
	}

	public int getIsPush() {
		return isPush;
	}

	public void setIsPush(int isPush) {
		this.isPush = isPush;
	}

	public double getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(double maxPrice) {
		this.maxPrice = maxPrice;
	}

	public double getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(double minPrice) {
		this.minPrice = minPrice;
	}

	public int getMus() {
		return mus;
	}

	public void setMus(int mus) {
		this.mus = mus;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public DataDictionaryBean getWorkType() {
		return workType;
	}

	public void setWorkType(DataDictionaryBean workType) {
		this.workType = workType;
	}

}
