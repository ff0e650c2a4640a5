/*
 * Unchecked exception that keeps the caller's text as its message and needs no throws clause.
 */
package com.cyvonia.mobile.nigo.comeclose.ws.server;

public class SystemBusyException extends RuntimeException {

	private static final long serialVersionUID = -1594949073456094451L;

	public SystemBusyException(String string) {
		super(string);
	}

}
