// 代替应用服务器的维修记录管理：存下维修单（含配件），按派工查询维修记录
package com.cyvonia.mobile.nigo.comeclose.manager.file.impl;

import com.cyvonia.mobile.nigo.comeclose.bean.app.file.RepairsFileBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.SentEmployeeBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.ServiceFileBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.ServicePartBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.InnerManagementBean;
import com.cyvonia.mobile.nigo.comeclose.manager.file.IServiceFilesManager;
import com.cyvonia.mobile.nigo.comeclose.manager.master.SelectRepairsFileKey;
import com.cyvonia.mobile.nigo.comeclose.manager.master.SelectServiceFilesKey;
import com.cyvonia.stub.server.StubStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ServiceFilesManager implements IServiceFilesManager {

	/** 已维修 */
	public static final int REPAIRED = 3;

	private final StubStore store = StubStore.get();

	/** guid 为报修档案（或维修记录）的 guid；没有维修记录时回答只含派工与档案的记录（guid 为空） */
	@Override
	public ServiceFileBean getDetail(Map<String, String> params) {
		String guid = params == null ? null : params.get("guid");
		if (guid == null)
			return null;
		for (ServiceFileBean f : store.serviceFiles)
			if (guid.equals(f.getGuid()))
				return f;
		for (SentEmployeeBean s : store.sentEmployees)
			if (guid.equals(s.getRepairsGuid()) || guid.equals(s.getGuid()))
				return forSent(s);
		for (RepairsFileBean r : store.repairsFiles) {
			if (guid.equals(r.getGuid())) {
				SentEmployeeBean s = new SentEmployeeBean();
				s.setRepairsGuid(r.getGuid());
				s.setRepairsFileBean(r);
				ServiceFileBean f = new ServiceFileBean();
				f.setSentEmployeeBean(s);
				return f;
			}
		}
		return null;
	}

	/**
	 * 报给本站而尚未派工的档案（记录只含档案，guid 为空），再加派给本站、本人或本人员工记录的工单，各带其维修记录；
	 * dealStatus 与筛选的“处理状态”一致：0 未派工、1 已派工、-1 不限
	 */
	@Override
	public List<ServiceFileBean> search(SelectServiceFilesKey key, SelectRepairsFileKey repairsFileKey) {
		List<ServiceFileBean> list = new ArrayList<ServiceFileBean>();
		for (int i = store.repairsFiles.size() - 1; repairsFileKey != null && i >= 0; i--) {
			RepairsFileBean r = store.repairsFiles.get(i);
			if (repairsFileKey.getRepairGuid() == null || !repairsFileKey.getRepairGuid().equals(r.getRepairGuid())
					|| SentEmployeeManager.SENT.equals(r.getDealState())
					|| !RepairsFileManager.status("0", repairsFileKey.getDealStatus()))
				continue;
			list.add(getDetail(java.util.Collections.singletonMap("guid", r.getGuid())));
		}
		for (int i = store.sentEmployees.size() - 1; i >= 0; i--) {
			SentEmployeeBean s = store.sentEmployees.get(i);
			if (repairsFileKey != null && !forMe(s, repairsFileKey))
				continue;
			if (repairsFileKey != null && !RepairsFileManager.status(SentEmployeeManager.SENT, repairsFileKey.getDealStatus()))
				continue;
			list.add(forSent(s));
		}
		return key == null ? list : StubStore.slice(list, key.getStartIndex(), key.getSize());
	}

	@Override
	public void createServiceFileAndUpdateSentEmpl(ServiceFileBean bean, String partsJson) {
		SentEmployeeBean sent = null;
		for (SentEmployeeBean s : store.sentEmployees)
			if (s.getGuid() != null && s.getGuid().equals(bean.getSentEmployeeGuid()))
				sent = s;
		if (sent == null)
			throw new IllegalArgumentException("派工单不存在");
		if (bean.getGuid() == null)
			bean.setGuid(UUID.randomUUID().toString());
		List<ServicePartBean> parts = partsJson == null || partsJson.trim().length() == 0 ? null
				: new Gson().<List<ServicePartBean>> fromJson(partsJson, new TypeToken<List<ServicePartBean>>() {
				}.getType());
		if (parts == null)
			parts = new ArrayList<ServicePartBean>();
		for (ServicePartBean p : parts) {
			if (p.getGuid() == null)
				p.setGuid();
			p.setServiceGuid(bean.getGuid());
		}
		bean.setServicePartBeans(parts);
		sent.setDealState(REPAIRED);
		bean.setSentEmployeeBean(sent);
		store.serviceFiles.add(bean);
	}

	private ServiceFileBean forSent(SentEmployeeBean s) {
		for (ServiceFileBean f : store.serviceFiles)
			if (s.getGuid() != null && s.getGuid().equals(f.getSentEmployeeGuid()))
				return f;
		ServiceFileBean f = new ServiceFileBean();
		f.setSentEmployeeGuid(s.getGuid());
		f.setInnerEmployeeGuid(s.getInnerEmployeeGuid());
		f.setSentEmployeeBean(s);
		return f;
	}

	private boolean forMe(SentEmployeeBean s, SelectRepairsFileKey key) {
		// 派给员工记录的单：员工以该记录的手机号登录
		StubStore.Account me = store.sessionAccount();
		for (InnerManagementBean w : store.staff)
			if (me != null && w.getGuid() != null && w.getGuid().equals(s.getInnerEmployeeGuid())
					&& w.getMobileNumber() != null && w.getMobileNumber().equals(me.user.getMobileNumber()))
				return true;
		return (key.getRepairGuid() != null && key.getRepairGuid().equals(s.getRepairGuid()))
				|| (key.getRepairManMobile() != null && key.getRepairManMobile().equals(s.getRepairManMobile()))
				|| (key.getSelfMobile() != null && key.getSelfMobile().equals(s.getRepairManMobile()));
	}
}
