// 代替应用服务器的角色管理：角色模块配置的版本号
package com.cyvonia.mobile.nigo.comeclose.manager.base.impl;

import com.cyvonia.mobile.nigo.comeclose.manager.base.IRoleManager;
import com.cyvonia.stub.server.StubStore;

public class RoleManager implements IRoleManager {

	@Override
	public int getVersionNoState(int roleCode) {
		return StubStore.get().roleModuleVersion;
	}
}
