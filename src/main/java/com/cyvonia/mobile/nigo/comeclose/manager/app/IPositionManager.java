/*
 * Stores batches of reported positions and reads them back by mobile number, by start and end
 * time, or by a SelectPoiKey search. Single lookups come in a current form and an old form, and
 * only the current lookup also takes a role code.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.app;

import com.cyvonia.mobile.nigo.comeclose.bean.app.gps.UserPositionBean;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;

/**
 * 位置上报与查询
 */
@ManagerAnnotation
public interface IPositionManager {

	UserPositionBean[] getOldsByMobileNumber(String mobileNumber, long startTime, long endTime);

	UserPositionBean[] getPoisBySelectKey(SelectPoiKey key);

	void add(UserPositionBean[] positions);

	UserPositionBean findByMobileNumber(String mobileNumber, int roleCode);

	UserPositionBean findOldByMobileNumber(String mobileNumber);
}
