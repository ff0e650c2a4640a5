// 代替应用服务器的意见反馈：存下反馈
package com.cyvonia.mobile.nigo.comeclose.manager.base.impl;

import com.cyvonia.mobile.nigo.comeclose.bean.base.FeedBackBean;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IFeedBackManager;
import com.cyvonia.stub.server.StubStore;

public class FeedBackManager implements IFeedBackManager {

	@Override
	public void create(FeedBackBean bean) {
		if (bean == null || bean.getContent() == null || bean.getContent().trim().length() == 0)
			throw new IllegalArgumentException("反馈内容不能为空");
		StubStore.get().feedbacks.add(bean);
	}
}
