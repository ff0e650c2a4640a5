/*
 * Checked NiGoException; when ManagerFactory cannot resolve a session id, it rewraps this as an
 * IllegalStateException that keeps the original message.
 */
package com.cyvonia.mobile.nigo.comeclose.exception;

/**
 * 登录失败或会话已过期
 */
public class LoginException extends NiGoException {

	private static final long serialVersionUID = 1L;

	public LoginException() {
		super();
	}

	public LoginException(String message) {
		super(message);
	}

	public LoginException(String message, Throwable cause) {
		super(message, cause);
	}

	public LoginException(Throwable cause) {
		super(cause);
	}
}
