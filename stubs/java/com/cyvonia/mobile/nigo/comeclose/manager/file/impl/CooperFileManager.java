// 代替应用服务器的合作社档案：用户、其分组与员工组成的树
package com.cyvonia.mobile.nigo.comeclose.manager.file.impl;

import com.cyvonia.mobile.nigo.comeclose.bean.app.coop.CooperativeGroupBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.InnerManagementBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleCode;
import com.cyvonia.mobile.nigo.comeclose.bean.client.CooperAndGroupBean;
import com.cyvonia.mobile.nigo.comeclose.bean.client.Single;
import com.cyvonia.mobile.nigo.comeclose.manager.file.ICooperFileManager;
import com.cyvonia.mobile.nigo.comeclose.manager.master.impl.CooperativeGroupManager;
import com.cyvonia.stub.server.StubStore;

import java.util.ArrayList;
import java.util.List;

public class CooperFileManager implements ICooperFileManager {

	private final StubStore store = StubStore.get();

	/**
	 * 根为用户本人；下面是其分组（各含组内员工）与未分组的员工。findKey 不空时只留姓名或手机号含它的员工。
	 * 员工以手机号注册过即为已激活。
	 */
	@Override
	public CooperAndGroupBean getCooperAndGroupAndDriver(String userGuid, String name, String findKey) {
		StubStore.Account a = store.accountByGuid(userGuid);
		if (a == null)
			return null;
		boolean cooper = a.user.getRolesString() != null && a.user.getRolesString().contains(RoleCode.Cooper.getWeiyima());
		CooperAndGroupBean root = new CooperAndGroupBean();
		root.setParent(single(userGuid, name == null || name.length() == 0 ? a.user.getUserName() : name,
				a.user.getMobileNumber(), cooper ? 1 : 0, true));
		List<CooperAndGroupBean> children = new ArrayList<CooperAndGroupBean>();
		for (CooperativeGroupBean g : CooperativeGroupManager.groups(store, userGuid)) {
			CooperAndGroupBean group = new CooperAndGroupBean();
			group.setParent(single(g.getGuid(), g.getName(), null, 1, true));
			List<CooperAndGroupBean> members = new ArrayList<CooperAndGroupBean>();
			for (InnerManagementBean s : store.staff)
				if (userGuid.equals(s.getOrgGuid()) && s.getGroupBean() != null && g.getGuid().equals(s.getGroupBean().getGuid())
						&& found(s, findKey))
					members.add(member(s));
			group.setChildren(members);
			children.add(group);
		}
		for (InnerManagementBean s : store.staff)
			if (userGuid.equals(s.getOrgGuid()) && s.getGroupBean() == null && found(s, findKey))
				children.add(member(s));
		root.setChildren(children);
		return root;
	}

	private CooperAndGroupBean member(InnerManagementBean s) {
		CooperAndGroupBean m = new CooperAndGroupBean();
		m.setParent(single(s.getGuid(), s.getUserName(), s.getMobileNumber(), 0, store.account(s.getMobileNumber()) != null));
		m.setChildren(new ArrayList<CooperAndGroupBean>());
		return m;
	}

	private static boolean found(InnerManagementBean s, String findKey) {
		return StubStore.contains(s.getUserName(), findKey) || StubStore.contains(s.getMobileNumber(), findKey);
	}

	private static Single single(String guid, String name, String sim, int isCooper, boolean active) {
		Single s = new Single();
		s.setGuid(guid);
		s.setName(name);
		s.setSim(sim);
		s.setIsCooper(isCooper);
		s.setActive(active);
		return s;
	}
}
