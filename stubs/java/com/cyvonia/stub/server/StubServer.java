// 代替应用的服务器（本程序之外）：127.0.0.1:80 上的 HTTP 服务，回答应用访问的 /ws/*、上传、门户页、更新、天气等地址
package com.cyvonia.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 替身服务器。按路径分发（请求经 http 代理到来时 URI 为绝对地址，Host 不参与分发）：
 * /ws/ 远程调用、/ms/ 与 /setsystem/ 文件上传、/portal/ 门户页、/attached/ 与 /upload/ 文件、
 * /d/ 版本与安装包、/weatherService/ 天气 SOAP、/cityphoto/ 天气背景图、/sisserver 逆地理编码、/stub/ 测试查询。
 */
public class StubServer {

	public static final int PORT = 80;
	private static HttpServer server;

	/** 每个 JVM 只启动一次；已启动则直接返回 */
	public static synchronized void ensureStarted() {
		if (server != null)
			return;
		StubStore.get();
		final Object[] result = new Object[1];
		// 在守护线程中创建，使服务器的分发线程也是守护线程，不妨碍 JVM 退出
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					result[0] = start();
				} catch (Throwable e) {
					result[0] = e;
				}
			}
		}, "stub-server-start");
		t.setDaemon(true);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (result[0] instanceof HttpServer) {
			server = (HttpServer) result[0];
		} else if (result[0] instanceof BindException) {
			// 端口已被本 JVM 另一类加载器中的替身占用
			System.err.println("stub server: port " + PORT + " already in use: " + result[0]);
		} else {
			throw new IllegalStateException("stub server failed to start", (Throwable) result[0]);
		}
	}

	public static synchronized boolean isStarted() {
		return server != null;
	}

	private static HttpServer start() throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 64);
		s.createContext("/ws/", new WsHandler());
		s.createContext("/ms/", new UploadHandler.RepairsFile());
		s.createContext("/setsystem/", new UploadHandler.UserImage());
		s.createContext("/portal/", new PortalHandler());
		s.createContext("/attached/", new PortalHandler.Files());
		s.createContext("/upload/", new PortalHandler.Files());
		s.createContext("/cityphoto/", new WeatherHandler.Photo());
		s.createContext("/d/", new UpdateHandler());
		s.createContext("/weatherService/", new WeatherHandler());
		s.createContext("/sisserver", new GeoHandler());
		s.createContext("/stub/", new StubQueryHandler());
		s.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				send(ex, 404, "text/plain; charset=UTF-8", ("no such address: " + ex.getRequestURI()).getBytes("UTF-8"));
			}
		});
		final ClassLoader loader = StubServer.class.getClassLoader();
		s.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
			private int n;

			@Override
			public synchronized Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stub-server-" + (++n));
				t.setDaemon(true);
				// WSServerUtils2 用线程上下文类加载器查找接口
				t.setContextClassLoader(loader);
				return t;
			}
		}));
		s.start();
		return s;
	}

	/* ---------- 各处理器共用的小工具 ---------- */

	static byte[] readBody(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;)
			out.write(buf, 0, n);
		in.close();
		return out.toByteArray();
	}

	static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		if ("HEAD".equals(ex.getRequestMethod())) {
			ex.sendResponseHeaders(status, -1);
		} else {
			ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		}
		ex.close();
	}

	static void sendText(HttpExchange ex, int status, String contentType, String text) throws IOException {
		send(ex, status, contentType, text.getBytes("UTF-8"));
	}

	/** 请求路径（绝对 URI 时也只取路径） */
	static String path(HttpExchange ex) {
		String p = ex.getRequestURI().getPath();
		return p == null ? "" : p;
	}

	/** 解析 query 串（UTF-8） */
	static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<String, String>();
		if (raw == null)
			return map;
		for (String kv : raw.split("&")) {
			if (kv.length() == 0)
				continue;
			int i = kv.indexOf('=');
			try {
				String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
				String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
				map.put(k, v);
			} catch (Exception e) {
				// 无法解码的参数忽略
			}
		}
		return map;
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + esc(title) + "</title></head><body><h3>"
				+ esc(title) + "</h3>" + body + "</body></html>";
	}

	static String esc(String s) {
		if (s == null)
			return "";
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
