/*
 * Checked NiGoException; the constructors just forward the message and cause, and add no fields of
 * their own.
 */
package com.cyvonia.mobile.nigo.comeclose.exception;

/**
 * 请求服务器失败（HTTP状态不是200，或接口未注册）
 */
public class WSFailException extends NiGoException {

	private static final long serialVersionUID = 1L;

	public WSFailException() {
		super();
	}

	public WSFailException(String message) {
		super(message);
	}

	public WSFailException(String message, Throwable cause) {
		super(message, cause);
	}

	public WSFailException(Throwable cause) {
		super(cause);
	}
}
