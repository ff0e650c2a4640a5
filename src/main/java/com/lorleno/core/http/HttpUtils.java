/*
 * Calls remote methods by posting a JSON envelope over HTTP and turning the JSON reply back into a
 * value or an exception. The static factories return the nested HttpClientImpl. Its invoke
 * serializes the arguments, opens a POST connection through connect, and hands it to doPost, which
 * writes the envelope, reads the whole body and unpacks it. sessionID is per-instance mutable
 * state: it is sent both as a header and in the body, taken from the first reply that carries the
 * session key, and cleared when the server reports session expiry. TIMEOUT is static, so changing
 * it affects every instance.
 */
package com.lorleno.core.http;

import com.lorleno.core.utils.json.JSONArray;
import com.lorleno.core.utils.json.JSONConvertor2;
import com.lorleno.core.utils.json.JSONException;
import com.lorleno.core.utils.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;

/**
 * 用于与服务器进行通信的服务类
 */
@Deprecated
public abstract class HttpUtils implements HttpInvoke {
	/**
	 * Null until set by the three-argument factory or by the first reply that carries a session.
	 * It is package-private so the factory can assign it directly.
	 */
	String sessionID;
	public static final String RESPONSE_DATA = "response_data";
	public static final String RESPONSE_SESSION = "^-session~!@#";
	public static final String REQUEST_DATA = "request_data";
	public static final String REQUEST_SESSION = "session";
	public static final String REQUEST_TAG_INTF_NAME = "intf";
	public static final String REQUEST_TAG_METHOD_NAME = "method";
	public static final String REQUEST_TAG_ARGS = "args";
	public static final String RESPONSE_ERROR_MSG = "response_error_msg";
	public static final String RESPONSE_ERROR_EXCEPTION_CLASS = "exception_class";
	public static final String REQUEST_ERRORED = "request_errored";
	public static final String HTTP_CONNTENT_TYPE = "text/html";
	public static final String CHARSET = "UTF-8";
	public static final String CLASS_TAG = "class";
	/**
	 * Connect timeout in milliseconds, default 10 000. It is shared by all instances.
	 */
	private static int TIMEOUT = 10 * 1000;//超时设定

	/**
	 * Takes effect on the next connect call of any instance.
	 */
	public static void setTIMEOUT(int TIMEOUT) {
		HttpUtils.TIMEOUT = TIMEOUT;
	}

	public static int getTIMEOUT() {
		return TIMEOUT;
	}

	/**
	 * Starts without a session; doPost adopts one from the first reply that contains the session
	 * key.
	 */
	public static HttpUtils getHttpUtils(String url, String uri) {
		return new HttpClientImpl(url, uri);
	}
	
	public static HttpUtils getHttpUtils(String url, String uri, String sessionId) {
		HttpClientImpl impl = new HttpClientImpl(url, uri);
		impl.sessionID = sessionId;
		return impl;
	}

	/**
	 * Returns the X-Forwarded-For header unchanged when it is present, even if it lists several
	 * addresses. Otherwise it falls back to the socket peer address.
	 */
	public static String getRemortIP(HttpServletRequest request) {
		if (request.getHeader("x-forwarded-for") == null) {
			return request.getRemoteAddr();
		}
		return request.getHeader("x-forwarded-for");
	}

	/**
	 * 连接服务器
	 * 
	 * @param urlStr
	 *            地址
	 * @throws IOException
	 */
	public HttpURLConnection connect(String urlStr) throws IOException {
		URL url = null;
		try {
			url = new URL(urlStr);
		} catch (MalformedURLException e) {
			throw e;
		}
		// Every request property is set before connect(), because HttpURLConnection rejects header
		// changes once the connection is made.
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setDoOutput(true);// 设置此 HttpURLConnection实例是否应该允许输出。
		conn.setDoInput(true);
		conn.setRequestMethod("POST");
		conn.setUseCaches(false);

		conn.setRequestProperty("Content-type", HTTP_CONNTENT_TYPE);
		conn.setRequestProperty("Charset", CHARSET);
		conn.setRequestProperty(REQUEST_SESSION, sessionID);
		conn.setConnectTimeout(TIMEOUT);
		conn.connect();
		return conn;
	}

	static class HttpClientImpl extends HttpUtils {
		private final String url;
		private final String uri;

		public HttpClientImpl(String url, String uri) {
			this.url = url;
			this.uri = uri;
		}

		@Override
		public Object invoke(String intfName, String methodName,
				Object... args) throws Throwable {
			// Arguments are serialized before connecting, so a serialization failure opens no
			// connection.
			JSONArray params = JSONConvertor2.serializableArray(args);
			String serviceURL = this.url + this.uri;
			HttpURLConnection conn = this.connect(serviceURL);
			Object obj = doPost(conn, intfName, methodName, params);
			// Only a JSONObject payload is converted back into an object; arrays, strings, numbers
			// and null are returned as read.
			if (obj instanceof JSONObject) {
				JSONObject ret = (JSONObject) obj;
				obj = JSONConvertor2.unSerializable(ret);
			}
			return obj;
		}

		@SuppressWarnings("unchecked")
		private Object doPost(HttpURLConnection conn, String intfName,
				String methodName, JSONArray params) throws Throwable {

			// The body must be written and closed before getResponseCode, which is what sends the
			// request and waits for the reply.
			PrintWriter out = new PrintWriter(new OutputStreamWriter(
					conn.getOutputStream(), CHARSET));

			String requestString = getRequestString(intfName, methodName, params);
			out.print(requestString);
			out.flush();
			out.close();
			StringBuilder sResult = new StringBuilder();
			InputStream httpInput = null;
			BufferedReader httpReader = null;
			conn.setConnectTimeout(TIMEOUT);
			int responseCode = conn.getResponseCode();
			// Any status other than 200 aborts here, before the body is read.
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new HttpFailException("请求服务器失败");
			}

			httpInput = conn.getInputStream();
			try {
				httpReader = new BufferedReader(new InputStreamReader(httpInput,
						CHARSET));
				String line = "";
				// Lines are rejoined with "\n", so CRLF endings become LF and a trailing newline
				// is dropped.
				while ((line = httpReader.readLine()) != null) {
					if (sResult.length() > 0)
						sResult.append("\n");
					sResult.append(line);
				}
			} finally {
				// Closing the reader also closes httpInput; the else branch runs only if building
				// the reader itself failed.
				if (httpReader != null) {
					httpReader.close();
				} else {
					httpInput.close();
				}
			}
			Object obj = null;
			// An empty body returns null without parsing; any other body must be a JSON object.
			if (!sResult.toString().isEmpty()) {
				JSONObject result = new JSONObject(sResult
						.toString());
				if (result.getBoolean(REQUEST_ERRORED)) {
					String errorMsg = "";
					if (result.has(RESPONSE_ERROR_MSG)) {
						errorMsg = result.getString(RESPONSE_ERROR_MSG);
					}
					if (result.has(RESPONSE_ERROR_EXCEPTION_CLASS)) {
						Class<?> ex = null;
						Throwable serverError = null;
						try {
							String eClass = result
									.getString(RESPONSE_ERROR_EXCEPTION_CLASS);
							// Expiry is recognised by the class-name suffix alone. sessionID is
							// cleared so the next call goes out without a session, and the
							// exception is thrown without using reflection.
							if (eClass.endsWith("SessionExceedTimeException")) {
								sessionID = null;
								serverError = new SessionExceedTimeException(errorMsg);
								throw serverError;
							}
							// The class is loaded without being initialized, using the context
							// class loader. A name that is unknown or not a Throwable fails here
							// and is swallowed by the catch below.
							ex = Class.forName(eClass, false, Thread.currentThread().getContextClassLoader())
									.asSubclass(Throwable.class);
							Constructor<? extends Throwable> con = null;
							// An empty message selects the no-argument constructor, otherwise the
							// (String) constructor. If the chosen constructor is missing,
							// getDeclaredConstructor throws NoSuchMethodException, so the code
							// ends in the HttpRequestErrorException fallback.
							if ("".equals(errorMsg)) {
								con = (Constructor<? extends Throwable>) ex.getDeclaredConstructor();
								if (con != null) {
									serverError = con.newInstance();
									throw serverError;
								}
							} else {
								con = (Constructor<? extends Throwable>) ex.getDeclaredConstructor(String.class);
								if (con != null) {
									serverError = con.newInstance(errorMsg);
									throw serverError;
								}
							}
							if (con == null) {
								con = (Constructor<? extends Throwable>) ex.getDeclaredConstructor(String.class,
										Throwable.class);
								if (con != null) {
									serverError = con.newInstance(errorMsg,
											null);
									throw serverError;
								}
							}
						} catch (Exception e) {
							// 重新抛出由服务器返回信息构造的异常，忽略反射失败
							if (e == serverError) {
								// The identity check rethrows only the exception rebuilt from the
								// reply. Reflection failures are dropped, and a rebuilt Error
								// bypasses this catch entirely.
								throw e;
							}
						}

					}
					// Reached when there is no class name or the class could not be rebuilt. Blank
					// text becomes a generic unknown-server-error message.
					if (errorMsg == null || "".equals(errorMsg.trim())) {
						throw new HttpRequestErrorException("服务器未知异常");
					} else {
						throw new HttpRequestErrorException(errorMsg);
					}
				} else {
					// A session is adopted only when none is held. It may arrive as an array,
					// whose first element is used, or as a string, and the key is removed from the
					// result afterwards.
					if (sessionID == null && result.has("^-session~!@#")) {
						Object o = result.get("^-session~!@#");
						if (o instanceof JSONArray) {
							o = (JSONArray) o;
							sessionID = ((JSONArray) o).getString(0);
						} else if (o instanceof String) {
							sessionID = (String) o;
						}
						result.remove("^-session~!@#");
					}
					// response_data comes back as a JSONObject when it is one; otherwise the raw
					// value is fetched after getJSONObject fails. If the key is absent the result
					// is null.
					if (result.has(RESPONSE_DATA)) {
						try {
							obj = result.getJSONObject(RESPONSE_DATA);
						} catch (JSONException e) {
							obj = result.get(RESPONSE_DATA);
						}
					}
				}
			}
			return obj;
		}


		private String getRequestString(String intfName, String methodName,
				JSONArray params) throws JSONException {
			JSONObject requestJSON = getRequestData(intfName, methodName,
					params);
			return requestJSON.toString();
		}

		/**
		 * Builds an envelope of the form {"intf":…, "method":…, "args":[…], "session":…} from the
		 * current sessionID.
		 */
		private JSONObject getRequestData(String intfName, String methodName,
				JSONArray params) throws JSONException {
			JSONObject ret = new JSONObject();
			ret.put(REQUEST_TAG_INTF_NAME, intfName);
			ret.put(REQUEST_TAG_METHOD_NAME, methodName);
			ret.put(REQUEST_TAG_ARGS, params);
			ret.put(REQUEST_SESSION, sessionID);
			return ret;
		}
	}
}
