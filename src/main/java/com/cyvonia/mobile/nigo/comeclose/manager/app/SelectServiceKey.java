/*
 * Filter for IServiceCollectManager.getLoad: administrative area, a point with a radius in
 * kilometres, organization type, role code, search text and sort field, plus the paging fields
 * inherited from SelectKey.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.app;

import com.cyvonia.mobile.nigo.comeclose.bean.SelectKey;

public class SelectServiceKey extends SelectKey {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive long, so an unset area is 0 rather than null; unlike in SelectNewsKey, the area
	 * cannot be left absent.
	 */
	private long adminAreaCode;
	/**
	 * Default 0.0 coordinates, like the default radius, cannot be told apart from explicit zeros.
	 */
	private double latitude;
	private double longitude;
	private int orgType;
	private double range_kilometer;
	/**
	 * A single int here, where SelectPoiKey takes an array of role codes.
	 */
	private int roleCode;
	private String searchStr;
	private String sortField;

	public long getAdminAreaCode() {
		return adminAreaCode;
	}

	public void setAdminAreaCode(long adminAreaCode) {
		this.adminAreaCode = adminAreaCode;
	}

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

	public int getOrgType() {
		return orgType;
	}

	public void setOrgType(int orgType) {
		this.orgType = orgType;
	}

	public double getRange_kilometer() {
		return range_kilometer;
	}

	public void setRange_kilometer(double range_kilometer) {
		this.range_kilometer = range_kilometer;
	}

	public int getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(int roleCode) {
		this.roleCode = roleCode;
	}

	public String getSearchStr() {
		return searchStr;
	}

	public void setSearchStr(String searchStr) {
		this.searchStr = searchStr;
	}

	public String getSortField() {
		return sortField;
	}

	public void setSortField(String sortField) {
		this.sortField = sortField;
	}

}
