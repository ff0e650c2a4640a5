/*
 * Contract for calling a named method of a named remote interface with arguments and getting back
 * its result.
 */
package com.lorleno.core.http;

public interface HttpInvoke {
	
	Object invoke(String intfName, String methodName, Object... args) throws Throwable;

}
