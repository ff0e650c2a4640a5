// 代替应用服务器的注册管理：发验证码、按验证码注册并登录、判断登录后的去向
package com.cyvonia.mobile.nigo.comeclose.manager.base.impl;

import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IRegistManager;
import com.cyvonia.stub.server.StubStore;

public class RegistManager implements IRegistManager {

	private final StubStore store = StubStore.get();

	@Override
	public String decideRegistAndLogin(String account, String sessionId) {
		StubStore.Account a = store.account(account);
		if (a == null)
			throw new IllegalArgumentException("账号不存在");
		return store.route(a);
	}

	@Override
	public void sendYZM(String[] mobileNumbers) {
		if (mobileNumbers == null)
			return;
		for (String m : mobileNumbers)
			if (m != null && m.trim().length() > 0)
				store.newSmsCode(m.trim());
	}

	@Override
	public String regist(String yzm, String account) {
		return regist(yzm, account, null);
	}

	/** 手机号注册；user 为按手机号查到的工号信息时沿用其姓名与角色。初始密码为手机号后六位 */
	@Override
	public String regist(String yzm, String account, UserBean user) {
		String check = store.checkSms(account, yzm);
		if (!"ok".equals(check))
			return check;
		if (store.account(account) != null)
			throw new IllegalArgumentException("该手机号已经注册，请直接登录");
		String password = account.length() > 6 ? account.substring(account.length() - 6) : account;
		String name = user != null && user.getUserName() != null ? user.getUserName() : account;
		StubStore.Account a = store.newAccount(account, account, password, name);
		if (user != null && user.getUserRolesBeans() != null && user.getUserRolesBeans().size() > 0)
			store.setRoles(a, StubStore.roleCodes(user));
		if (user != null && user.getAdminArea() != null)
			a.user.setAdminArea(user.getAdminArea());
		store.accounts.add(a);
		return login(a);
	}

	@Override
	public String registOther(String account, String password, String mobileNumber, String yzm) {
		String check = store.checkSms(mobileNumber, yzm);
		if (!"ok".equals(check))
			return check;
		if (store.account(account) != null || store.account(mobileNumber) != null)
			throw new IllegalArgumentException("该账号或手机号已经注册");
		StubStore.Account a = store.newAccount(account, mobileNumber, password, account);
		store.accounts.add(a);
		return login(a);
	}

	private String login(StubStore.Account a) {
		try {
			return store.login(a);
		} catch (LoginException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}
}
