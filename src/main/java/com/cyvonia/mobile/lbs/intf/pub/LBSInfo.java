/*
 * Represents one mobile positioning record mapped to table S_LBS_INFO. It records who was located,
 * when, and by which LBS type, along with coordinates and their storage types, altitude, radius,
 * source, cell and result codes. The record id and user id pass through UUIDUtils. The
 * reverse-geocoded address is built lazily by getGisInfo, whose first call performs the network
 * lookup.
 */
package com.cyvonia.mobile.lbs.intf.pub;

import com.cyvonia.mobile.lbs.intf.internal.LBSType;
import com.lorleno.core.orm.DBColumn;
import com.lorleno.core.orm.DBTable;
import com.lorleno.core.utils.plain.UUIDUtils;

import java.io.Serializable;

/**
 * 移动方位信息
 *
 */
@DBTable(name = "S_LBS_INFO")
public class LBSInfo implements Serializable {
	
	@DBColumn(mapping = false)
	private static final long serialVersionUID = 6644239184456563134L;
	@DBColumn(id = true)
	private String userId;
	@DBColumn(primaryId = true)
	private String recid;
	/**
	 * Stored as a raw int code. getLbsType converts it with LBSType.getLBSType on each call.
	 */
	private int lbsType;//服务器地位类型
	private String mobileNumber;//手机号码
	@DBColumn(date = true)
	private long lbstime; //定位时间
	@DBColumn(length=2000)
	private String resultContent;//返回的内容
	private GisInfo gisInfo;
	private int positionResult;//定位结果
	 /**
     * 经度存储方式
     */
    private int longitudeType;
    /**
     * 经度
     */
    private double longitude;
    /**
     * 纬度存储方式
     */
    private int latitudeType;
    /**
     * 纬度
     */
    private double latitude;
    /**
     * 海拔 
     */
    private double altitude;
    /**
     * 半径,精度 
     */
    private double radius;
    
    /**
     * 定位源
     */
    private int posour;
    private int cellId;
    
    private int resultCode;

	public String getRecid() {
		return recid;
	}

	public void setRecid() {
		// Derived from mobileNumber followed by lbstime, so both should be set first. For example,
		// "abc" and 1500 give the text "abc1500", and a null number contributes "null".
		recid = UUIDUtils.getUUIDByText(mobileNumber + lbstime).toString();
	}
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		// Stores the form produced by UUIDUtils.valueOf, not the argument as given.
		this.userId = UUIDUtils.valueOf(userId).toString();
	}
	
	public LBSType getLbsType() {
		return LBSType.getLBSType(lbsType);
	}

	public void setLbsType(int lbsTypeCode) {
		this.lbsType = lbsTypeCode;
	}
	
	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}
	
	public String getResultContent() {
		return resultContent;
	}

	public void setResultContent(String resultContent) {
		this.resultContent = resultContent;
	}

	public int getPositionResult() {
		return positionResult;
	}

	public void setPositionResult(int positionResult) {
		this.positionResult = positionResult;
	}

	public int getLongitudeType() {
		return longitudeType;
	}

	public void setLongitudeType(int longitudeType) {
		this.longitudeType = longitudeType;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getLatitudeType() {
		return latitudeType;
	}

	public void setLatitudeType(int latitudeType) {
		this.latitudeType = latitudeType;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getAltitude() {
		return altitude;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public double getRadius() {
		return radius;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	public int getPosour() {
		return posour;
	}

	public void setPosour(int posour) {
		this.posour = posour;
	}

	public long getLbstime() {
		return lbstime;
	}

	public void setLbstime(long lbstime) {
		this.lbstime = lbstime;
	}

	public static long getSerialversionuid(){
		return serialVersionUID;
	}
	
	public int getCellId() {
		return cellId;
	}

	public void setCellId(int cellId) {
		this.cellId = cellId;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	
	public GisInfo getGisInfo(){
		// The first call builds a GisInfo from the current coordinates, which runs its request
		// synchronously, and gives it a random recid. Later changes to longitude or latitude do
		// not rebuild it.
		if(gisInfo == null){
			gisInfo = new GisInfo(longitude,latitude);
			gisInfo.setRecid();
		}
		return gisInfo;
	}
}
