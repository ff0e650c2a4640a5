/*
 * Holds one location record as a plain Serializable value object: who or what was located, the
 * coordinates, two timestamps kept as strings, and flags describing how the position was obtained
 * and processed. It has no logic beyond field access, so each getter returns exactly what the
 * matching setter stored. Unset fields keep Java defaults: null for strings, 0 for ints and 0.0
 * for doubles.
 */
package com.cyvonia.njt.model;

import java.io.Serializable;

/**
 * 功能描述：位置信息
 */
public class PositionBean implements Serializable {

	/**
	 * Fixed at 1 so serialized instances stay readable while fields are only added; changing the
	 * type of an existing field would still make older serialized data fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private int fId;// 位置信息标识

	private String fName;// 司机或车辆

	private String fSim;// 司机电话

	private String fCoSim;// 车辆牌照

	/**
	 * Longitude and latitude are plain doubles with no range check, so an object that never had
	 * them set reports 0.0, 0.0 rather than a missing value.
	 */
	private double fLon;// 经度

	private double fLat;// 纬度

	/**
	 * Both times are opaque strings; nothing here parses or validates their format, so writers and
	 * readers must agree on it.
	 */
	private String fAddtime;// 发送时间

	private String fCurrenttime;// 记录手机时间

	private String fContent;// 位置描述/描述信息

	private String fDwmodule;// 定位来源1位置签到，2路线追踪，3一地两区，4危险品，5 位置主动，6挂车跟踪（5,6)

	/** 定位模式 IO（内网）/OO（外网） */
	private String fPor;

	/** 是否偏移， 0=未偏移（真实），1=偏移（真实），2=未偏移（虚拟），3=偏移（虚拟）：偏移真实用于显示 */
	private int fGpsflag;

	/**
	 * 省
	 */
	private String fProvince;

	/**
	 * 市
	 */
	private String fCity;

	/**
	 * 国家
	 */
	private String fCountry;

	/** 处理是否成功 0成功 */
	private int fIssuccess;// 处理是否成功 0成功

	private String fDwtype;

	/** 费用类型 */
	private String fFeetype;

	/** 范围半径 */
	private int fRaduis;
	/** 海拔高度 */
	private double fHeight;
	/** 性别： */
	private String fSex;

	/**
	 * The driver and vehicle identifiers are independent strings, and nothing here requires either
	 * one to be set.
	 */
	private String fDriverGuid;// 司机guid
	private String fCoGuid;// 车辆guid

	public int getfId() {
		return fId;
	}

	public void setfId(int fId) {
		this.fId = fId;
	}

	public String getfName() {
		return fName;
	}

	public void setfName(String fName) {
		this.fName = fName;
	}

	public String getfSim() {
		return fSim;
	}

	public void setfSim(String fSim) {
		this.fSim = fSim;
	}

	public String getfCoSim() {
		return fCoSim;
	}

	public void setfCoSim(String fCoSim) {
		this.fCoSim = fCoSim;
	}

	public double getfLon() {
		return fLon;
	}

	public void setfLon(double fLon) {
		this.fLon = fLon;
	}

	public double getfLat() {
		return fLat;
	}

	public void setfLat(double fLat) {
		this.fLat = fLat;
	}

	public String getfAddtime() {
		return fAddtime;
	}

	public void setfAddtime(String fAddtime) {
		this.fAddtime = fAddtime;
	}

	public String getfCurrenttime() {
		return fCurrenttime;
	}

	public void setfCurrenttime(String fCurrenttime) {
		this.fCurrenttime = fCurrenttime;
	}

	public String getfContent() {
		return fContent;
	}

	public void setfContent(String fContent) {
		this.fContent = fContent;
	}

	public String getfDwmodule() {
		return fDwmodule;
	}

	public void setfDwmodule(String fDwmodule) {
		this.fDwmodule = fDwmodule;
	}

	public String getfPor() {
		return fPor;
	}

	public void setfPor(String fPor) {
		this.fPor = fPor;
	}

	/**
	 * A record never given a flag returns 0, the first of the four values listed on the field.
	 */
	public int getfGpsflag() {
		return fGpsflag;
	}

	public void setfGpsflag(int fGpsflag) {
		this.fGpsflag = fGpsflag;
	}

	public String getfProvince() {
		return fProvince;
	}

	public void setfProvince(String fProvince) {
		this.fProvince = fProvince;
	}

	public String getfCity() {
		return fCity;
	}

	public void setfCity(String fCity) {
		this.fCity = fCity;
	}

	public String getfCountry() {
		return fCountry;
	}

	public void setfCountry(String fCountry) {
		this.fCountry = fCountry;
	}

	/**
	 * The field defaults to 0 and 0 means success, so a record whose setter was never called reads
	 * as successful.
	 */
	public int getfIssuccess() {
		return fIssuccess;
	}

	public void setfIssuccess(int fIssuccess) {
		this.fIssuccess = fIssuccess;
	}

	public String getfDwtype() {
		return fDwtype;
	}

	public void setfDwtype(String fDwtype) {
		this.fDwtype = fDwtype;
	}

	public String getfFeetype() {
		return fFeetype;
	}

	public void setfFeetype(String fFeetype) {
		this.fFeetype = fFeetype;
	}

	public int getfRaduis() {
		return fRaduis;
	}

	public void setfRaduis(int fRaduis) {
		this.fRaduis = fRaduis;
	}

	public double getfHeight() {
		return fHeight;
	}

	public void setfHeight(double fHeight) {
		this.fHeight = fHeight;
	}

	public String getfSex() {
		return fSex;
	}

	public void setfSex(String fSex) {
		this.fSex = fSex;
	}

	public String getfDriverGuid() {
		return fDriverGuid;
	}

	public void setfDriverGuid(String fDriverGuid) {
		this.fDriverGuid = fDriverGuid;
	}

	public String getfCoGuid() {
		return fCoGuid;
	}

	public void setfCoGuid(String fCoGuid) {
		this.fCoGuid = fCoGuid;
	}

}
