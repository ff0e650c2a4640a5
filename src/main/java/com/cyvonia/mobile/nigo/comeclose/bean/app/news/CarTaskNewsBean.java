/*
 * Adds to the shared TaskNews fields a machine type as a KindsOfCarBean, a crop type as a
 * DataDictionaryBean entry, an int count and a price range.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.app.news;

import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.KindsOfCarBean;

public class CarTaskNewsBean extends TaskNews {

	private static final long serialVersionUID = 1L;

	private KindsOfCarBean carTypeNew;
	/**
	 * An int here, whereas SupplyAndDemandTaskNewsBean keeps a double count.
	 */
	private int count;
	private DataDictionaryBean cropType;
	/**
	 * Both bounds start at 0, and each setter stores its own value with no check against the other
	 * bound.
	 */
	private double maxPrice;
	private double minPrice;

	public KindsOfCarBean getCarTypeNew() {
		return carTypeNew;
	}

	public void setCarTypeNew(KindsOfCarBean carTypeNew) {
		this.carTypeNew = carTypeNew;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public DataDictionaryBean getCropType() {
		return cropType;
	}

	public void setCropType(DataDictionaryBean cropType) {
		this.cropType = cropType;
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

}
