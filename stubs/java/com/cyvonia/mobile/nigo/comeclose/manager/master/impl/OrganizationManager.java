// 代替应用服务器的机构管理：按区划列出机构（农机局等），按 guid 取机构资料
package com.cyvonia.mobile.nigo.comeclose.manager.master.impl;

import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.bean.master.OrganizationBean;
import com.cyvonia.mobile.nigo.comeclose.manager.master.IOrganizationManager;
import com.cyvonia.stub.server.StubStore;

import java.util.ArrayList;
import java.util.List;

public class OrganizationManager implements IOrganizationManager {

	private final StubStore store = StubStore.get();

	/** guid 为区划编码（0 为全部）：该区划及其下级区划中的机构 */
	@Override
	public List<UserBean> getChildrenNodesSimple(String guid) {
		long code = 0;
		try {
			code = guid == null ? 0 : StubStore.areaCode(Long.parseLong(guid.trim()));
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("区划编码不正确：" + guid);
		}
		List<UserBean> list = new ArrayList<UserBean>();
		for (StubStore.Org o : store.organizations)
			if (code == 0 || (o.org.getArea() != null && store.isWithin(o.org.getArea().getCode(), code)))
				list.add(o.user);
		return list;
	}

	@Override
	public OrganizationBean find(String guid) {
		for (StubStore.Org o : store.organizations)
			if (o.user.getGuid().equals(guid))
				return o.org;
		StubStore.Account a = store.accountByGuid(guid);
		return a == null || a.info == null ? null : a.info.getOrganizationBean();
	}
}
