/*
 * Checked HTTP failure tagged with an integer code, expected to be one of the constants below. The
 * no-argument constructor leaves the code at 0, which matches no constant.
 */
package com.lorleno.core.http2;

public class HttpException extends Exception {

	private static final long serialVersionUID = -4667964941838691622L;
	
	public static final int TIMEOUT = 1;
	public static final int CONNECTION_ERROR = 2;
	public static final int REQUEST_REFUSE = 3;
	public static final int SESSION_TIMEOUT = 4;
	public static final int SESSION_NULL = 5;
	
	private int code;

	public HttpException() {
		
	}
	
	public HttpException(int code) {
		this.code = code;
	}

	public HttpException(int code, String massage) {
		super(massage);
		this.code = code;
	}

	public int getCode() {
		return code;
	}

}
