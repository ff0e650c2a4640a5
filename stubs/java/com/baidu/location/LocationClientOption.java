// Stand-in for the outside location SDK's LocationClientOption (com.baidu.location): the settings of a location session.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	boolean disableCache;
	boolean needAddress;
	String coorType = "gcj02";

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void disableCache(boolean disable) {
		disableCache = disable;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}
}
