/*
 * Holds one location fix for a mobile number as a serializable record mapped to table
 * S_LBS_RESULT, which is indexed on mobileNumber. The record id is not passed in: setRecid derives
 * it from mobileNumber and lbstime, so both must be set before it is called. The network type is
 * stored as a raw int and turned into an LBSType only when read. resultError and gisInfo are kept
 * out of the column mapping, and gisInfo is built from longitude and latitude the first time it is
 * asked for.
 */
package com.cyvonia.mobile.lbs.intf.pub;

import com.cyvonia.mobile.lbs.intf.internal.LBSErrorCode;
import com.cyvonia.mobile.lbs.intf.internal.LBSType;
import com.lorleno.core.orm.DBColumn;
import com.lorleno.core.orm.DBTable;
import com.lorleno.core.utils.plain.UUIDUtils;

import java.io.Serializable;

/**
 * LBS定位信息
 */
@DBTable(name = "S_LBS_RESULT", keys = { "KEY `S_LBSRESULT_INDEX_1` (`mobileNumber`)" })
public class LBSResult implements Serializable {
	// Excluded from mapping so the serialization constant does not become a column.
	@DBColumn(mapping = false)
	private static final long serialVersionUID = 6644239184456563134L;

	// 唯一识别(mobileNumber+lbsTime)
	@DBColumn(primaryId = true)
	private String recid;

	// 提交定位服务的用户标识
	@DBColumn(id = true)
	private String requestUserId;

	// 网络类型
	private int lbsType;

	public String getRecid() {
		return recid;
	}

	// Takes no argument and reads the current mobileNumber and lbstime as one string, for example
	// "abc" and 1000 give the text "abc1000", and a null mobileNumber gives "null1000". Changing
	// either field afterwards leaves recid unchanged until this is called again.
	public void setRecid() {
		this.recid = UUIDUtils.getUUIDByText(this.mobileNumber + this.lbstime).toString();
	}

	/**
	 * 得到提交定位服务的用户标识，方便确认定位属于哪个用户
	 *
	 * @return 用户标识
	 */
	public String getRequestUserId() {
		// This field is marked as an id column, while recid is the primary id.
		return requestUserId;
	}

	/**
	 * 设置用户标识
	 *
	 * @param requestUserId
	 *            用户标识
	 */
	public void setRequestUserId(String requestUserId) {
		this.requestUserId = requestUserId;
	}

	/**
	 * 获取LBS网络类型
	 * 
	 * @return LBS网络类型
	 */
	public LBSType getLbsType() {
		// The setter takes the raw code, but this getter returns the converted LBSType, so the two
		// do not round-trip the same type.
		return LBSType.getLBSType(this.lbsType);
	}

	/**
	 * 设置网络类型
	 * 
	 * @param lbsType
	 *            网络类型编码
	 */
	public void setLbsType(int lbsType) {
		this.lbsType = lbsType;
	}

	// 发起定位手机号码
	private String mobileNumber;

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	// 结果对应的状态码
	private int resultCode;

	// 错误码对应的错误
	@DBColumn(mapping = false)
	private LBSErrorCode resultError;

	public int getResultCode() {
		return resultCode;
	}

	// resultError is not persisted, so a record read back from the table has only resultCode. The
	// two fields are set independently, and neither setter updates the other.
	public LBSErrorCode getResultError() {
		return resultError;
	}

	public void setResultError(LBSErrorCode resultError) {
		this.resultError = resultError;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	// 结果对应的数据
	@DBColumn(length = 2000)
	private String resultContent;

	// Stored in a column declared with length 2000.
	public String getResultContent() {
		return resultContent;
	}

	public void setResultContent(String resultContent) {
		this.resultContent = resultContent;
	}

	// LBS定位时所处的状态
	private int positionResult;

	public int getPositionResult() {
		return positionResult;
	}

	public void setPositionResult(int positionResult) {
		this.positionResult = positionResult;
	}

	// 经度类型
	private int longitudeType;

	public int getLongitudeType() {
		return longitudeType;
	}

	public void setLongitudeType(int longitudeType) {
		this.longitudeType = longitudeType;
	}

	// 经度
	private double longitude;

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	// 纬度类型
	private int latitudeType;

	public int getLatitudeType() {
		return latitudeType;
	}

	public void setLatitudeType(int latitudeType) {
		this.latitudeType = latitudeType;
	}

	// 纬度
	private double latitude;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	// 高度
	private double altitude;

	public double getAltitude() {
		return altitude;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	// 精度半径
	private double radius;

	public double getRadius() {
		return radius;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	// 定位数据来源
	private int posour;

	public int getPosour() {
		return posour;
	}

	public void setPosour(int posour) {
		this.posour = posour;
	}

	// 定位时间
	@DBColumn(date=true)
	private long lbstime;

	// Stored as a long but mapped as a date column. It is also one of the inputs to recid.
	public long getLbstime() {
		return lbstime;
	}

	public void setLbstime(long lbstime) {
		this.lbstime = lbstime;
	}

	// Static accessor for the serialization constant.
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * 小区识别码cellId.
	 */
	private int cellId;

	/**
	 * 获取 小区识别码cellId.
	 *
	 * @return int cellId
	 */
	public int getCellId() {
		return this.cellId;
	}

	/**
	 * 设置 小区识别码cellId.
	 *
	 * @param cellId
	 *            小区识别码
	 */
	public void setCellId(int cellId) {
		this.cellId = cellId;
	}

	// Not mapped to a column. It is filled lazily by getGisInfo.
	@DBColumn(mapping = false)
	private GisInfo gisInfo;

	/**
	 * GIS定位信息对象.
	 *
	 * @return GisInfo GIS定位信息对象.
	 */
	public GisInfo getGisInfo() {
		// Created once from the coordinates present at the first call and cached after that. Later
		// calls to setLongitude or setLatitude do not change the object returned here.
		if (gisInfo == null) {
			// 由经纬度懒加载生成
			gisInfo = new GisInfo(longitude, latitude);
		}
		return this.gisInfo;
	}
}
