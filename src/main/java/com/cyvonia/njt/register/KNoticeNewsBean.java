/*
 * An ORMLite table row for a cached notice. The local id is generated by the database, and the
 * other columns come from the service bean through the converter. The area is flattened into three
 * columns instead of a nested object.
 */
package com.cyvonia.njt.register;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 本地缓存的通知新闻（NJT.db），与 NoticeNewsBean 由 KNoticeNewsBeanUtil 互相转换。
 * 所属行政区只保存列表显示用到的编码、名称和省份名称。
 */
@DatabaseTable
public class KNoticeNewsBean {
	/**
	 * Assigned by ORMLite on insert. It has no accessor here, and the converter neither reads nor
	 * writes it.
	 */
	@DatabaseField(generatedId = true)
	private Integer id;
	@DatabaseField
	private String guid;
	@DatabaseField
	private String title;
	@DatabaseField
	private String content;
	@DatabaseField
	private String startMsg;
	@DatabaseField
	private String addPersonGuid;
	@DatabaseField
	private String addPersonName;
	@DatabaseField
	private String addPersonMobileNumber;
	@DatabaseField
	private Date createDate;
	/**
	 * A primitive long, so a notice without an area is stored as 0 and not as null.
	 */
	@DatabaseField
	private long areaCode;
	@DatabaseField
	private String areaName;
	@DatabaseField
	private String areaProvinceName;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStartMsg() {
		return startMsg;
	}

	public void setStartMsg(String startMsg) {
		this.startMsg = startMsg;
	}

	public String getAddPersonGuid() {
		return addPersonGuid;
	}

	public void setAddPersonGuid(String addPersonGuid) {
		this.addPersonGuid = addPersonGuid;
	}

	public String getAddPersonName() {
		return addPersonName;
	}

	public void setAddPersonName(String addPersonName) {
		this.addPersonName = addPersonName;
	}

	public String getAddPersonMobileNumber() {
		return addPersonMobileNumber;
	}

	public void setAddPersonMobileNumber(String addPersonMobileNumber) {
		this.addPersonMobileNumber = addPersonMobileNumber;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public long getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(long areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAreaProvinceName() {
		return areaProvinceName;
	}

	public void setAreaProvinceName(String areaProvinceName) {
		this.areaProvinceName = areaProvinceName;
	}

	@Override
	public String toString() {
		// Lists only the guid, title and creation date, so the content and author fields are left
		// out of logs.
		return "KNoticeNewsBean [guid=" + guid + ", title=" + title
				+ ", createDate=" + createDate + "]";
	}
}
