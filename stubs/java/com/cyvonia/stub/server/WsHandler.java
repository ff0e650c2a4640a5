// 代替应用服务器的 /ws/* 远程调用入口：把请求交给树中的 WSServerUtils2.invoke
package com.cyvonia.stub.server;

import com.lorleno.core.utils.json.JSONArray;
import com.lorleno.core.utils.json.JSONObject;
import com.cyvonia.mobile.nigo.comeclose.manager.base.ILoginManager;
import com.cyvonia.mobile.nigo.comeclose.ws.server.Session;
import com.cyvonia.mobile.nigo.comeclose.ws.server.WSServerUtils2;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.lang.reflect.Method;

/**
 * POST 体为 UTF-8 的 JSON {intf, method, args, session}；应答为 invoke 返回的 JSONObject，状态总是 200。
 */
class WsHandler implements HttpHandler {

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String tempSession = null;
		String answer;
		try {
			JSONObject req = new JSONObject(new String(StubServer.readBody(ex), "UTF-8"));
			String intf = req.getString("intf");
			String method = req.getString("method");
			String session = req.has("session") ? req.getString("session") : null;
			JSONArray args = req.has("args") ? (JSONArray) req.get("args") : new JSONArray();
			args = typeNullArgs(intf, method, args);
			// 登录与注册不带会话：给它一个临时会话，调用后即清退
			if ((session == null || session.trim().length() == 0) && ILoginManager.class.getName().equals(intf)
					&& ("loginForClient".equals(method) || "register".equals(method))) {
				tempSession = Session.newSession(ex.getRemoteAddress().getAddress().getHostAddress()).getSessionID();
				session = tempSession;
			}
			answer = WSServerUtils2.invoke(session, intf, method, args).toString();
		} catch (Throwable e) {
			e.printStackTrace();
			JSONObject err = new JSONObject();
			try {
				err.put("request_errored", true);
				err.put("response_error_msg", "替身服务器处理失败：" + e);
			} catch (Exception e1) {
				// 不会发生
			}
			answer = err.toString();
		} finally {
			if (tempSession != null)
				Session.loginOut(tempSession);
			Session.removeThread();
		}
		StubServer.sendText(ex, 200, "text/html; charset=UTF-8", answer);
	}

	/**
	 * 值为 null 的参数没有类型（{"class":"null"}），树中的 getMethod 会因此失败；
	 * 按接口中同名同参数个数的方法把它标成该位置的声明类型（数据仍为 null）。
	 */
	private static JSONArray typeNullArgs(String intf, String method, JSONArray args) throws Exception {
		boolean hasNull = false;
		for (int i = 0; i < args.length(); i++)
			if ("null".equals(args.getJSONObject(i).getString("class")))
				hasNull = true;
		if (!hasNull)
			return args;
		Class<?> c = Class.forName(intf, true, WsHandler.class.getClassLoader());
		Class<?>[] types = null;
		for (Method m : c.getMethods()) {
			if (m.getName().equals(method) && m.getParameterTypes().length == args.length()) {
				if (types == null) {
					types = m.getParameterTypes().clone();
				} else {
					// 重载方法在该位置类型不同时不标
					for (int i = 0; i < types.length; i++)
						if (types[i] != null && !types[i].equals(m.getParameterTypes()[i]))
							types[i] = null;
				}
			}
		}
		if (types == null)
			return args;
		JSONArray out = new JSONArray();
		for (int i = 0; i < args.length(); i++) {
			JSONObject a = args.getJSONObject(i);
			if ("null".equals(a.getString("class")) && types[i] != null && !types[i].isPrimitive()
					&& types[i] != Class.class) {
				a = new JSONObject();
				a.put("class", types[i].getName());
				a.put("data", "null");
			}
			out.put(a);
		}
		return out;
	}
}
