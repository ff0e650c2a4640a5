/*
 * Search key for IPositionManager.getPoisBySelectKey. It holds a centre point, a radius in
 * kilometres, a POI sort type and an array of role codes, plus the paging fields inherited from
 * SelectKey.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.app;

import com.cyvonia.mobile.nigo.comeclose.bean.PoiSortType;
import com.cyvonia.mobile.nigo.comeclose.bean.SelectKey;

public class SelectPoiKey extends SelectKey {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive doubles default to 0.0, so an unset centre reads as 0,0 and an unset radius as 0.
	 */
	private double latitude;
	private double longitude;
	private PoiSortType poiSortType;
	private double range_kilometer;
	/**
	 * Stored and returned as the same array reference, with no copy.
	 */
	private int[] roleCodes;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public PoiSortType getPoiSortType() {
		return poiSortType;
	}

	public void setPoiSortType(PoiSortType poiSortType) {
		this.poiSortType = poiSortType;
	}

	public double getRange_kilometer() {
		return range_kilometer;
	}

	public void setRange_kilometer(double range_kilometer) {
		this.range_kilometer = range_kilometer;
	}

	public int[] getRoleCodes() {
		return roleCodes;
	}

	public void setRoleCodes(int[] roleCodes) {
		this.roleCodes = roleCodes;
	}

}
