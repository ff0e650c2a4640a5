/*
 * Extends NiGoBean with one position report for a user: coordinates, country, province and city
 * names, an LBSMode and LBSType, a success flag, a raduis value, a sim string, content text and
 * the user's guid and name. All fields are plain stored values with no derivation or checking.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.app.gps;

import com.cyvonia.mobile.nigo.comeclose.bean.NiGoBean;
import com.cyvonia.mobile.nigo.comeclose.bean.cross.LBSMode;
import com.cyvonia.mobile.nigo.comeclose.bean.cross.LBSType;

public class UserPositionBean extends NiGoBean {

	private static final long serialVersionUID = 1L;

	private String city;
	private String content;
	private String country;
	/**
	 * Int, not boolean, defaulting to 0, so an unset bean reads the same as one set to 0.
	 */
	private int isSuccess;
	/**
	 * Bare doubles with no coordinate type recorded, unlike GisPoint; converting them, for example
	 * through BaiDuGisUtil, is left to callers.
	 */
	private double latitude;
	/**
	 * Both references are null until set.
	 */
	private LBSMode lbsMode;
	private LBSType lbsType;
	private double longitude;
	private String province;
	/**
	 * An int, so only whole values can be stored.
	 */
	private int raduis;
	private String sim;
	/**
	 * Guid and name are separate strings; nothing keeps them consistent.
	 */
	private String userGuid;
	private String userName;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public int getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(int isSuccess) {
		this.isSuccess = isSuccess;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public LBSMode getLbsMode() {
		return lbsMode;
	}

	public void setLbsMode(LBSMode lbsMode) {
		this.lbsMode = lbsMode;
	}

	public LBSType getLbsType() {
		return lbsType;
	}

	public void setLbsType(LBSType lbsType) {
		this.lbsType = lbsType;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public int getRaduis() {
		return raduis;
	}

	public void setRaduis(int raduis) {
		this.raduis = raduis;
	}

	public String getSim() {
		return sim;
	}

	public void setSim(String sim) {
		this.sim = sim;
	}

	public String getUserGuid() {
		return userGuid;
	}

	public void setUserGuid(String userGuid) {
		this.userGuid = userGuid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
