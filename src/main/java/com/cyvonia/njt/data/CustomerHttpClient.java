/*
 * Hands out two lazily built, shared HttpClient instances over pooled connections. One has shorter
 * timeouts for ordinary requests and the other longer timeouts for images, and the same create
 * method configures both.
 */
package com.cyvonia.njt.data;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 共享的 HttpClient（多线程安全的连接池），普通请求与图片下载各一个。
 */
public class CustomerHttpClient {
	/**
	 * Content charset applied to both clients.
	 */
	private static final String CHARSET = "GBK";
	private static HttpClient httpClient;
	private static HttpClient imageHttpClient;

	private CustomerHttpClient() {
	}

	/** 普通请求：连接超时5秒，读取超时10秒 */
	public static synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			httpClient = create(5000, 10000);
		}
		return httpClient;
	}

	/** 图片等大数据下载：连接超时10秒，读取超时30秒 */
	public static synchronized HttpClient getImageHttpClient() {
		if (imageHttpClient == null) {
			imageHttpClient = create(10000, 30000);
		}
		return imageHttpClient;
	}

	/**
	 * Timeouts are in milliseconds; with expect-continue on, a request body waits for the server's
	 * 100 Continue reply.
	 */
	private static HttpClient create(int connectTimeout, int soTimeout) {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, CHARSET);
		HttpProtocolParams.setUseExpectContinue(params, true);
		HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
		HttpConnectionParams.setSoTimeout(params, soTimeout);
		PoolingClientConnectionManager cm = new PoolingClientConnectionManager();
		// Allows at most 20 open connections in total and 10 to any one route.
		cm.setMaxTotal(20);
		cm.setDefaultMaxPerRoute(10);
		return new DefaultHttpClient(cm, params);
	}
}
