/*
 * Unchecked error for a conversion between two coordinate systems that isn't supported.
 */
package com.cyvonia.mobile.lbs.intf.oth;

public class GisCorrectionException extends RuntimeException {

	private static final long serialVersionUID = -2627159236210818290L;

	public GisCorrectionException(String message) {
		super(message);
	}

}
