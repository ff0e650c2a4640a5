/*
 * Declares driver operations: a lookup by mobile number through getDriverByMobileNumber1, a lookup
 * by user guid, and an update from a DriverBean.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.master;

import com.cyvonia.mobile.nigo.comeclose.bean.master.DriverBean;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;

/**
 * 农机手
 */
@ManagerAnnotation
public interface IDriverManager {

	DriverBean getDriverByMobileNumber1(String mobileNumber);

	DriverBean find(String userGuid);

	void update(DriverBean bean);
}
