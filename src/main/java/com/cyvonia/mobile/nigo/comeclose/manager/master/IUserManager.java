/*
 * Declares user operations built around a UserBean and its PerfectInfoBean: read that info, and
 * save it or update related tables with a session id. It also finds an employee by account and
 * resets a password with a boolean result.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.master;

import com.cyvonia.mobile.nigo.comeclose.bean.base.PerfectInfoBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;

/**
 * 用户与完善信息
 */
@ManagerAnnotation
public interface IUserManager {

	PerfectInfoBean getPerfectInfoBeanByUserBean(UserBean user);

	void savaPerfectInfo(PerfectInfoBean info, UserBean user, String sessionId);

	UserBean findEmployeeByAccount(String account);

	boolean resetPassWord(UserBean user, String newPassword);

	void updateSubsidiaryTable(PerfectInfoBean info, UserBean user, String sessionId);
}
