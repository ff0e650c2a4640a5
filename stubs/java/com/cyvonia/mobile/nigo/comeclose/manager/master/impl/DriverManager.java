// 代替应用服务器的农机手管理：农机手的车型与公开信息
package com.cyvonia.mobile.nigo.comeclose.manager.master.impl;

import com.cyvonia.mobile.nigo.comeclose.bean.master.DriverBean;
import com.cyvonia.mobile.nigo.comeclose.manager.master.IDriverManager;
import com.cyvonia.stub.server.StubStore;

public class DriverManager implements IDriverManager {

	private final StubStore store = StubStore.get();

	@Override
	public DriverBean getDriverByMobileNumber1(String mobileNumber) {
		StubStore.Account a = store.account(mobileNumber);
		return a == null ? null : driver(a);
	}

	/** guid 为农机手的用户 guid */
	@Override
	public DriverBean find(String guid) {
		StubStore.Account a = store.accountByGuid(guid);
		return a == null ? null : driver(a);
	}

	/** 修改当前会话用户的农机手信息 */
	@Override
	public void update(DriverBean bean) {
		StubStore.Account a = store.sessionAccount();
		if (a == null || StubStore.ANONYMOUS.equals(a.user.getAccount()))
			throw new IllegalArgumentException("请先登录");
		// 客户端只送来农机类别的编码，存为种子中的完整类别（含大类、小类名称）
		if (bean.getCarType() != null && store.carKind(bean.getCarType().getCode()) != null)
			bean.setCarType(store.carKind(bean.getCarType().getCode()));
		a.driver = bean;
		a.user.setIsPublicInfo(bean.getIsPublicInfo());
		if (a.info != null)
			a.info.setDriverBean(bean);
	}

	static DriverBean driver(StubStore.Account a) {
		if (a.driver == null && a.info != null)
			a.driver = a.info.getDriverBean();
		if (a.driver == null) {
			a.driver = new DriverBean();
			a.driver.setAdminArea(a.user.getAdminArea());
			a.driver.setIsPublicInfo(a.user.getIsPublicInfo());
		}
		return a.driver;
	}
}
