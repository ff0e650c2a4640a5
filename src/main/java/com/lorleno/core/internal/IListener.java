/*
 * Generic callback that receives a typed result, returns a boolean and may throw any Throwable.
 */
package com.lorleno.core.internal;

public interface IListener<Result extends IListenerResult> {
	
	boolean listenr(Result result) throws Throwable;

}
