/*
 * Unchecked, because it extends RuntimeException rather than NiGoException, so it escapes handlers
 * that catch only NiGoException and needs no throws clause.
 */
package com.cyvonia.mobile.nigo.comeclose.exception;

/**
 * 按需加载列表的索引越界或无法加载
 */
public class IndexOutException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IndexOutException() {
		super();
	}

	public IndexOutException(String message) {
		super(message);
	}

	public IndexOutException(String message, Throwable cause) {
		super(message, cause);
	}

	public IndexOutException(Throwable cause) {
		super(cause);
	}
}
