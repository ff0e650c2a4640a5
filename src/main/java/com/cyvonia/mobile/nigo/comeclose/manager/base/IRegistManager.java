/*
 * Registration steps: sending verification codes, registering by code and account (optionally with
 * a full UserBean), registering with password and mobile number, and deciding between registration
 * and login. Every method may throw LoginException or NiGoException, and all but sendYZM return a
 * String.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.base;

import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.exception.NiGoException;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;

/**
 * 注册
 */
@ManagerAnnotation
public interface IRegistManager {

	String decideRegistAndLogin(String account, String sessionId) throws LoginException, NiGoException;

	void sendYZM(String[] mobileNumbers) throws LoginException, NiGoException;

	String regist(String yzm, String account) throws LoginException, NiGoException;

	String regist(String yzm, String account, UserBean user) throws LoginException, NiGoException;

	String registOther(String account, String password, String mobileNumber, String yzm) throws LoginException, NiGoException;
}
