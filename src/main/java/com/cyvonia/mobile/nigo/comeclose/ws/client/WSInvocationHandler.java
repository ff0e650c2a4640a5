/*
 * Carries out dynamic-proxy calls as JSON POST requests in the same request and reply format as
 * ClientInvocationHandler. Unlike that class, it uses fixed timeouts, takes the interface named at
 * construction and does not log in again. Arguments are serialized one by one with JSONConvertor,
 * and a reply object is converted to the method's raw return type, going through Wrapper when that
 * type is an array. Every error reply ends in an exception.
 */
package com.cyvonia.mobile.nigo.comeclose.ws.client;

import com.cyvonia.mobile.nigo.comeclose.exception.ConnectServiceFailException;
import com.cyvonia.mobile.nigo.comeclose.exception.NiGoException;
import com.cyvonia.mobile.nigo.comeclose.exception.WSFailException;
import com.cyvonia.mobile.nigo.comeclose.exception.WSRequestErrorException;
import com.lorleno.core.utils.json.JSONArray;
import com.lorleno.core.utils.json.JSONConvertor;
import com.lorleno.core.utils.json.JSONException;
import com.lorleno.core.utils.json.JSONObject;
import com.cyvonia.mobile.nigo.comeclose.ws.server.Wrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class WSInvocationHandler implements InvocationHandler {

	/**
	 * Milliseconds, used for both connecting and reading.
	 */
	private static final int TIMEOUT = 10000;
	private String serverURL = null;
	private String serviceURI = null;
	private Class<?> intf = null;
	/**
	 * Fixed at construction; every request sends this value.
	 */
	private String sessionID;

	public WSInvocationHandler(String serverURL, String serviceURI ,String sessionID , Class<?> intf) {
		this.serverURL = serverURL;
		this.serviceURI = serviceURI;
		this.sessionID = sessionID;
		this.intf = intf;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// The name comes from the constructor's intf rather than from the proxy, so each handler
		// serves one interface.
		String intfName = intf.getName();
		String methodName = method.getName();
		JSONArray params  = params2JSON(args);
		String serviceURL = getServiceURL();
		HttpURLConnection conn = connect(serviceURL);
		Object obj;
		try {
			obj = doPost(conn, intfName, methodName, params);
		} finally {
			// Disconnects even when doPost throws; each call uses its own connection.
			conn.disconnect();
		}
		//处理返回值，解析为java类型
		if( obj instanceof JSONObject){
			JSONObject ret = (JSONObject) obj;
			Class<?> returnType = method.getReturnType();
			// For array return types, the reply is read as a Wrapper and its ret value is
			// returned. Other types are deserialized directly by their raw Class.
			if( returnType.isArray() ){
				Wrapper w =  JSONConvertor.unSerializable(Wrapper.class, ret);
				obj = w.getRet();
			}else{
				obj = JSONConvertor.unSerializable(returnType, ret);
			}
		}
		// Non-object replies, such as plain values or null, are returned unconverted.
		return obj;
	}

	/**
	 * 获取完整的服务地址
	 * @return 服务地址
	 */
	private String getServiceURL() {
		String url = serverURL + serviceURI;
		return url;
	}

	/**
	 * 连接
	 * @param url 服务地址
	 * @return 连接HttpURLConnection实例
	 */
	private HttpURLConnection connect(String url) throws NiGoException {
		URL _url = null;
		try {
			_url = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// A malformed URL is printed and reported as ConnectServiceFailException.
			throw new ConnectServiceFailException(url);
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) _url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-type", "text/html");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.connect();
			return conn;
		} catch (IOException e) {
			throw new ConnectServiceFailException(url);
		}
	}

	/**
	 * 发出POST请求
	 * @param conn			HtpURLConnection实例
	 * @param intfName		访问的远程类
	 * @param methodName	方法名
	 * @param params		参数列表
	 * @return						发出请求后，返回的json信息
	 */
	private Object doPost(HttpURLConnection conn, String intfName, String methodName, JSONArray params) throws Throwable {
		PrintWriter out = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
		String requestString = getRequestString(intfName, methodName, params);
		out.print( requestString );
		out.flush();
		out.close();
		StringBuilder sResult = new StringBuilder();
		// Waits for the reply within the read timeout.
		int responseCode = conn.getResponseCode();
		if (responseCode != HttpURLConnection.HTTP_OK) {
			// Unlike ClientInvocationHandler, this message carries no status code or URL.
			throw new WSFailException("请求服务器失败");
		}else {
			InputStream httpInput = conn.getInputStream();
			BufferedReader httpReader = new BufferedReader(new InputStreamReader(httpInput, "UTF-8"));
			// Joins lines with newlines between them, so the last line gets none.
			for (String line = httpReader.readLine(); line != null; line = httpReader.readLine()) {
				if (sResult.length() > 0) {
					sResult.append("\n");
				}
				sResult.append(line);
			}
			httpReader.close();
			JSONObject result = new JSONObject(sResult.toString());
			if (result.getBoolean("request_errored")) {// 调用错误
				String errorMsg = "";
				if (result.has("response_error_msg")) {// 错误信息
					errorMsg = result.getString("response_error_msg");
				}
				if (result.has("exception_class")) {// 服务器抛出的异常
					try {
						String eClass = result.getString("exception_class");
						// Loads the class without initializing it. Any failure to find or build
						// the class is dropped by the empty catch, which leaves the generic throw
						// below.
						Class<?> ex = Class.forName(eClass, false, Thread.currentThread().getContextClassLoader()).asSubclass(Throwable.class);
						Constructor<? extends Throwable> con;
						// An empty message selects the no-argument constructor; otherwise the
						// String constructor is used.
						if( "".equals( errorMsg)){
							con = (Constructor<? extends Throwable>) ex.getDeclaredConstructor();
							if (con != null)
								throw con.newInstance();
						}else{
							con = (Constructor<? extends Throwable>) ex.getDeclaredConstructor(String.class);
							if (con != null)
								throw con.newInstance(errorMsg);
						}
						if (con == null) {
							con = (Constructor<? extends Throwable>) ex.getDeclaredConstructor(String.class, Throwable.class);
							if (con != null)
								throw con.newInstance(errorMsg, null);
						}
					} catch (Exception e) {
					}
				}
				// Reached whenever the block above has not thrown out of this method. errorMsg may
				// still be empty, because no generic text is substituted.
				throw new WSRequestErrorException(errorMsg);
			}
			// A success reply without response_data yields null.
			if (!result.has("response_data")) {
				return null;
			} else {
				try{
					// An object value comes back as a JSONObject for conversion in invoke. Other
					// values come from the raw get.
					return result.getJSONObject("response_data");
				}catch( JSONException e){
					return result.get( "response_data" );
				}
			}
		}
	}
	
	/**
	 * 参数处理，将Java对象的参数序列化，并按参数序号依次存入JSON数组
	 * @param params 参数列表
	 * @return JSON数组
	 */
	private JSONArray params2JSON(Object[] params) {
		JSONArray ret = new JSONArray();
		// Null or empty arguments give an empty array. Otherwise each argument is serialized in
		// order, so a call f(x, y) yields a two-element array for x then y.
		if( params != null && params.length > 0){
			for (int i = 0; i < params.length; i++) {
				Object param = params[i];
				Object json = JSONConvertor.serializable(param);
				ret.put( json );
			}
		}
		return ret;
	}

	/**
	 * 获得远程调用所要的文本格式，即getRequestData()所返回的JSON对象的toString()方法的返回值
	 * @param intfName 远程调用的类
	 * @param methodName 调用的方法
	 * @param params 参数信息的JSONArray对象
	 * @return 远程调用所要的文本格式
	 */
	private String getRequestString(String intfName, String methodName, JSONArray params) throws JSONException {
		JSONObject requestJSON = getRequestData(intfName, methodName, params);
		return requestJSON.toString();
	}

	/**
	 * 获得远程调用的请求数据
	 * @param intfName 远程调用的类
	 * @param methodName 调用的方法
	 * @param params 参数信息的JSONArray对象
	 * @return 远程调用的请求数据
	 */
	private JSONObject getRequestData(String intfName, String methodName, JSONArray params) throws JSONException {
		// Builds {intf, method, args, session}, where session is the value given at construction.
		JSONObject ret = new JSONObject();
		ret.put("intf", intfName);
		ret.put("method", methodName);
		ret.put("args", params);
		ret.put("session", sessionID);
		return ret;
	}
}
