/*
 * Checked exception carrying the server's message when a reply reports request_errored as true.
 */
package com.lorleno.core.http;

public class HttpRequestErrorException extends Exception {

	private static final long serialVersionUID = -5444295250404121622L;

	public HttpRequestErrorException(String message) {
		super(message);
	}

}
