/*
 * Holds one administrative area as an ORMLite-mapped row: its own code and parent code, numeric
 * codes and names for each level from provinceCode down to villageCode, and coordinates. The name
 * builders use the per-level codes as presence flags, so a level appears only when its code is
 * nonzero, whatever its name holds. getLevel derives the depth from the same codes and stores it
 * in the level field.
 */
package com.cyvonia.njt.register;

import com.j256.ormlite.field.DatabaseField;

/**
 * 行政区划
 */
public class KAdminAreaBean {
	
	/**
	 * Assigned by ORMLite on insert.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**行政区划代码*/
	@DatabaseField
	private long code;
	@DatabaseField
	private int cityCode;
	@DatabaseField
	private int provinceCode;
	
	/**
	 * Written only by getLevel, which recomputes it on each call.
	 */
	@DatabaseField
	private int level;
	
	@DatabaseField
	private int countryCode;
	/**行政区划名称*/
	@DatabaseField
	private String name;
	@DatabaseField
	private int townCode;
	/**上级区划代码*/
	@DatabaseField
	private long pCode;
	
	/**
	 * The coordinates are only stored; no method here reads them.
	 */
	@DatabaseField
	private double longitude;
	@DatabaseField
	private double latitude;
	@DatabaseField
	private String provinceName;
	@DatabaseField
	private String cityName;
	@DatabaseField
	private String countryName;
	@DatabaseField
	private String townName;
	@DatabaseField
	private int villageCode;
	@DatabaseField
	private String villageName;
	
	
	public long getCode() {
		return code;
	}

	public void setCode(long code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getpCode() {
		return pCode;
	}

	public void setpCode(long pCode) {
		this.pCode = pCode;
	}
	

	public int getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(int provinceCode) {
		this.provinceCode = provinceCode;
	}

	public int getCityCode() {
		return cityCode;
	}

	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}

	public int getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(int countryCode) {
		this.countryCode = countryCode;
	}

	public int getTownCode() {
		return townCode;
	}

	public void setTownCode(int townCode) {
		this.townCode = townCode;
	}

	public int getVillageCode() {
		return villageCode;
	}

	public void setVillageCode(int villageCode) {
		this.villageCode = villageCode;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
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

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getTownName() {
		return townName;
	}

	public void setTownName(String townName) {
		this.townName = townName;
	}

	public String getVillageName() {
		return villageName;
	}

	public void setVillageName(String villageName) {
		this.villageName = villageName;
	}
	


	/**
	 * A separator is added only once the buffer holds text, so an area with no province has no
	 * leading space; a nonzero code whose name is null appends the text null.
	 */
	public String getFullName(){
		StringBuffer fullName=new StringBuffer();
		if (getProvinceCode()!=0){
			fullName.append(getProvinceName());
		}
		if (getCityCode()!=0){
			if (fullName.length()>0)fullName.append(" ");
			fullName.append(getCityName());
		}
		if (getCountryCode()!=0){
			if (fullName.length()>0)
				fullName.append(" ");
			fullName.append(getCountryName());
		}
		if (getTownCode()!=0){
			if (fullName.length()>0)
				fullName.append(" ");
			fullName.append(getTownName());
		}
		if (getVillageCode()!=0){
			if (fullName.length()>0)
				fullName.append(" ");
			fullName.append(getVillageName());
		}
		return fullName.toString();
	}
	/**
	 * 地址连接，精确到县级
	 */
	public String getFullNameWithHref(){
		StringBuffer fullName=new StringBuffer();
		if (getProvinceCode()!=0){
			// Each code is padded to two digits only when it is 9 or less and is then followed by
			// zeros, so provinceCode 5 yields simpleFind(050000000000).
			fullName.append("<span  onclick='simpleFind("
					+(getProvinceCode()>9?getProvinceCode():"0"+getProvinceCode())+"0000000000)'>"+getProvinceName()+"</span>");
		}
		if (getCityCode()!=0){
			if (fullName.length()>0)fullName.append("->");
			// With provinceCode 5 and cityCode 3 the argument becomes 050300000000; a zero
			// province code is written here as 00.
			fullName.append("<span onclick='simpleFind("
					+(getProvinceCode()>9?getProvinceCode():"0"+getProvinceCode())
					+(getCityCode()>9?getCityCode():"0"+getCityCode())+"00000000)'>"+getCityName()+"</span>");
		}
		if (getCountryCode()!=0){
			if (fullName.length()>0) fullName.append("->");
			// Stops after the countryCode level, so town and village never reach this string;
			// province 5, city 3 and countryCode 12 give 050312000000.
			fullName.append("<span onclick='simpleFind("
					+(getProvinceCode()>9?getProvinceCode():"0"+getProvinceCode())
					+(getCityCode()>9?getCityCode():"0"+getCityCode())
					+(getCountryCode()>9?getCountryCode():"0"+getCountryCode())+"000000)'>"+getCountryName()+"</span>");
		}
		return fullName.toString();
	}
	/**
	 * Same joining as getFullName, but only through countryName.
	 */
	public String getFuName(){
		StringBuffer fullName=new StringBuffer();
		if (getProvinceCode()!=0){
			fullName.append(getProvinceName());
		}
		if (getCityCode()!=0){
			if (fullName.length()>0) fullName.append(" ");
			fullName.append(getCityName());
		}
		if (getCountryCode()!=0){
			if (fullName.length()>0) fullName.append(" ");
			fullName.append(getCountryName());
		}
		return fullName.toString();
	}
	/**
	 * The deepest nonzero code wins: villageCode 0, townCode 0 and countryCode 7 return 3,
	 * whatever cityCode and provinceCode hold.
	 */
	public int getLevel() {
		if (villageCode !=0){
			return level = 5;		}
		else if (townCode !=0){
			return level = 4;
		}
		else if (countryCode !=0){
			return level = 3;
		}
		else if (cityCode !=0){
			return level = 2;
		}
		else if (provinceCode !=0){
			return level = 1;
		}
		else return level = 0;
	}
	
	@Override
	public String toString(){
		// Omits id, level and the numeric per-level codes.
		return "AdminAreaBean["+this.name+","+this.code+","+this.pCode+","+this.provinceName+","+
				this.cityName+","+  this.countryName+","+  this.townName+","+this.villageName+"]";
	}
}
