/*
 * Declares one submit call that takes a Serializable value and may throw any exception.
 */
package com.lorleno.core.utils.socket;

import java.io.Serializable;

public interface ISocketClient<T extends Serializable> {
	public void submit(T s) throws Exception;
}
