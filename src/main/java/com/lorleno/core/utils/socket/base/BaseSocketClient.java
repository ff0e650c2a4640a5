/*
 * Client that opens a fresh socket to the stored host and port for each submit, writes the value
 * with Java serialization, then closes.
 */
package com.lorleno.core.utils.socket.base;

import com.lorleno.core.utils.socket.ISocketClient;

import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.Socket;

public class BaseSocketClient<T extends Serializable> implements
		ISocketClient<T> {

	private final String serverUrl;// 服务器地址

	private final int serverPort;// 服务器端口

	public BaseSocketClient(String serverUrl, int serverPort) {
		this.serverUrl = serverUrl;
		this.serverPort = serverPort;
	}

	@Override
	public void submit(T s) throws Exception {
		try (Socket socket = new Socket(serverUrl, serverPort)) {
			OutputStream os = socket.getOutputStream();

			ObjectOutputStream oos = new ObjectOutputStream(os);
			oos.writeObject(s);

			// Closing the object stream flushes its buffered bytes before try-with-resources
			// closes the socket.
			oos.close();
			os.close();
		}
	}

}
