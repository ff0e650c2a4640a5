/*
 * Base class for a TCP server thread. The constructor stores the port and starts the thread. run
 * binds a ServerSocket and accepts connections until something is thrown, closing each accepted
 * socket in a finally block. When the loop exits, the server socket is closed and the close
 * listener, if set, receives the Throwable.
 */
package com.lorleno.core.utils.socket.base;

import com.lorleno.core.utils.socket.ISocketCloseListner;
import com.lorleno.core.utils.socket.ISocketService;
import com.lorleno.core.utils.thread.AsyncTask;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public abstract class AsyncHandlerSocketService<Task> extends Thread implements
		ISocketService<Task> {
	private int port;
	private ISocketCloseListner closeListner;

	public AsyncHandlerSocketService(int port) {
		this.port = port;
		this.start();
	}

	@Override
	public void run() {
		Throwable e = null;
		ServerSocket server = null;
		try {
			server = new ServerSocket(port);
			while (true) {
				Socket s = server.accept();
				try {
					new AsyncTask<Task, Void>() {
						@Override
						protected Void doInBackground(Task... params)
								throws Throwable {
							return null;
						}
					};
				} finally {
					if (!s.isClosed()) {
						s.close();
					}
				}
			}
		} catch (Throwable e1) {
			e = e1;
		} finally {
			if (server != null) {
				try {
					server.close();
				} catch (IOException ignored) {
				}
			}
			// The listener is read only here, after the loop has ended, so one set at any time
			// before that point is still called.
			if (closeListner != null) {
				closeListner.handler(e);
			}
			super.run();
		}
	}

	@Override
	public void setCloseListner(ISocketCloseListner listner) {
		this.closeListner = listner;
	}

	protected abstract void handleException(Task task, Throwable e);

	protected abstract void handleTask(Task task);

	@Override
	public abstract Task handler(Socket socket);
}
