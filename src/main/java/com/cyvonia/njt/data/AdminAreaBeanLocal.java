/*
 * Holds one administrative area as a row that ORMLite stores, with a long code and a parent code,
 * a numeric code and a name for each level from province down to village, coordinates, and a
 * foreign link to a WorkTaskBeanLocal. getLevel works out depth from which level codes are
 * non-zero. isSon uses that depth to compare leading digits of the long code. getFullName,
 * getFuName and getFullNameWithHref join the names of levels whose code is non-zero into display
 * text. The string date accessors hand parsing and formatting to ConvertHelper.
 */
package com.cyvonia.njt.data;

import com.j256.ormlite.field.DatabaseField;
import com.cyvonia.mobile.nigo.comeclose.bean.ConvertHelper;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

public class AdminAreaBeanLocal implements Serializable {

	/**
	 * ORMLite fills this key in when the row is inserted.
	 */
	@DatabaseField(generatedId=true)
	private int id;

	@DatabaseField
	private String guid;

	@DatabaseField
	private Date createDate;

	@DatabaseField
	private String adminAreaAd;

	/**
	 * Compared by isSon using integer division, so its digit layout must match the per-level codes
	 * for the containment test to mean anything.
	 */
	@DatabaseField
	private long code;

	@DatabaseField
	private String name;

	@DatabaseField
	private long pCode;

	@DatabaseField
	private int provinceCode;

	@DatabaseField
	private int cityCode;

	@DatabaseField
	private int countryCode;

	@DatabaseField
	private int townCode;

	@DatabaseField
	private int villageCode;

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
	private String villageName;

	/**
	 * Has no setter; it is written only as a side effect of getLevel, so the stored column is
	 * current only if getLevel ran before the save.
	 */
	@DatabaseField
	private int level;

	/**
	 * With foreignAutoCreate, saving this row also inserts the referenced task if it has no id
	 * yet. With foreignAutoRefresh, querying this row loads the task's fields too.
	 */
	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	WorkTaskBeanLocal wLocal;

	public AdminAreaBeanLocal() {
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	/**
	 * Each call replaces any existing guid with a new random UUID, so calling it twice gives the
	 * object a different identity.
	 */
	public void setGuid() {
		this.guid = UUID.randomUUID().toString();

	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	/**
	 * Stamps the current time, replacing any earlier value.
	 */
	public void setCreateDate() {
		this.createDate = new Date();
	}

	/**
	 * Date-only text form; the DateTime variants below keep the time part as well.
	 */
	public String getCreateDateStr() {
		return ConvertHelper.dateToString(this.createDate);
	}

	public void setCreateDateStr(String dateStr) {
		this.createDate = ConvertHelper.stringToDate(dateStr);
	}

	public String getCreateDateTimeStr() {
		return ConvertHelper.dateTimeToString(this.createDate);
	}

	public void setCreateDateTimeStr(String dateStr) {
		this.createDate = ConvertHelper.stringToDateTime(dateStr);
	}

	public String getAdminAreaAd() {
		return adminAreaAd;
	}

	public void setAdminAreaAd(String adminAreaAd) {
		this.adminAreaAd = adminAreaAd;
	}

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

	/**
	 * @return the provinceCode
	 */
	public int getProvinceCode() {
		return provinceCode;
	}

	/**
	 * @param provinceCode
	 *            the provinceCode to set
	 */
	public void setProvinceCode(int provinceCode) {
		this.provinceCode = provinceCode;
	}

	/**
	 * @return the cityCode
	 */
	public int getCityCode() {
		return cityCode;
	}

	/**
	 * @param cityCode
	 *            the cityCode to set
	 */
	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}

	/**
	 * @return the countryCode
	 */
	public int getCountryCode() {
		return countryCode;
	}

	/**
	 * @param countryCode
	 *            the countryCode to set
	 */
	public void setCountryCode(int countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * @return the townCode
	 */
	public int getTownCode() {
		return townCode;
	}

	/**
	 * @param townCode
	 *            the townCode to set
	 */
	public void setTownCode(int townCode) {
		this.townCode = townCode;
	}

	/**
	 * @return the villageCode
	 */
	public int getVillageCode() {
		return villageCode;
	}

	/**
	 * @param villageCode
	 *            the villageCode to set
	 */
	public void setVillageCode(int villageCode) {
		this.villageCode = villageCode;
	}

	/**
	 * @return the longitude
	 */
	public double getLongitude() {
		return longitude;
	}

	/**
	 * @param longitude
	 *            the longitude to set
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * @return the latitude
	 */
	public double getLatitude() {
		return latitude;
	}

	/**
	 * @param latitude
	 *            the latitude to set
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * @return the provinceName
	 */
	public String getProvinceName() {
		return provinceName;
	}

	/**
	 * @param provinceName
	 *            the provinceName to set
	 */
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	/**
	 * @return the cityName
	 */
	public String getCityName() {
		return cityName;
	}

	/**
	 * @param cityName
	 *            the cityName to set
	 */
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * @return the countryName
	 */
	public String getCountryName() {
		return countryName;
	}

	/**
	 * @param countryName
	 *            the countryName to set
	 */
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	/**
	 * @return the townName
	 */
	public String getTownName() {
		return townName;
	}

	/**
	 * @param townName
	 *            the townName to set
	 */
	public void setTownName(String townName) {
		this.townName = townName;
	}

	/**
	 * @return the villageName
	 */
	public String getVillageName() {
		return villageName;
	}

	/**
	 * @param villageName
	 *            the villageName to set
	 */
	public void setVillageName(String villageName) {
		this.villageName = villageName;
	}

	/**
	 * @return the wLocal
	 */
	public WorkTaskBeanLocal getwLocal() {
		return wLocal;
	}

	/**
	 * @param wLocal
	 *            the wLocal to set
	 */
	public void setwLocal(WorkTaskBeanLocal wLocal) {
		this.wLocal = wLocal;
	}

	/**
	 * Each level's name is added only when that level's code is non-zero, so a name set alongside
	 * a zero code is skipped. For example, province 11 named A, city 0 and country 5 named C give
	 * "A C". A non-zero code with a null name appends the text "null".
	 */
	public String getFullName() {
		StringBuffer fullName = new StringBuffer();
		if (this.getProvinceCode() != 0) {
			fullName.append(this.getProvinceName());
		}
		if (this.getCityCode() != 0) {
			if (fullName.length() > 0) {
				fullName.append(" ");
			}
			fullName.append(this.getCityName());
		}
		if (this.getCountryCode() != 0) {
			if (fullName.length() > 0) {
				fullName.append(" ");
			}
			fullName.append(this.getCountryName());
		}
		if (this.getTownCode() != 0) {
			if (fullName.length() > 0) {
				fullName.append(" ");
			}
			fullName.append(this.getTownName());
		}
		if (this.getVillageCode() != 0) {
			if (fullName.length() > 0) {
				fullName.append(" ");
			}
			fullName.append(this.getVillageName());
		}
		return fullName.toString();
	}

	/**
	 * Builds clickable spans for province, city and country only, joined by "->". Each onclick
	 * gets a 12-digit code made of two-digit level codes, where values of 9 or less get a leading
	 * 0, followed by zeros. For example, province 5 and city 12 give 05 then 12 then 00000000,
	 * which is 051200000000.
	 */
	public String getFullNameWithHref() {
		StringBuffer fullName = new StringBuffer();
		if (this.getProvinceCode() != 0) {
			fullName.append("<span "
					+ " onclick='simpleFind("
					+ (this.getProvinceCode() > 9 ? this.getProvinceCode()
							: ("0" + this.getProvinceCode()))
					+ "0000000000)'>"
					+ this.getProvinceName() + "</span>");
		}
		if (this.getCityCode() != 0) {
			if (fullName.length() > 0) {
				fullName.append("->");
			}
			fullName.append("<span "
					+ "onclick='simpleFind("
					+ (this.getProvinceCode() > 9 ? this.getProvinceCode()
							: ("0" + this.getProvinceCode()))
					+ (this.getCityCode() > 9 ? this.getCityCode() : ("0" + this
							.getCityCode())) + "00000000)'>"
					+ this.getCityName() + "</span>");
		}
		if (this.getCountryCode() != 0) {
			if (fullName.length() > 0) {
				fullName.append("->");
			}
			fullName.append("<span "
					+ "onclick='simpleFind("
					+ (this.getProvinceCode() > 9 ? this.getProvinceCode()
							: ("0" + this.getProvinceCode()))
					+ (this.getCityCode() > 9 ? this.getCityCode() : ("0" + this
							.getCityCode()))
					+ (this.getCountryCode() > 9 ? this.getCountryCode()
							: ("0" + this.getCountryCode()))
					+ "000000)'>"
					+ this.getCountryName() + "</span>");
		}
		return fullName.toString();
	}

	/**
	 * Same joining rule as getFullName but stops at the country level.
	 */
	public String getFuName() {
		StringBuffer fullName = new StringBuffer();
		if (this.getProvinceCode() != 0) {
			fullName.append(this.getProvinceName());
		}
		if (this.getCityCode() != 0) {
			if (fullName.length() > 0) {
				fullName.append(" ");
			}
			fullName.append(this.getCityName());
		}
		if (this.getCountryCode() != 0) {
			if (fullName.length() > 0) {
				fullName.append(" ");
			}
			fullName.append(this.getCountryName());
		}
		return fullName.toString();
	}

	/**
	 * The deepest non-zero code decides the result: village 5, town 4, country 3, city 2, province
	 * 1, and 0 when all are zero. For example, province 11, city 1 and the rest 0 give 2. The
	 * result is also copied into the persisted level field.
	 */
	public int getLevel() {
		int level = 0;
		if (this.villageCode != 0) {
			this.level = 5;
			level = 5;
		} else if (this.townCode != 0) {
			this.level = 4;
			level = 4;
		} else if (this.countryCode != 0) {
			this.level = 3;
			level = 3;
		} else if (this.cityCode != 0) {
			this.level = 2;
			level = 2;
		} else if (this.provinceCode != 0) {
			this.level = 1;
			level = 1;
		} else {
			this.level = 0;
			level = 0;
		}
		return level;
	}

	/**
	 * Drops the trailing digits that finer levels would use and compares what is left of both
	 * codes. Level 1 drops 10 digits, level 2 drops 8, level 3 drops 6 and level 4 drops 3. Level
	 * 0 accepts any code, and level 5 matches nothing. For example, at level 2, 110100000000 and
	 * 110105000000 both divide down to 1101, so the result is true. Equal codes also match.
	 */
	public boolean isSon(long sonCode) {
		boolean flag = false;
		int tempLevel=this.getLevel();
		if (tempLevel == 0) {
			flag = true;
		} else if (tempLevel == 1) {
			if ((this.code / 10000000000L) == (sonCode / 10000000000L)) {
				flag = true;
			} else {
				flag = false;
			}

		} else if (tempLevel == 2) {
			if ((this.code / 100000000L) == (sonCode / 100000000L)) {
				flag = true;
			} else {
				flag = false;
			}

		} else if (tempLevel == 3) {
			if ((this.code / 1000000L) == (sonCode / 1000000L)) {
				flag = true;
			} else {
				flag = false;
			}
		} else if (tempLevel == 4) {
			if ((this.code / 1000L) == (sonCode / 1000L)) {
				flag = true;
			} else {
				flag = false;
			}
		}
		return flag;
	}
}
