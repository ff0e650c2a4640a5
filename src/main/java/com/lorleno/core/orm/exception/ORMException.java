/*
 * A checked exception, so callers must catch or declare it; the four constructors mirror those of
 * Exception.
 */
package com.lorleno.core.orm.exception;

/**
 * 对象关系映射（建表、增删改查、实体转换）中的错误。
 */
public class ORMException extends Exception {

	private static final long serialVersionUID = 1L;

	public ORMException() {
		super();
	}

	public ORMException(String message) {
		super(message);
	}

	public ORMException(String message, Throwable cause) {
		super(message, cause);
	}

	public ORMException(Throwable cause) {
		super(cause);
	}
}
