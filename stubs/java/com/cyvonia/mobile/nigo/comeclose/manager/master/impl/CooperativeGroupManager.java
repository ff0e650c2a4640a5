// 代替应用服务器的合作社分组：用户的员工所在的分组
package com.cyvonia.mobile.nigo.comeclose.manager.master.impl;

import com.cyvonia.mobile.nigo.comeclose.bean.app.coop.CooperativeGroupBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.InnerManagementBean;
import com.cyvonia.mobile.nigo.comeclose.manager.master.ICooperativeGroupManager;
import com.cyvonia.stub.server.StubStore;

import java.util.ArrayList;
import java.util.List;

public class CooperativeGroupManager implements ICooperativeGroupManager {

	@Override
	public List<CooperativeGroupBean> get(String userGuid, int groupType) {
		return groups(StubStore.get(), userGuid);
	}

	/** 全部分组 guid 组成的 SQL 列表（'g1','g2'），没有分组时为空串 */
	@Override
	public String getAllGroupSql(String userGuid) {
		StringBuilder sb = new StringBuilder();
		for (CooperativeGroupBean g : groups(StubStore.get(), userGuid))
			sb.append(sb.length() == 0 ? "" : ",").append('\'').append(g.getGuid()).append('\'');
		return sb.toString();
	}

	/** 机构员工所属的各分组（不重复） */
	public static List<CooperativeGroupBean> groups(StubStore store, String orgGuid) {
		List<CooperativeGroupBean> list = new ArrayList<CooperativeGroupBean>();
		List<String> seen = new ArrayList<String>();
		for (InnerManagementBean s : store.staff) {
			CooperativeGroupBean g = s.getGroupBean();
			if (g != null && orgGuid != null && orgGuid.equals(s.getOrgGuid()) && g.getGuid() != null && !seen.contains(g.getGuid())) {
				seen.add(g.getGuid());
				list.add(g);
			}
		}
		return list;
	}
}
