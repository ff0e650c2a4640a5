/*
 * Unchecked, so callers of the wrappers need not catch it; the cause constructor reuses the
 * cause's message.
 */
package com.lorleno.core.utils.json;

/**
 * JSON 解析或取值出错
 */
public class JSONException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public JSONException(String message) {
		super(message);
	}

	public JSONException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
