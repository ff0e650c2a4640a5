/*
 * Sends bulk SMS from a SmsMassBean, sends verification codes to several numbers at once, and
 * checks one code against one number, returning a String.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.app;

import com.cyvonia.mobile.nigo.comeclose.bean.app.msg.SmsMassBean;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;

/**
 * 短信群发与验证码
 */
@ManagerAnnotation
public interface ISmsMassManager {

	String compareYZM(String yzm, String mobileNumber);

	void send(SmsMassBean bean);

	void sendYZM(String[] mobileNumbers);
}
