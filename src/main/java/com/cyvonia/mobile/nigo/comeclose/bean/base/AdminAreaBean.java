/*
 * Describes one administrative area. It holds its own code, parent pCode, level and name, the
 * codes and names of each enclosing level from province down to village, coordinates and a create
 * date. Three getters derive values when nothing is stored: getCreateDateStr and
 * getCreateDateTimeStr format createDate through ConvertHelper, and getFullName joins the level
 * names. Every other accessor stores or returns its field unchanged.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.base;

import com.cyvonia.mobile.nigo.comeclose.bean.ConvertHelper;
import java.io.Serializable;
import java.util.Date;

public class AdminAreaBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String adminAreaAd;
	private int cityCode;
	private String cityName;
	/**
	 * A long, wider than the int per-level codes below; pCode is also a long.
	 */
	private long code;
	private int countryCode;
	private String countryName;
	private Date createDate;
	/**
	 * createDateStr and createDateTimeStr are independent overrides of the same date, so setting
	 * one leaves the other still derived from createDate.
	 */
	private String createDateStr;
	private String createDateTimeStr;
	private String fullName;
	private String guid;
	private double latitude;
	private int level;
	private double longitude;
	private String name;
	private int provinceCode;
	private String provinceName;
	private int townCode;
	private String townName;
	private int villageCode;
	private String villageName;
	private long pCode;

	public String getAdminAreaAd() {
		return adminAreaAd;
	}

	public void setAdminAreaAd(String adminAreaAd) {
		this.adminAreaAd = adminAreaAd;
	}

	public int getCityCode() {
		return cityCode;
	}

	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public long getCode() {
		return code;
	}

	public void setCode(long code) {
		this.code = code;
	}

	public int getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(int countryCode) {
		this.countryCode = countryCode;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getCreateDateStr() {
		return createDateStr != null ? createDateStr : ConvertHelper.dateToString(getCreateDate());
	}

	public void setCreateDateStr(String createDateStr) {
		this.createDateStr = createDateStr;
	}

	public String getCreateDateTimeStr() {
		// Uses ConvertHelper.dateTimeToString rather than dateToString. Only null triggers it; an
		// empty stored string is returned as is.
		return createDateTimeStr != null ? createDateTimeStr : ConvertHelper.dateTimeToString(getCreateDate());
	}

	public void setCreateDateTimeStr(String createDateTimeStr) {
		this.createDateTimeStr = createDateTimeStr;
	}

	/** 未设全称时（如由本地草稿还原）由各级名称连成 */
	public String getFullName() {
		// A stored full name wins only when it is non-empty. The date strings differ here, because
		// for them an empty string also wins.
		if (fullName != null && fullName.length() > 0)
			return fullName;
		StringBuilder sb = new StringBuilder();
		// Joins the names in the fixed order provinceName, cityName, countryName, townName,
		// villageName with no separator. Nulls are skipped, and empty strings add nothing.
		for (String n : new String[] { provinceName, cityName, countryName, townName, villageName })
			if (n != null)
				sb.append(n);
		// Example: fullName empty, provinceName "A", cityName null, countryName "B" and the rest
		// null gives "AB". With all five names null or empty, the area's own name is returned,
		// which may itself be null.
		return sb.length() > 0 ? sb.toString() : name;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(int provinceCode) {
		this.provinceCode = provinceCode;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public int getTownCode() {
		return townCode;
	}

	public void setTownCode(int townCode) {
		this.townCode = townCode;
	}

	public String getTownName() {
		return townName;
	}

	public void setTownName(String townName) {
		this.townName = townName;
	}

	public int getVillageCode() {
		return villageCode;
	}

	public void setVillageCode(int villageCode) {
		this.villageCode = villageCode;
	}

	public String getVillageName() {
		return villageName;
	}

	public void setVillageName(String villageName) {
		this.villageName = villageName;
	}

	/**
	 * Spelled getpCode to match the field pCode, while DataDictionaryBean spells its counterpart
	 * getPCode.
	 */
	public long getpCode() {
		return pCode;
	}

	public void setpCode(long pCode) {
		this.pCode = pCode;
	}

}
