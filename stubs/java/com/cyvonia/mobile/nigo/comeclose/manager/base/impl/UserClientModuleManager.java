// 代替应用服务器的用户模块管理：用户的客户端模块，初始取其角色的模块
package com.cyvonia.mobile.nigo.comeclose.manager.base.impl;

import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleClientModuleBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserClientModuleBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserRolesBean;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IUserClientModuleManager;
import com.cyvonia.stub.server.StubStore;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class UserClientModuleManager implements IUserClientModuleManager {

	private final StubStore store = StubStore.get();

	@Override
	public List<UserClientModuleBean> getByUserGuid(String userGuid) {
		StubStore.Account a = store.accountByGuid(userGuid);
		if (a == null)
			return new ArrayList<UserClientModuleBean>();
		if (a.modules.isEmpty())
			initUserModule(userGuid, a.user.getRole_() == null ? 0 : a.user.getRole_().getCode());
		return new ArrayList<UserClientModuleBean>(a.modules);
	}

	/** 按角色重置用户的模块：公共模块（role-0）、所给角色与账号全部角色的模块，同一模块只取一次 */
	@Override
	public void initUserModule(String userGuid, int roleCode) {
		StubStore.Account a = store.accountByGuid(userGuid);
		if (a == null)
			throw new IllegalArgumentException("用户不存在");
		List<String> roles = new ArrayList<String>();
		roles.add("role-0");
		roles.add("role-" + roleCode);
		for (UserRolesBean r : a.user.getUserRolesBeans())
			roles.add(r.getRoleGuid());
		List<UserClientModuleBean> list = new ArrayList<UserClientModuleBean>();
		List<Integer> codes = new ArrayList<Integer>();
		for (RoleClientModuleBean m : store.roleModules) {
			if (!roles.contains(m.getRoleGuid()) || codes.contains(m.getCode()))
				continue;
			codes.add(m.getCode());
			UserClientModuleBean u = new UserClientModuleBean();
			u.setUserGuid(userGuid);
			u.setCode(m.getCode());
			u.setName(m.getName());
			u.setLeavel(m.getLevel());
			u.setpCode(m.getpCode());
			u.setOrderNumber(m.getOrderNumber());
			u.setDefaultDisplay(m.isDefaultDisplay());
			list.add(u);
		}
		a.modules.clear();
		a.modules.addAll(list);
	}

	/** 用户自定义的模块取代原有的 */
	@Override
	public void updateUserModule(String userGuid, List<UserClientModuleBean> modules) {
		StubStore.Account a = store.accountByGuid(userGuid);
		if (a == null)
			throw new IllegalArgumentException("用户不存在");
		// 列表元素经 JSON 传来时可能还是键值表，这里换成模块
		Gson gson = new Gson();
		List<UserClientModuleBean> list = new ArrayList<UserClientModuleBean>();
		for (Object o : modules) {
			UserClientModuleBean m = o instanceof UserClientModuleBean ? (UserClientModuleBean) o
					: gson.fromJson(gson.toJsonTree(o), UserClientModuleBean.class);
			m.setUserGuid(userGuid);
			list.add(m);
		}
		a.modules.clear();
		a.modules.addAll(list);
	}
}
