/*
 * Turns a location fix into a position bean ready for upload, and copies such beans into the
 * stored form. prepareData takes the fix's time, place, coordinates, radius and source, adds the
 * phone number, user guid and user name read from shared preferences, and marks the record as a
 * report with success 0. convertUserPositionBean copies the same fifteen fields one to one into a
 * DataUserPositionBean, the type kept in the local position table.
 */
package com.cyvonia.njt.register.city;

import android.content.Context;
import android.util.Log;

import com.cyvonia.mobile.nigo.comeclose.bean.app.gps.UserPositionBean;
import com.cyvonia.mobile.nigo.comeclose.bean.cross.LBSMode;
import com.cyvonia.mobile.nigo.comeclose.bean.cross.LBSType;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.dordanix.android.module.lbs.bean.LocationInfo;

import java.util.Date;

/**
 * @ClassName: UplocationUtil 
 * @Description: 位置上传管理类
 */
public class UplocationUtil {
	private String TAG = getClass().getName();
	private Context context;// 上下文
	public static final String JSSJ = "JSSJ";// 结束时间
	public static final String KSSJ = "KSSJ";// 开始时间
	public static final String JGSJ = "JGSJ";// 间隔时间
	public static final String DWLX = "DWLX";// 定位类型
	private OptsharepreInterface sharePre;// 偏好设置类
	
	/**
	 * Leaves context and sharePre null, so an instance made this way cannot run prepareData, which
	 * reads sharePre.
	 */
	public UplocationUtil() {
		super();
	}

	public UplocationUtil(Context context) {
		super();
		this.context = context;
		sharePre = new OptsharepreInterface(context);
	}

	/**
	 * 转换UserPositionBean
	 * @param userPositionBean
	 * @return
	 */
	public static DataUserPositionBean convertUserPositionBean(
			UserPositionBean userPositionBean) {
		DataUserPositionBean dataUserPositionBean = new DataUserPositionBean();
		dataUserPositionBean.setCreateDate(userPositionBean.getCreateDate());
		dataUserPositionBean.setCity(userPositionBean.getCity());
		dataUserPositionBean.setProvince(userPositionBean.getProvince());
		dataUserPositionBean.setGuid(userPositionBean.getGuid());
		dataUserPositionBean.setCountry(userPositionBean.getCountry());
		dataUserPositionBean.setContent(userPositionBean.getContent());
		dataUserPositionBean.setLatitude(userPositionBean.getLatitude());
		dataUserPositionBean.setLongitude(userPositionBean.getLongitude());
		dataUserPositionBean.setIsSuccess(userPositionBean.getIsSuccess());
		dataUserPositionBean.setLbsType(userPositionBean.getLbsType());
		dataUserPositionBean.setRaduis(userPositionBean.getRaduis());
		dataUserPositionBean.setSim(userPositionBean.getSim());
		dataUserPositionBean.setUserGuid(userPositionBean.getUserGuid());
		dataUserPositionBean.setUserName(userPositionBean.getUserName());
		dataUserPositionBean.setLbsMode(userPositionBean.getLbsMode());
		return dataUserPositionBean;
	}
	/**
	 * 准备上传的数据
	 * @param locModule
	 * @return
	 */
	public UserPositionBean prepareData(LocationInfo locModule) {
		// Needs the Context constructor, because the phone number, guid and user name all come
		// from sharePre.
		String driverSIM = sharePre.getPres("mobileNumber");// 手机号
		UserPositionBean positionbean = new UserPositionBean();
		// The fix time is passed to Date as epoch milliseconds.
		positionbean.setCreateDate(new Date(locModule.getTime()));
		positionbean.setCity(locModule.getCity());
		positionbean.setProvince(locModule.getProvince());
		positionbean.setGuid();
		positionbean.setCountry(locModule.getCountry());
		positionbean.setContent(locModule.getContent());
		positionbean.setLatitude(locModule.getLat());
		positionbean.setLongitude(locModule.getLon());
		positionbean.setIsSuccess(0);
		positionbean.setLbsType(LBSType.report);
		// The radius is truncated, not rounded: 35.8 becomes 35.
		positionbean.setRaduis((int) locModule.getRadius());
		positionbean.setSim(driverSIM);
		positionbean.setUserGuid(sharePre.getPres("guid"));
		positionbean.setUserName(sharePre.getPres("username"));
		// Only a source value of 1 is marked GPS. Any other value, 0 included, is marked BaiDu.
		positionbean.setLbsMode(locModule.getPosour() == 1 ? LBSMode.GPS : LBSMode.BaiDu);
		// Logs the whole bean at error level on every call.
		Log.e(TAG,positionbean.toString());
		return positionbean;
	}
}
