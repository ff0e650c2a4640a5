/*
 * Contract for recording a logout from a session ID and the user's identifying fields.
 */
package com.cyvonia.mobile.nigo.comeclose.ws.server;

public interface IAddLoginOutLog {
	public void remove(String session, String guid, String account,
                       String ip, String userName, String mobileNumber, int roleCode,
                       long adminAreaCode);
}
