/*
 * Fetches a URL with a blocking GET and returns the body decoded as UTF-8, throwing IOException
 * for any response other than 200. Callers must run it off the UI thread, since Android rejects
 * network access there.
 */
package com.cyvonia.njt.update;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以GET方式读取网址的文本内容（UTF-8）。
 */
public class NetworkTool {

	/**
	 * @return 网页内容
	 * @throws IOException 连接失败或响应码不是200
	 */
	public static String getContent(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Ten-second connect and read timeouts turn a stalled server into a SocketTimeoutException
		// instead of an endless wait.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// The response code is read again for the message; the connection caches it, so no
				// second request goes out.
				throw new IOException("HTTP " + conn.getResponseCode() + "：" + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			// Bytes are collected first and decoded once, so a multi-byte character split across
			// two 4096-byte reads still decodes correctly.
			return out.toString("UTF-8");
		} finally {
			// disconnect runs on every path, including the thrown IOException.
			conn.disconnect();
		}
	}
}
