// 代替应用服务器的短信：发验证码（存下以便核对）、核对验证码、群发短信（存下）
package com.cyvonia.mobile.nigo.comeclose.manager.app.impl;

import com.cyvonia.mobile.nigo.comeclose.bean.app.msg.SmsMassBean;
import com.cyvonia.mobile.nigo.comeclose.manager.app.ISmsMassManager;
import com.cyvonia.stub.server.StubStore;

public class SmsMassManager implements ISmsMassManager {

	private final StubStore store = StubStore.get();

	/** ok / timeOut / yzmerror */
	@Override
	public String compareYZM(String yzm, String mobileNumber) {
		return store.checkSms(mobileNumber, yzm);
	}

	@Override
	public void send(SmsMassBean bean) {
		if (bean == null || bean.getToMobileNumbers() == null || bean.getToMobileNumbers().length == 0)
			throw new IllegalArgumentException("没有收信人");
		if (bean.getSendMsg() == null || bean.getSendMsg().trim().length() == 0)
			throw new IllegalArgumentException("短信内容不能为空");
		store.smsSent.add(bean);
	}

	@Override
	public void sendYZM(String[] mobileNumbers) {
		if (mobileNumbers == null)
			return;
		for (String m : mobileNumbers)
			if (m != null && m.trim().length() > 0)
				store.newSmsCode(m.trim());
	}
}
