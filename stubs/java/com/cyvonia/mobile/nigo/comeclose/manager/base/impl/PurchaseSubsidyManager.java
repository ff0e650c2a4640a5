// 代替应用服务器的购机补贴目录：按农机种类、区划与名称查补贴品目并分页
package com.cyvonia.mobile.nigo.comeclose.manager.base.impl;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList;
import com.cyvonia.mobile.nigo.comeclose.bean.base.KindsOfCarBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.PurchaseSubsidyBean;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IPurchaseSubsidyManager;
import com.cyvonia.mobile.nigo.comeclose.manager.base.SelectAllCarKey;
import com.cyvonia.stub.server.StubStore;

import java.util.ArrayList;
import java.util.List;

public class PurchaseSubsidyManager implements IPurchaseSubsidyManager {

	@Override
	public LoadOnGetList<PurchaseSubsidyBean> getAllCar(SelectAllCarKey key) {
		StubStore store = StubStore.get();
		List<PurchaseSubsidyBean> list = new ArrayList<PurchaseSubsidyBean>();
		for (PurchaseSubsidyBean p : store.subsidies) {
			KindsOfCarBean k = p.getKindsOfCarBean();
			if (!ofKind(store, k == null ? 0 : k.getCode(), key.getCarCode()))
				continue;
			if (!store.inArea(p.getSubsidiesArea(), key.getAreaCode()))
				continue;
			if (!StubStore.contains(p.getName(), key.getFuzzyQuery()))
				continue;
			list.add(p);
		}
		return StubStore.page(list, key);
	}

	/** 种类 code 是否为 kind 或其下级（kind 为 0 时都是） */
	public static boolean ofKind(StubStore store, long code, long kind) {
		if (kind == 0)
			return true;
		for (KindsOfCarBean k = store.carKind(code); k != null; k = k.getpCode() == 0 ? null : store.carKind(k.getpCode()))
			if (k.getCode() == kind)
				return true;
		return code == kind;
	}
}
