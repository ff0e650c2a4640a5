// 代替应用服务器的服务网点采集管理：存下、修改采集的维修点、加油站、经销商、驾校，按条件查询
package com.cyvonia.mobile.nigo.comeclose.manager.app.impl;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.DealerServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.DrivingSchoolServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.GasStationServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.RepairServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.ServiceCollectBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;
import com.cyvonia.mobile.nigo.comeclose.manager.app.IServiceCollectManager;
import com.cyvonia.mobile.nigo.comeclose.manager.app.SelectServiceKey;
import com.cyvonia.stub.server.StubStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ServiceCollectManager implements IServiceCollectManager {

	private final StubStore store = StubStore.get();

	@SuppressWarnings("unchecked")
	@Override
	public <T extends ServiceCollectBean> LoadOnGetList<T> getLoad(Class<T> serviceClass, final SelectServiceKey key) {
		List<T> list = new ArrayList<T>();
		final boolean located = key.getLatitude() != 0 || key.getLongitude() != 0;
		for (ServiceCollectBean s : store.services) {
			if (!serviceClass.isInstance(s))
				continue;
			AdminAreaBeanHolder area = new AdminAreaBeanHolder(s);
			if (key.getAdminAreaCode() != 0 && !store.inArea(area.code(), key.getAdminAreaCode()))
				continue;
			if (!StubStore.contains(s.getName(), key.getSearchStr()) && !StubStore.contains(s.getAddress(), key.getSearchStr())
					&& !StubStore.contains(s.getResponsiblePersonName(), key.getSearchStr()))
				continue;
			if (key.getOrgType() != 0 && typeCode(s) != key.getOrgType())
				continue;
			if (located && key.getRange_kilometer() > 0 && distance(key, s) > key.getRange_kilometer())
				continue;
			list.add((T) s);
		}
		if (located && "range_kilometer".equals(key.getSortField())) {
			Collections.sort(list, new Comparator<T>() {
				@Override
				public int compare(T a, T b) {
					return Double.compare(distance(key, a), distance(key, b));
				}
			});
		}
		return StubStore.page(list, key);
	}

	@Override
	public void create(ServiceCollectBean bean) {
		if (bean.getName() == null || bean.getName().trim().length() == 0)
			throw new IllegalArgumentException("名称不能为空");
		if (bean.getGuid() == null)
			bean.setGuid();
		if (bean.getCreateDate() == null)
			bean.setCreateDate();
		store.services.add(bean);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends ServiceCollectBean> T find(Class<T> serviceClass, String guid) {
		for (ServiceCollectBean s : store.services)
			if (s.getGuid().equals(guid) && (serviceClass == null || serviceClass.isInstance(s)))
				return (T) s;
		return null;
	}

	@Override
	public void update(ServiceCollectBean bean) {
		for (int i = 0; i < store.services.size(); i++) {
			if (store.services.get(i).getGuid().equals(bean.getGuid())) {
				store.services.set(i, bean);
				return;
			}
		}
		throw new IllegalArgumentException("要修改的信息不存在");
	}

	/** 网点的类别编码：维修点资质类型、加油站类别、经销商类别、驾校机构类别 */
	private static int typeCode(ServiceCollectBean s) {
		DataDictionaryBean d = null;
		if (s instanceof RepairServiceBean)
			d = ((RepairServiceBean) s).getType() != null ? ((RepairServiceBean) s).getType() : ((RepairServiceBean) s).getGrade();
		else if (s instanceof GasStationServiceBean)
			d = ((GasStationServiceBean) s).getGasStationType();
		else if (s instanceof DealerServiceBean)
			d = ((DealerServiceBean) s).getCategory();
		else if (s instanceof DrivingSchoolServiceBean)
			d = ((DrivingSchoolServiceBean) s).getOrgType();
		return d == null ? 0 : d.getCode();
	}

	private static double distance(SelectServiceKey key, ServiceCollectBean s) {
		return StubStore.distanceKm(key.getLatitude(), key.getLongitude(), s.getLatitude(), s.getLongitude());
	}

	/** 网点的区划：adminAreaCode，没有时 adminArea */
	private static class AdminAreaBeanHolder {
		private final ServiceCollectBean s;

		AdminAreaBeanHolder(ServiceCollectBean s) {
			this.s = s;
		}

		long code() {
			if (s.getAdminAreaCode() != null)
				return s.getAdminAreaCode().getCode();
			return s.getAdminArea() == null ? 0 : s.getAdminArea().getCode();
		}
	}
}
