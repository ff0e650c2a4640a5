/*
 * Unchecked exception whose message is the given session ID, so callers need not declare it.
 */
package com.cyvonia.mobile.nigo.comeclose.ws.server;

public class SessionRepeatStructureException extends RuntimeException {

	private static final long serialVersionUID = -5776040756731964291L;

	public SessionRepeatStructureException(String sessionID) {
		super(sessionID);
	}

}
