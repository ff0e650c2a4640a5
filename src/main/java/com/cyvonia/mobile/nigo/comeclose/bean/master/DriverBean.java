/*
 * Holds a driver's administrative area, machine kind and an isPublicInfo flag. The setters store
 * the given AdminAreaBean and KindsOfCarBean objects as they are, without copying.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.master;

import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.KindsOfCarBean;
import java.io.Serializable;

public class DriverBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private AdminAreaBean adminArea;
	private KindsOfCarBean carType;
	/**
	 * An int flag, as on UserBean; this class gives its values no meaning.
	 */
	private int isPublicInfo;

	public AdminAreaBean getAdminArea() {
		return adminArea;
	}

	public void setAdminArea(AdminAreaBean adminArea) {
		this.adminArea = adminArea;
	}

	public KindsOfCarBean getCarType() {
		return carType;
	}

	public void setCarType(KindsOfCarBean carType) {
		this.carType = carType;
	}

	public int getIsPublicInfo() {
		return isPublicInfo;
	}

	public void setIsPublicInfo(int isPublicInfo) {
		this.isPublicInfo = isPublicInfo;
	}

}
