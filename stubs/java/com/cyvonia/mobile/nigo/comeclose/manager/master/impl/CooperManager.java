// 代替应用服务器的合作社采集管理：存下、查找、修改合作社
package com.cyvonia.mobile.nigo.comeclose.manager.master.impl;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList;
import com.cyvonia.mobile.nigo.comeclose.bean.app.coop.CooperBean;
import com.cyvonia.mobile.nigo.comeclose.manager.app.SelectServiceKey;
import com.cyvonia.mobile.nigo.comeclose.manager.master.ICooperManager;
import com.cyvonia.stub.server.StubStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CooperManager implements ICooperManager {

	private final StubStore store = StubStore.get();

	@Override
	public void create(CooperBean bean) {
		if (bean.getCoopName() == null || bean.getCoopName().trim().length() == 0)
			throw new IllegalArgumentException("合作社名称不能为空");
		if (bean.getGuid() == null)
			bean.setGuid();
		if (bean.getCreateDate() == null)
			bean.setCreateDate();
		store.coopers.add(bean);
	}

	@Override
	public CooperBean find(String guid) {
		for (CooperBean c : store.coopers)
			if (c.getGuid().equals(guid))
				return c;
		return null;
	}

	@Override
	public void update(CooperBean bean) {
		for (int i = 0; i < store.coopers.size(); i++) {
			if (store.coopers.get(i).getGuid().equals(bean.getGuid())) {
				store.coopers.set(i, bean);
				return;
			}
		}
		throw new IllegalArgumentException("要修改的合作社不存在");
	}

	/** 按区划、名称（负责人、地址）与范围查合作社，定位时按距离排序 */
	@Override
	public LoadOnGetList<CooperBean> getLoad(final SelectServiceKey key) {
		List<CooperBean> list = new ArrayList<CooperBean>();
		final boolean located = key.getLatitude() != 0 || key.getLongitude() != 0;
		for (CooperBean c : store.coopers) {
			long area = c.getAdminAreaCode() != null ? c.getAdminAreaCode().getCode()
					: c.getAdminArea() == null ? 0 : c.getAdminArea().getCode();
			if (key.getAdminAreaCode() != 0 && !store.inArea(area, key.getAdminAreaCode()))
				continue;
			if (!StubStore.contains(c.getCoopName(), key.getSearchStr()) && !StubStore.contains(c.getChargePerson(), key.getSearchStr())
					&& !StubStore.contains(c.getAddress(), key.getSearchStr()))
				continue;
			if (key.getOrgType() != 0 && (c.getCoopProperty() == null || c.getCoopProperty().getCode() != key.getOrgType()))
				continue;
			if (located && key.getRange_kilometer() > 0 && distance(key, c) > key.getRange_kilometer())
				continue;
			list.add(c);
		}
		if (located) {
			Collections.sort(list, new Comparator<CooperBean>() {
				@Override
				public int compare(CooperBean a, CooperBean b) {
					return Double.compare(distance(key, a), distance(key, b));
				}
			});
		}
		return StubStore.page(list, key);
	}

	private static double distance(SelectServiceKey key, CooperBean c) {
		return StubStore.distanceKm(key.getLatitude(), key.getLongitude(), c.getLatitude(), c.getLongitude());
	}
}
