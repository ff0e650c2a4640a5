/*
 * Checked NiGoException kept apart from WSFailException, so callers can tell a request that
 * reached the server and failed there from one that was rejected.
 */
package com.cyvonia.mobile.nigo.comeclose.exception;

/**
 * 服务器处理请求时出错
 */
public class WSRequestErrorException extends NiGoException {

	private static final long serialVersionUID = 1L;

	public WSRequestErrorException() {
		super();
	}

	public WSRequestErrorException(String message) {
		super(message);
	}

	public WSRequestErrorException(String message, Throwable cause) {
		super(message, cause);
	}

	public WSRequestErrorException(Throwable cause) {
		super(cause);
	}
}
