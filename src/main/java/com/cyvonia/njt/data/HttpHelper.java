/*
 * Sends HTTP requests through clients taken from CustomerHttpClient and returns the replies as
 * text or as streams. getHttpPost builds every POST with an Accept-Encoding gzip header.
 * getResponse runs the request and returns null for any status but 200, after draining the body.
 * Otherwise it wraps gzip-encoded content in a GZIPInputStream, and convertStreamToString reads it
 * as GBK. The getEntity overloads differ only in their body: form pairs, a string, or none; one
 * overload can send a GET instead. openStream hands back the open stream and leaves closing it to
 * the caller.
 */
package com.cyvonia.njt.data;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public class HttpHelper {

	private static HttpClient imageclient = null;

	/**
	 * Synchronized, so threads racing on the first call still end up sharing a single client.
	 */
	private static synchronized HttpClient getImageclient() {
		if (imageclient == null)
			imageclient = CustomerHttpClient.getImageHttpClient();
		return imageclient;
	}

	/**
	 * 打开流
	 * 
	 * @param methodName
	 * @return
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	public InputStream openStream(String methodName)
			throws IllegalStateException, IOException {
		InputStream input = null;
		HttpClient client = CustomerHttpClient.getImageHttpClient();
		if (client != null) {
			HttpResponse response = null;
			// Sent as a POST with no body, through the image client rather than the text client.
			response = client.execute(getHttpPost(methodName, null));
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity result = response.getEntity();
				// 如果服务器使用gzip压缩，那么提取数据后需要加上如下解压
				if (result.getContentEncoding() != null
						&& result.getContentEncoding().getValue()
								.equals("gzip")) {
					GZIPInputStream zis = new GZIPInputStream(result
							.getContent());
					input = zis;
				} else {
					// Not closed here; whoever receives the stream must close it to free the
					// connection.
					input = result.getContent(); // 直接获取input流
				}
			} else if (response.getEntity() != null) {
				// On a non-200 status the body is drained and null is returned.
				response.getEntity().consumeContent();
			}
		}

		return input;
	}

	/**
	 * 获取返回文本内容方法
	 * 
	 * @param methodName
	 * @return
	 * @throws IOException
	 */
	public String getEntity(String methodName, List<? extends NameValuePair> nvps)
			throws IOException {
		// 注意转码，解决中文乱码的问题

		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvps, "GBK");
		// The pairs are form-encoded in GBK.
		return getResponse(getHttpPost(methodName, entity));
	}


	/**
	 *获取返回文本内容方法
	 * 
	 * @param methodName
	 * @return
	 * @throws IOException
	 */
	public String getEntity(String methodName, String jsonStr)
			throws IOException {
		// 注意转码，解决中文乱码的问题
		StringEntity entity = new StringEntity(jsonStr, "GBK");
		return getResponse(getHttpPost(methodName, entity));
	}

	/**
	 * 获取返回文本内容方法
	 * 
	 * @param methodName
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public String getEntity(String methodName) throws ClientProtocolException,
			IOException {
		return getResponse(getHttpPost(methodName, null));
	}

	public String getEntity(String methodName, String jsonStr, boolean isGet)
			throws IOException {
		// 注意转码，解决中文乱码的问题
		if (!isGet) {
			StringEntity entity = new StringEntity(jsonStr, "GBK");
			return getResponse(getHttpPost(methodName, entity));
		} else {
			HttpClient client = CustomerHttpClient.getHttpClient();
			// The string is appended to the URL unchanged, so any characters that need escaping
			// must be escaped first, for example with replaceHttpGetParam.
			HttpGet get = new HttpGet(methodName + jsonStr);
			HttpResponse response = null;
			response = client.execute(get);
			if (response.getStatusLine().getStatusCode() != 200) {
				if (response.getEntity() != null)
					response.getEntity().consumeContent();
				return null;
			}
			HttpEntity entity1 = response.getEntity();
			InputStream input = null;
			// 如果服务器使用gzip压缩，那么提取数据后需要加上如下解压
			if (entity1.getContentEncoding() != null
					&& entity1.getContentEncoding().getValue().equals("gzip")) {
				GZIPInputStream zis = new GZIPInputStream(entity1.getContent());
				input = zis;
			} else {
				input = entity1.getContent(); // 直接获取input流
			}
			String content = convertStreamToString(input, "GBK");
			return content;
		}
	}

	private HttpPost getHttpPost(String methodName, HttpEntity entity) {
		HttpPost post = new HttpPost(methodName);
		post.addHeader("Accept-Encoding", "gzip"); // 使用gzip压缩传输数据让访问更快
		if (entity != null)
			post.setEntity(entity);
		return post;
	}


	private String getResponse(HttpPost post) throws IllegalStateException,
			IOException {
		HttpClient client = CustomerHttpClient.getHttpClient();
		HttpResponse response = null;
		response = client.execute(post);
		// Draining the body lets the connection be reused before null is returned.
		if (response.getStatusLine().getStatusCode() != 200) {
			if (response.getEntity() != null)
				response.getEntity().consumeContent();
			return null;
		}
		HttpEntity entity1 = response.getEntity();
		InputStream input = null;
		// 如果服务器使用gzip压缩，那么提取数据后需要加上如下解压
		if (entity1.getContentEncoding() != null
				&& entity1.getContentEncoding().getValue().equals("gzip")) {
			GZIPInputStream zis = new GZIPInputStream(entity1.getContent());
			input = zis;
		} else {
			input = entity1.getContent(); // 直接获取input流
		}
		String content = convertStreamToString(input, "GBK");
		return content;

	}

	/**
	 * Always decodes as GBK and falls back to the platform default only if GBK is unsupported.
	 * readLine strips line endings, so the body's lines come back joined with no breaks. A read
	 * error is printed, and the text gathered so far is returned.
	 */
	private String convertStreamToString(InputStream is, String Encoding) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(is,"GBK"));
		} catch (UnsupportedEncodingException e1) {
			reader = new BufferedReader(new InputStreamReader(is));
		}
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		System.out.println(sb.toString());
		return sb.toString();
	}

	/**
	 * Only double quotes and braces are percent-encoded. For example, {"a":1} becomes
	 * %7b%22a%22:1%7d; every other character is left as is.
	 */
	public static String replaceHttpGetParam(String httpGetParam) {
		httpGetParam = httpGetParam.replace("\"", "%22").replace("{", "%7b")
				.replace("}","%7d");
		return httpGetParam;
	}
}
