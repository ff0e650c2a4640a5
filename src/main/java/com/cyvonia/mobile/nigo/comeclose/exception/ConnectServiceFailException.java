/*
 * Checked NiGoException; its four constructors only forward the message and cause to the
 * superclass.
 */
package com.cyvonia.mobile.nigo.comeclose.exception;

/**
 * 无法连接服务器
 */
public class ConnectServiceFailException extends NiGoException {

	private static final long serialVersionUID = 1L;

	public ConnectServiceFailException() {
		super();
	}

	public ConnectServiceFailException(String message) {
		super(message);
	}

	public ConnectServiceFailException(String message, Throwable cause) {
		super(message, cause);
	}

	public ConnectServiceFailException(Throwable cause) {
		super(cause);
	}
}
