// 代替应用服务器的登录管理：按存下的账号（或手机号）与密码登录，开会话
package com.cyvonia.mobile.nigo.comeclose.manager.base.impl;

import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleCode;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.bean.message.LoginMessageBean;
import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.manager.base.ILoginManager;
import com.cyvonia.mobile.nigo.comeclose.ws.server.Session;
import com.cyvonia.stub.server.StubStore;

public class LoginManager implements ILoginManager {

	/** 密码不对时客户端显示的话（AutoLoginTask 据“用户名或密码错误”转回登录页） */
	public static final String WRONG = "用户名或密码错误！";

	private final StubStore store = StubStore.get();

	@Override
	public UserBean getUser(String sessionId) {
		try {
			Session s = Session.getSession(sessionId);
			if (s == null || s.getUser() == null)
				return null;
			StubStore.Account a = store.accountByGuid(s.getUser().getGuid());
			return a == null ? s.getUser() : a.user;
		} catch (LoginException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	@Override
	public UserBean findByAccount(String account) {
		StubStore.Account a = store.account(account);
		return a == null || StubStore.ANONYMOUS.equals(a.user.getAccount()) ? null : a.user;
	}

	@Override
	public LoginMessageBean loginForClient(String accountOrMobileNumber, String password) throws LoginException {
		LoginMessageBean bean = new LoginMessageBean();
		StubStore.Account a = store.account(accountOrMobileNumber);
		if (a == null || password == null || !password.equals(a.password)) {
			bean.setStr(WRONG);
			return bean;
		}
		bean.setSessionId(store.login(a));
		bean.setUserBean(a.user);
		bean.setStr(StubStore.ANONYMOUS.equals(a.user.getAccount()) ? "index" : store.route(a));
		return bean;
	}

	@Override
	public void register(String userName, String mobileNumber, String password, int roleCode) {
		if (store.account(mobileNumber) != null)
			throw new IllegalArgumentException("该手机号已经注册");
		StubStore.Account a = store.newAccount(mobileNumber, mobileNumber, password, userName);
		RoleCode r = StubStore.roleCode(roleCode);
		if (r != RoleCode.UnknowRole)
			store.setRoles(a, new String[] { String.valueOf(roleCode) });
		store.accounts.add(a);
	}

	@Override
	public void updateUser(String guid, String account, String coName, String coSim, String oldPassword,
			String newPassword) {
		StubStore.Account a = store.accountByGuid(guid);
		if (a == null)
			throw new IllegalArgumentException("用户不存在");
		if (oldPassword == null || !oldPassword.equals(a.password))
			throw new IllegalArgumentException("原密码错误");
		StubStore.Account other = store.account(account);
		if (account != null && other != null && other != a)
			throw new IllegalArgumentException("该账号已被使用");
		if (account != null && account.trim().length() > 0)
			a.user.setAccount(account.trim());
		if (coName != null)
			a.user.setUserName(coName);
		if (coSim != null)
			a.user.setMobileNumber(coSim);
		if (newPassword != null && newPassword.length() > 0)
			a.password = newPassword;
	}
}
