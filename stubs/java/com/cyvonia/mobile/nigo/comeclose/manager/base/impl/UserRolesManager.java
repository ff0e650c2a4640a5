// 代替应用服务器的用户角色管理：存下用户选的角色
package com.cyvonia.mobile.nigo.comeclose.manager.base.impl;

import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IUserRolesManager;
import com.cyvonia.stub.server.StubStore;

public class UserRolesManager implements IUserRolesManager {

	private final StubStore store = StubStore.get();

	/** roleGuids 为角色编码串 */
	@Override
	public void createUserRoles(String[] roleGuids, UserBean user, String sessionId) {
		StubStore.Account a = user == null ? null : store.accountByGuid(user.getGuid());
		if (a == null)
			a = store.sessionAccount();
		if (a == null || StubStore.ANONYMOUS.equals(a.user.getAccount()))
			throw new IllegalArgumentException("用户不存在");
		store.setRoles(a, roleGuids == null ? new String[0] : roleGuids);
	}
}
