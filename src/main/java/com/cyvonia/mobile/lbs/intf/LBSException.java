/*
 * Checked exception for the location service's positioning calls; each constructor passes its
 * message and cause straight to Exception.
 */
package com.cyvonia.mobile.lbs.intf;

public class LBSException extends Exception {

	private static final long serialVersionUID = -4669733904647458640L;

	public LBSException() {
		super();
	}

	public LBSException(String message, Throwable cause) {
		super(message, cause);
	}

	public LBSException(String message) {
		super(message);
	}

	public LBSException(Throwable cause) {
		super(cause);
	}
	
}
