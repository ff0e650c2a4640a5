/*
 * Runs a server on port 9799 whose anonymous service reads one serialized object from a socket,
 * accepts only the SocketTest class, and has a task handler that just builds a long string.
 * Creating the service starts its accept loop inside the constructor. The close listener is
 * therefore registered after that loop may already be running; it still fires, because the
 * listener is read only once the loop ends.
 */
package com.lorleno.core.utils.socket;

import com.lorleno.core.utils.socket.base.AsyncHandlerSocketService;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.net.Socket;

public class SocketTest implements Serializable {
	String name;

	private static final String serverUrl = "127.0.0.1";// 服务器地址

	private static final int serverPort = 9799;// 服务器端口
	private static final Object lock = new Object();

	public static void main(String[] args) {
		ISocketService<SocketTest> server = new AsyncHandlerSocketService<SocketTest>(
				serverPort) {
			@Override
			protected void handleException(SocketTest task, Throwable e) {
			}

			@Override
			protected void handleTask(SocketTest task) {
				StringBuilder s = new StringBuilder();
				for (int i = 0; i < 100000; i++) {
					s.append(i);
				}
			}

			@Override
			public SocketTest handler(Socket socket) {
				SocketTest test;
				try {
					InputStream is = socket.getInputStream();
					ObjectInputStream ois = new ObjectInputStream(is) {
						@Override
						protected Class<?> resolveClass(ObjectStreamClass desc)
								throws IOException, ClassNotFoundException {
							// Any class descriptor whose name is not SocketTest is rejected with
							// InvalidClassException before super.resolveClass loads that class.
							if (!SocketTest.class.getName().equals(
									desc.getName())) {
								throw new InvalidClassException(
										desc.getName(), "Unexpected class");
							}
							return super.resolveClass(desc);
						}
					};
					Object object = ois.readObject();
					test = (SocketTest) object;
				} catch (Exception e) {
					e.printStackTrace();
					// Any read or cast failure is printed and reported to the caller as null.
					test = null;
				}
				return test;
			}
		};
		server.setCloseListner(new ISocketCloseListner() {
			@Override
			public void handler(Throwable e) {
				System.out.println("=========socket server close:");
				e.printStackTrace();
			}
		});
	}
}
