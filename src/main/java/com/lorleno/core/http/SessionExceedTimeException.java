/*
 * Unchecked exception that HttpUtils throws after clearing its session, when the server reports
 * that the session has expired.
 */
package com.lorleno.core.http;

public class SessionExceedTimeException extends RuntimeException {
	private static final long serialVersionUID = -5840899563711752671L;
	
	public SessionExceedTimeException() {
	}
	
	public SessionExceedTimeException(String sessionId) {
		super(sessionId);
	}
}
