/*
 * Holds the fields common to CarTaskNewsBean, SupplyAndDemandTaskNewsBean and WorkTaskNewsBean:
 * the poster's guid, name and mobile number, a separate contact person and number, address,
 * AdminAreaBean, comments, news type, a start and end date, and coordinates. Each date has an
 * optional preformatted string. Its getter returns that string when set and otherwise formats the
 * Date through ConvertHelper. The coordinate setters take a boxed Double so a missing value can be
 * passed straight in, while storage and the getters use primitive double.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.app.news;

import com.cyvonia.mobile.nigo.comeclose.bean.ConvertHelper;
import com.cyvonia.mobile.nigo.comeclose.bean.NiGoBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;

import java.util.Date;

/**
 * 农机作业、农机供应、供求信息的公共部分
 */
public abstract class TaskNews extends NiGoBean {

	private static final long serialVersionUID = 1L;

	private String addPersonGuid;
	private String addPersonMobileNumber;
	private String addPersonName;
	private String address;
	private AdminAreaBean adminAreaCode;
	private String comments;
	private String contactor;
	private String contactMobileNumber;
	/**
	 * The setter keeps the caller's Date object by reference, so mutating that object later
	 * changes this bean.
	 */
	private Date startDate;
	private Date endDate;
	/**
	 * Null means the value is derived from startDate; endDateStr and endDate pair up the same way.
	 */
	private String startDateStr;
	private String endDateStr;
	private DataDictionaryBean newsType;
	private double latitude;
	private double longitude;

	public String getAddPersonGuid() {
		return addPersonGuid;
	}

	public void setAddPersonGuid(String addPersonGuid) {
		this.addPersonGuid = addPersonGuid;
	}

	public String getAddPersonMobileNumber() {
		return addPersonMobileNumber;
	}

	public void setAddPersonMobileNumber(String addPersonMobileNumber) {
		this.addPersonMobileNumber = addPersonMobileNumber;
	}

	public String getAddPersonName() {
		return addPersonName;
	}

	public void setAddPersonName(String addPersonName) {
		this.addPersonName = addPersonName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public AdminAreaBean getAdminAreaCode() {
		return adminAreaCode;
	}

	public void setAdminAreaCode(AdminAreaBean adminAreaCode) {
		this.adminAreaCode = adminAreaCode;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getContactor() {
		return contactor;
	}

	public void setContactor(String contactor) {
		this.contactor = contactor;
	}

	public String getContactMobileNumber() {
		return contactMobileNumber;
	}

	public void setContactMobileNumber(String contactMobileNumber) {
		this.contactMobileNumber = contactMobileNumber;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/** 未设置时由开始日期生成 yyyy-MM-dd */
	public String getStartDateStr() {
		// Any non-null value wins, including an empty string, so clearing the override needs null.
		return startDateStr != null ? startDateStr : ConvertHelper.dateToString(startDate);
	}

	public void setStartDateStr(String startDateStr) {
		this.startDateStr = startDateStr;
	}

	/** 未设置时由结束日期生成 yyyy-MM-dd */
	public String getEndDateStr() {
		return endDateStr != null ? endDateStr : ConvertHelper.dateToString(endDate);
	}

	public void setEndDateStr(String endDateStr) {
		this.endDateStr = endDateStr;
	}

	public DataDictionaryBean getNewsType() {
		return newsType;
	}

	public void setNewsType(DataDictionaryBean newsType) {
		this.newsType = newsType;
	}

	public double getLatitude() {
		return latitude;
	}

	/** null 视为 0 */
	public void setLatitude(Double latitude) {
		// The getter returns a primitive, so a coordinate cleared with null reads back as 0 and
		// cannot be told apart from a real 0.0.
		this.latitude = latitude == null ? 0 : latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** null 视为 0 */
	public void setLongitude(Double longitude) {
		this.longitude = longitude == null ? 0 : longitude;
	}
}
