// Stand-in for the outside location SDK's BDLocation (com.baidu.location): one fix with its type code and address.
package com.baidu.location;

public class BDLocation {
	/** 卫星定位结果 */
	public static final int TypeGpsLocation = 61;
	/** 离线定位结果（设备已有的位置） */
	public static final int TypeOffLineLocation = 66;
	/** 网络定位结果 */
	public static final int TypeNetWorkLocation = 161;

	/**
	 * These fields are set only within this package, while the SDK class also offers public
	 * setters.
	 */
	String time;
	int locType;
	double latitude;
	double longitude;
	float radius;
	double altitude;
	String province;
	String city;
	String district;
	String addrStr;

	/** 定位时间，格式 yyyy-MM-dd HH:mm:ss */
	public String getTime() {
		return time;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public double getAltitude() {
		return altitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddrStr() {
		return addrStr;
	}

	@Override
	public String toString() {
		return "BDLocation[" + locType + " " + time + " " + latitude + "," + longitude + " " + addrStr + "]";
	}
}
