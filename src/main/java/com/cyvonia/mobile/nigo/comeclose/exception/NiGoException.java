/*
 * Checked root for the connection, login and request failures here; catching it does not catch the
 * unchecked IndexOutException.
 */
package com.cyvonia.mobile.nigo.comeclose.exception;

/**
 * 框架异常的基类
 */
public class NiGoException extends Exception {

	private static final long serialVersionUID = 1L;

	public NiGoException() {
		super();
	}

	public NiGoException(String message) {
		super(message);
	}

	public NiGoException(String message, Throwable cause) {
		super(message, cause);
	}

	public NiGoException(Throwable cause) {
		super(cause);
	}
}
