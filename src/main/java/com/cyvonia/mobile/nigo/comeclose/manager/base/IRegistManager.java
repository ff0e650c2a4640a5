package com.cyvonia.mobile.nigo.comeclose.manager.base;

import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;

/**
 * 注册
 */
@ManagerAnnotation
public interface IRegistManager {

	String decideRegistAndLogin(String account, String sessionId);

	void sendYZM(String[] mobileNumbers);

	String regist(String yzm, String account);

	String regist(String yzm, String account, UserBean user);

	String registOther(String account, String password, String mobileNumber, String yzm);
}
