// 代替应用服务器的派工：存下派工单并把报修档案改为已派工
package com.cyvonia.mobile.nigo.comeclose.manager.file.impl;

import com.cyvonia.mobile.nigo.comeclose.bean.app.file.RepairsFileBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.SentEmployeeBean;
import com.cyvonia.mobile.nigo.comeclose.manager.file.ISentEmployeeManager;
import com.cyvonia.stub.server.StubStore;

public class SentEmployeeManager implements ISentEmployeeManager {

	/** 已派工 */
	public static final String SENT = "1";

	@Override
	public boolean createSentEmployeeAndUpdateRepairsFileDealState(SentEmployeeBean bean) {
		StubStore store = StubStore.get();
		RepairsFileBean file = null;
		for (RepairsFileBean f : store.repairsFiles)
			if (f.getGuid() != null && f.getGuid().equals(bean.getRepairsGuid()))
				file = f;
		if (file == null || SENT.equals(file.getDealState()))
			return false;
		if (bean.getGuid() == null)
			bean.setGuid();
		if (bean.getCreateDate() == null)
			bean.setCreateDate();
		file.setDealState(SENT);
		bean.setRepairsFileBean(file);
		store.sentEmployees.add(bean);
		return true;
	}
}
