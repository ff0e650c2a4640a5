/*
 * Fetches a URL over HTTP and returns the body as text, read line by line with a newline after
 * each line. Any failure is printed and the text read so far is returned, so an error gives an
 * empty or partial string instead of an exception.
 */
package com.cyvonia.njt.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {
	private URL url = null;
	/**
	 * 根据URL下载文本文件
	 * 
	 * @param url
	 *            URL
	 * @return 下载到的文本内容
	 */
	public String download(String url) {
		StringBuffer sb = new StringBuffer();
		String line = null;
		BufferedReader buffer = null;
		try {
			// 创建一个URL对象
			this.url = new URL(url);
			// 创建一个HTTP连接
			HttpURLConnection urlConn = (HttpURLConnection) this.url
					.openConnection();
			// 使用IO流读取数据
			buffer = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream()));
			while ((line = buffer.readLine()) != null) {
				sb.append(line).append("\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (buffer != null) {
					buffer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

}
