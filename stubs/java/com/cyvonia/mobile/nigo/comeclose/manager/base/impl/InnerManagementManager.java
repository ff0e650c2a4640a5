// 代替应用服务器的员工管理：存下、修改、查询机构的员工
package com.cyvonia.mobile.nigo.comeclose.manager.base.impl;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList;
import com.cyvonia.mobile.nigo.comeclose.bean.base.InnerManagementBean;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IInnerManagementManager;
import com.cyvonia.mobile.nigo.comeclose.manager.master.SelectInnerManagermentKey;
import com.cyvonia.stub.server.StubStore;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InnerManagementManager implements IInnerManagementManager {

	private final StubStore store = StubStore.get();

	@Override
	public LoadOnGetList<InnerManagementBean> search(SelectInnerManagermentKey key) {
		List<InnerManagementBean> list = new ArrayList<InnerManagementBean>();
		for (InnerManagementBean s : store.staff) {
			if (key.getOrgGuid() != null && !key.getOrgGuid().equals(s.getOrgGuid()))
				continue;
			if (key.getEmployeeType() > 0 && key.getEmployeeType() != s.getEmployeeType())
				continue;
			if (!StubStore.contains(s.getUserName(), key.getFastFind())
					&& !StubStore.contains(s.getMobileNumber(), key.getFastFind()))
				continue;
			list.add(s);
		}
		return StubStore.page(list, key);
	}

	@Override
	public void create(InnerManagementBean bean) {
		if (bean.getMobileNumber() == null || bean.getMobileNumber().trim().length() == 0)
			throw new IllegalArgumentException("手机号码不能为空");
		for (InnerManagementBean s : store.staff)
			if (bean.getMobileNumber().equals(s.getMobileNumber()) && same(bean.getOrgGuid(), s.getOrgGuid()))
				throw new IllegalArgumentException("该手机号码的员工已经存在");
		if (bean.getGuid() == null)
			bean.setGuid();
		if (bean.getCreateDate() == null)
			bean.setCreateDate();
		typeName(bean);
		store.staff.add(bean);
		giveRole(bean);
	}

	@Override
	public void update(InnerManagementBean bean) {
		for (int i = 0; i < store.staff.size(); i++) {
			if (store.staff.get(i).getGuid().equals(bean.getGuid())) {
				typeName(bean);
				store.staff.set(i, bean);
				giveRole(bean);
				return;
			}
		}
		throw new IllegalArgumentException("员工不存在");
	}

	/** 机构某分组中姓名含 name 的员工 */
	@Override
	public List<InnerManagementBean> findEmployeeByNameAndOrgAndGroup(String name, String orgGuid, String groupGuid) {
		List<InnerManagementBean> list = new ArrayList<InnerManagementBean>();
		for (InnerManagementBean s : store.staff)
			if (same(orgGuid, s.getOrgGuid()) && s.getGroupBean() != null && same(groupGuid, s.getGroupBean().getGuid())
					&& StubStore.contains(s.getUserName(), name))
				list.add(s);
		return list;
	}

	/**
	 * sql 为分组条件“not in ('分组guid',…)”（可为空）：返回机构中不在这些分组里、姓名含 name 的员工
	 */
	@Override
	public List<InnerManagementBean> queryInnerBySql(String sql, String orgGuid, int level, String name) {
		List<String> excluded = new ArrayList<String>();
		Matcher m = Pattern.compile("'([^']*)'").matcher(sql == null ? "" : sql);
		while (m.find())
			excluded.add(m.group(1));
		List<InnerManagementBean> list = new ArrayList<InnerManagementBean>();
		for (InnerManagementBean s : store.staff) {
			if (!same(orgGuid, s.getOrgGuid()) || !StubStore.contains(s.getUserName(), name))
				continue;
			if (s.getGroupBean() != null && (excluded.contains(s.getGroupBean().getGuid()) || excluded.isEmpty()))
				continue;
			list.add(s);
		}
		return list;
	}

	/** 手机号已注册的员工：其账号随即有员工记录的角色 */
	private void giveRole(InnerManagementBean bean) {
		StubStore.Account a = store.account(bean.getMobileNumber());
		if (a != null)
			store.setRoles(a, StubStore.roleCodes(a.user));
	}

	private static void typeName(InnerManagementBean bean) {
		if (bean.getEmployeeType() != 0)
			bean.setEmployeeTypeName(StubStore.roleCode(bean.getEmployeeType()).getName());
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
