// 代替应用服务器的角色模块管理：按角色（role-编码）取客户端模块
package com.cyvonia.mobile.nigo.comeclose.manager.base.impl;

import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleClientModuleBean;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IRoleClientModuleManager;
import com.cyvonia.stub.server.StubStore;

import java.util.ArrayList;
import java.util.List;

public class RoleClientModuleManager implements IRoleClientModuleManager {

	/** 每个角色都有 role-0（公共）模块，另加各角色自己的模块 */
	@Override
	public List<RoleClientModuleBean> getRoleByRoleGuid(List<String> roleGuids) {
		List<RoleClientModuleBean> list = new ArrayList<RoleClientModuleBean>();
		for (RoleClientModuleBean m : StubStore.get().roleModules)
			if ("role-0".equals(m.getRoleGuid()) || (roleGuids != null && roleGuids.contains(m.getRoleGuid())))
				list.add(m);
		return list;
	}
}
