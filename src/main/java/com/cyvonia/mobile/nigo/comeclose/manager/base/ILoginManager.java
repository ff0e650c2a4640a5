/*
 * Logs a client in by account or mobile number and password, returning a LoginMessageBean. It then
 * serves the user for a session id or an account, registers new users with an int role code, and
 * updates profile details and the password in one call that takes the old and new passwords.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.base;

import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.bean.message.LoginMessageBean;
import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.exception.NiGoException;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;

/**
 * 登录、注册与用户信息
 */
@ManagerAnnotation
public interface ILoginManager {

	UserBean getUser(String sessionId) throws LoginException;

	UserBean findByAccount(String account);

	LoginMessageBean loginForClient(String accountOrMobileNumber, String password) throws LoginException, NiGoException;

	void register(String userName, String mobileNumber, String password, int roleCode);

	void updateUser(String guid, String account, String coName, String coSim, String oldPassword, String newPassword);
}
