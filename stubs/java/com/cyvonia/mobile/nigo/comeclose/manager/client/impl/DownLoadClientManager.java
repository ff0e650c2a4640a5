// 代替应用服务器的客户端安装登记：存下首次安装的记录
package com.cyvonia.mobile.nigo.comeclose.manager.client.impl;

import com.cyvonia.mobile.nigo.comeclose.bean.client.DownLoadClientBean;
import com.cyvonia.mobile.nigo.comeclose.manager.client.IDownLoadClientManager;
import com.cyvonia.stub.server.StubStore;

public class DownLoadClientManager implements IDownLoadClientManager {

	@Override
	public void create(DownLoadClientBean bean) {
		if (bean == null)
			throw new IllegalArgumentException("没有安装记录");
		if (bean.getGuid() == null)
			bean.setGuid();
		if (bean.getCreateDate() == null)
			bean.setCreateDate();
		StubStore.get().installs.add(bean);
	}
}
