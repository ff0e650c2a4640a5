/*
 * Server contract: turn an accepted Socket into a Result, and register a callback for when the
 * server closes.
 */
package com.lorleno.core.utils.socket;

import java.net.Socket;

public interface ISocketService<Result> {
	Result handler(Socket socket);

	void setCloseListner(ISocketCloseListner listner);
}
