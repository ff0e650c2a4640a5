/*
 * Bundles what ILoginManager.loginForClient returns: a session id, the logged-in UserBean and an
 * extra string str. All three are plain fields set by whoever builds the message.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.message;

import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import java.io.Serializable;

public class LoginMessageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sessionId;
	private String str;
	private UserBean userBean;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}

	public UserBean getUserBean() {
		return userBean;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}

}
