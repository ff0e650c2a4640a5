// 代替应用服务器的账号校验：手机号（账号）是否已有用户或工号
package com.cyvonia.mobile.nigo.comeclose.manager.base.impl;

import com.cyvonia.mobile.nigo.comeclose.bean.base.InnerManagementBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IValidationManager;
import com.cyvonia.stub.server.StubStore;

public class ValidationManager implements IValidationManager {

	private final StubStore store = StubStore.get();

	/** 已注册用户；否则按手机号找到的员工工号（未注册，guid 为空）；都没有时为 null */
	@Override
	public UserBean accountIsOrNotExist(String account) {
		StubStore.Account a = store.account(account);
		if (a != null && !StubStore.ANONYMOUS.equals(a.user.getAccount()))
			return a.user;
		for (InnerManagementBean s : store.staff) {
			if (account != null && account.equals(s.getMobileNumber())) {
				StubStore.Account e = store.newAccount(account, account, null, s.getUserName());
				e.user.setGuid(null);
				e.user.setAdminArea(s.getArea());
				// 员工记录的角色（合作社员工、维修站员工等）
				store.setRoles(e, new String[0]);
				return e.user;
			}
		}
		return null;
	}
}
