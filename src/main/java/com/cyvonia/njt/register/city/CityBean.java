/*
 * An ORMLite table row for a weather city. The level field is used only by the selection screen
 * and is not stored in the database.
 */
package com.cyvonia.njt.register.city;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 天气城市（city.db），数据来自 res/raw/mydatastring。
 * level 只用于选择界面：0 省，1 市，2 县，不存库。
 */
@DatabaseTable
public class CityBean implements Serializable {
	/**
	 * Generated by ORMLite on insert and not exposed.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String cityId;
	@DatabaseField
	private String countryName;
	@DatabaseField
	private String countryNameInEnglish;
	@DatabaseField
	private String provinceName;
	@DatabaseField
	private String cityName;
	@DatabaseField
	private String countyName;

	/**
	 * Not a database column, so rows read from the database have level 0. Because the field is not
	 * transient, it is kept when the bean is serialized.
	 */
	private int level;

	public CityBean() {
	}

	/**
	 * @param provinceName 省份名称
	 * @param level 界面层级
	 */
	public CityBean(String provinceName, int level) {
		this.provinceName = provinceName;
		this.level = level;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public void setCountryNameInEnglish(String countryNameInEnglish) {
		this.countryNameInEnglish = countryNameInEnglish;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCountyName() {
		return countyName;
	}

	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	@Override
	public String toString() {
		// Leaves out the country names and the generated id.
		return "CityBean [cityId=" + cityId + ", provinceName=" + provinceName
				+ ", cityName=" + cityName + ", countyName=" + countyName
				+ ", level=" + level + "]";
	}
}
