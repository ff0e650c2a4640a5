/*
 * Sends 10000 SocketTest objects to a server on the local machine at port 9799, opening one
 * connection per object. Each failure is printed, and the loop carries on with the next object.
 */
package com.lorleno.core.utils.socket;

import com.lorleno.core.utils.socket.base.BaseSocketClient;

public class RequestTest {

	private static final String serverUrl = "127.0.0.1";// 服务器地址

	private static final int serverPort = 9799;// 服务器端口

	public static void main(String[] args) {
		ISocketClient<SocketTest> client = new BaseSocketClient<SocketTest>(
				serverUrl, serverPort);
		for (int i = 0; i < 10000; i++) {
			SocketTest param = new SocketTest();
			param.name = "test=====" + i;
			try {
				client.submit(param);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
}
