// 代替应用服务器的补贴机型目录：按种类与区划列机型，按 guid 取一行
package com.cyvonia.mobile.nigo.comeclose.manager.base.impl;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList1;
import com.cyvonia.mobile.nigo.comeclose.bean.base.KindsOfCarBean;
import com.cyvonia.mobile.nigo.comeclose.manager.base.ICarModelManager;
import com.cyvonia.mobile.nigo.comeclose.manager.base.SelectAllCarKey;
import com.cyvonia.stub.server.StubStore;

import java.util.ArrayList;
import java.util.List;

public class CarModelManager implements ICarModelManager {

	private final StubStore store = StubStore.get();

	@Override
	public LoadOnGetList1<Object[]> getAllCar(SelectAllCarKey key) {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (StubStore.CarModel m : store.carModels) {
			if (!PurchaseSubsidyManager.ofKind(store, m.kindCode, key.getCarCode()))
				continue;
			if (!store.inArea(m.areaCode, key.getAreaCode()))
				continue;
			if (!StubStore.contains(m.factoryName + m.brandName + m.productName + m.modelName, key.getFuzzyQuery()))
				continue;
			rows.add(row(m));
		}
		return new LoadOnGetList1<Object[]>(StubStore.slice(rows, key.getStartIndex(), key.getSize()), rows.size());
	}

	@Override
	public Object[] findCar(String guid) {
		for (StubStore.CarModel m : store.carModels)
			if (m.guid.equals(guid))
				return row(m);
		return null;
	}

	/**
	 * 一行：0 厂家，1 种类编码，2 品牌，3 产品名称，4 型号，5 补贴额，6 联系电话，7 纬度，8 经度，9 区划编码，
	 * 10 区划全称，11 联系人，12 地址，13 guid，14 大类，15 小类，16 品目，17 详细参数
	 */
	private Object[] row(StubStore.CarModel m) {
		KindsOfCarBean k = store.carKind(m.kindCode);
		String area = store.area(m.areaCode) == null ? null : store.area(m.areaCode).getFullName();
		return new Object[] { m.factoryName, m.kindCode, m.brandName, m.productName, m.modelName, m.subsidy, m.phone,
				m.latitude, m.longitude, m.areaCode, area, m.contactName, m.address, m.guid,
				k == null ? null : k.getBigClassName(), k == null ? null : k.getSmallClassName(),
				k == null ? null : k.getName(), m.detailedParameters };
	}
}
