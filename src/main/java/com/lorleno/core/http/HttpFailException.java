/*
 * Checked exception thrown when the server answers a request with an HTTP status other than 200.
 */
package com.lorleno.core.http;

public class HttpFailException extends Exception {

	private static final long serialVersionUID = -7815814873836405736L;

	public HttpFailException(String message) {
		super(message);
	}

}
