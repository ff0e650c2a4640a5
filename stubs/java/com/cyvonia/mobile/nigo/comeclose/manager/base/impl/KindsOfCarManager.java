// 代替应用服务器的农机种类管理：按上级编码取下级种类（0 为大类）
package com.cyvonia.mobile.nigo.comeclose.manager.base.impl;

import com.cyvonia.mobile.nigo.comeclose.bean.base.KindsOfCarBean;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IKindsOfCarManager;
import com.cyvonia.stub.server.StubStore;

import java.util.ArrayList;
import java.util.List;

public class KindsOfCarManager implements IKindsOfCarManager {

	@Override
	public KindsOfCarBean[] getChildren(long pCode) {
		List<KindsOfCarBean> list = new ArrayList<KindsOfCarBean>();
		for (KindsOfCarBean k : StubStore.get().carKinds)
			if (k.getpCode() == pCode)
				list.add(k);
		return list.toArray(new KindsOfCarBean[list.size()]);
	}
}
