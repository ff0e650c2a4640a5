// 代替应用服务器的报修档案查询：按维修站、报修人、手机号与派工状态查上传的报修档案
package com.cyvonia.mobile.nigo.comeclose.manager.file.impl;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.RepairsFileBean;
import com.cyvonia.mobile.nigo.comeclose.manager.file.IRepairsFileManager;
import com.cyvonia.mobile.nigo.comeclose.manager.master.SelectRepairsFileKey;
import com.cyvonia.stub.server.StubStore;

import java.util.ArrayList;
import java.util.List;

public class RepairsFileManager implements IRepairsFileManager {

	@Override
	public LoadOnGetList<RepairsFileBean> search(SelectRepairsFileKey key) {
		List<RepairsFileBean> list = new ArrayList<RepairsFileBean>();
		List<RepairsFileBean> all = StubStore.get().repairsFiles;
		for (int i = all.size() - 1; i >= 0; i--) {
			RepairsFileBean f = all.get(i);
			if (mine(f, key) && status(f.getDealState(), key.getDealStatus()))
				list.add(f);
		}
		return StubStore.page(list, key);
	}

	/** 报给本站的、本人报的、或报修人手机号为本人的 */
	static boolean mine(RepairsFileBean f, SelectRepairsFileKey key) {
		String self = key.getRepairGuid();
		return (self != null && (self.equals(f.getRepairGuid()) || self.equals(f.getAddPersonGuid())))
				|| (key.getSelfMobile() != null && key.getSelfMobile().equals(f.getRepairManMobile()));
	}

	/** dealStatus 为空或 -1 时不限 */
	static boolean status(String state, String dealStatus) {
		return dealStatus == null || "-1".equals(dealStatus) || dealStatus.equals(state == null ? "0" : state);
	}
}
