// 代替应用服务器的用户管理：完善信息的存取、找用户、重置密码
package com.cyvonia.mobile.nigo.comeclose.manager.master.impl;

import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.ServiceCollectBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.coop.CooperBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.PerfectInfoBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.manager.master.IUserManager;
import com.cyvonia.stub.server.StubStore;

import java.util.Date;

public class UserManager implements IUserManager {

	private final StubStore store = StubStore.get();

	@Override
	public PerfectInfoBean getPerfectInfoBeanByUserBean(UserBean user) {
		StubStore.Account a = account(user);
		return a == null || a.info == null ? new PerfectInfoBean() : a.info;
	}

	@Override
	public void savaPerfectInfo(PerfectInfoBean info, UserBean user, String sessionId) {
		save(info, user);
	}

	@Override
	public void updateSubsidiaryTable(PerfectInfoBean info, UserBean user, String sessionId) {
		save(info, user);
	}

	@Override
	public UserBean findEmployeeByAccount(String account) {
		StubStore.Account a = store.account(account);
		return a == null || StubStore.ANONYMOUS.equals(a.user.getAccount()) ? null : a.user;
	}

	@Override
	public boolean resetPassWord(UserBean user, String newPassword) {
		StubStore.Account a = account(user);
		if (a == null || newPassword == null || newPassword.trim().length() == 0)
			return false;
		a.password = newPassword;
		return true;
	}

	private StubStore.Account account(UserBean user) {
		StubStore.Account a = user == null ? null : store.accountByGuid(user.getGuid());
		if (a == null && user != null)
			a = store.account(user.getAccount());
		return a;
	}

	/** 存下完善信息：改用户的姓名、区划；把其网点、合作社登记为以用户 guid 为 guid 的网点，供周边与报修查找 */
	private void save(PerfectInfoBean info, UserBean user) {
		StubStore.Account a = account(user);
		if (a == null)
			a = store.sessionAccount();
		if (a == null || StubStore.ANONYMOUS.equals(a.user.getAccount()))
			throw new IllegalArgumentException("用户不存在");
		if (info == null)
			throw new IllegalArgumentException("没有要保存的信息");
		a.info = info;
		if (user != null && user.getUserName() != null && user.getUserName().trim().length() > 0)
			a.user.setUserName(user.getUserName());
		AdminAreaBean area = user == null ? null : user.getAdminArea();
		ServiceCollectBean[] services = { info.getRepairServiceBean(), info.getGasStationServiceBean(),
				info.getDealerServiceBean(), info.getDrivingSchoolServiceBean() };
		for (ServiceCollectBean s : services) {
			if (s == null)
				continue;
			s.setGuid(a.user.getGuid());
			s.setAccount(a.user.getAccount());
			if (s.getMobileNumber() == null)
				s.setMobileNumber(a.user.getMobileNumber());
			if (s.getCreateDate() == null)
				s.setCreateDate(new Date());
			if (area == null)
				area = s.getAdminArea() != null ? s.getAdminArea() : s.getAdminAreaCode();
			if (s.getAdminAreaCode() == null)
				s.setAdminAreaCode(s.getAdminArea());
			replace(s);
		}
		CooperBean c = info.getCooperBean();
		if (c != null) {
			c.setGuid(a.user.getGuid());
			c.setAccount(a.user.getAccount());
			if (c.getCreateDate() == null)
				c.setCreateDate(new Date());
			if (area == null)
				area = c.getAdminArea();
			// 客户端把联系人存为 chargePerson，修改时按 contactPerson 读回
			c.setContactPerson(c.getChargePerson());
			for (int i = 0; i < store.coopers.size(); i++)
				if (store.coopers.get(i).getGuid().equals(c.getGuid()))
					store.coopers.remove(i);
			store.coopers.add(c);
		}
		if (info.getDriverBean() != null) {
			a.driver = info.getDriverBean();
			a.user.setIsPublicInfo(a.driver.getIsPublicInfo());
			if (area == null)
				area = a.driver.getAdminArea();
		}
		if (area == null && info.getSupplierBean() != null)
			area = info.getSupplierBean().getAdminArea();
		if (area == null && info.getOrganizationBean() != null)
			area = info.getOrganizationBean().getArea();
		if (area != null)
			a.user.setAdminArea(area.getCode() != 0 && store.area(area.getCode()) != null ? store.area(area.getCode()) : area);
		// 合作社与各网点的区划随用户存，修改时从它们读回
		if (c != null)
			c.setAdminArea(a.user.getAdminArea());
		for (ServiceCollectBean s : services) {
			if (s != null) {
				s.setAdminArea(a.user.getAdminArea());
				s.setAdminAreaCode(a.user.getAdminArea());
			}
		}
	}

	private void replace(ServiceCollectBean s) {
		for (int i = 0; i < store.services.size(); i++) {
			if (store.services.get(i).getGuid().equals(s.getGuid())) {
				store.services.set(i, s);
				return;
			}
		}
		store.services.add(s);
	}
}
