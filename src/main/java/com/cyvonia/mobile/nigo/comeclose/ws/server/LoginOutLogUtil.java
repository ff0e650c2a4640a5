/*
 * Records a logout through an IAddLoginOutLog implementation that is loaded by name and
 * instantiated on each call. Any failure, such as a missing class or a null role or area, is
 * printed and swallowed.
 */
package com.cyvonia.mobile.nigo.comeclose.ws.server;

import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;

public class LoginOutLogUtil {

	public static void remove(String session, UserBean u, String ip) {
		try {
			Class<?> c = Class
					.forName("com.cyvonia.mobile.nigo.AddLoginOutLog");
			IAddLoginOutLog util = (IAddLoginOutLog) c.newInstance();
			util.remove(session, u.getGuid(), u.getAccount(),
					ip, u.getUserName(),u.getMobileNumber(),u.getRole().getCode(),
					u.getAdminArea().getCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
