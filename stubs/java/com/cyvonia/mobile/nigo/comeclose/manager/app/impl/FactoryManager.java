// 代替应用服务器的厂家管理：按名称找补贴目录中的厂家
package com.cyvonia.mobile.nigo.comeclose.manager.app.impl;

import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.FactoryBean;
import com.cyvonia.mobile.nigo.comeclose.manager.app.IFactoryManager;
import com.cyvonia.stub.server.StubStore;

public class FactoryManager implements IFactoryManager {

	@Override
	public FactoryBean findFactoryByName(String name) {
		return StubStore.get().factory(name);
	}
}
