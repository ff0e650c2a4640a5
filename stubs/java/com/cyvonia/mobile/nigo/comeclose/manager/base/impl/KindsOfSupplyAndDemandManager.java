// 代替应用服务器的供求种类管理：按上级编码取下级种类（0 为第一级）
package com.cyvonia.mobile.nigo.comeclose.manager.base.impl;

import com.cyvonia.mobile.nigo.comeclose.bean.base.KindsOfSupplyAndDemandBean;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IKindsOfSupplyAndDemandManager;
import com.cyvonia.stub.server.StubStore;

import java.util.ArrayList;
import java.util.List;

public class KindsOfSupplyAndDemandManager implements IKindsOfSupplyAndDemandManager {

	@Override
	public KindsOfSupplyAndDemandBean[] getChildren(long pCode) {
		StubStore store = StubStore.get();
		List<KindsOfSupplyAndDemandBean> list = new ArrayList<KindsOfSupplyAndDemandBean>();
		for (KindsOfSupplyAndDemandBean k : store.supplyKinds)
			if (store.supplyKindParent.get(k.getCode()).longValue() == pCode)
				list.add(k);
		return list.toArray(new KindsOfSupplyAndDemandBean[list.size()]);
	}
}
