/*
 * Callback that receives the Throwable that ended a server's accept loop.
 */
package com.lorleno.core.utils.socket;

public interface ISocketCloseListner {
	void handler(Throwable error);
}
