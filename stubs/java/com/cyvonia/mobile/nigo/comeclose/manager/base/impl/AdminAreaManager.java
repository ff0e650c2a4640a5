// 代替应用服务器的行政区划管理：按种子中的区划树回答
package com.cyvonia.mobile.nigo.comeclose.manager.base.impl;

import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IAdminAreaManager;
import com.cyvonia.stub.server.StubStore;

import java.util.ArrayList;
import java.util.List;

public class AdminAreaManager implements IAdminAreaManager {

	private final StubStore store = StubStore.get();

	@Override
	public AdminAreaBean[] getClildNodes(long parent) {
		List<AdminAreaBean> list = new ArrayList<AdminAreaBean>();
		for (AdminAreaBean a : store.areas)
			if (a.getLevel() > 0 && a.getpCode() == parent)
				list.add(a);
		return list.toArray(new AdminAreaBean[list.size()]);
	}

	/** parent 为上级区划的 guid（也接受编码） */
	@Override
	public AdminAreaBean[] getClildNodes(String parent) {
		AdminAreaBean p = parent == null ? getRootNode() : store.areaByGuid(parent);
		if (p == null && parent != null && parent.matches("\\d+"))
			p = store.area(Long.parseLong(parent));
		return p == null ? new AdminAreaBean[0] : getClildNodes(p.getCode());
	}

	@Override
	public AdminAreaBean getRootNode() {
		for (AdminAreaBean a : store.areas)
			if (a.getLevel() == 0)
				return a;
		return null;
	}

	@Override
	public AdminAreaBean findByCode(long code) {
		return store.area(code);
	}
}
