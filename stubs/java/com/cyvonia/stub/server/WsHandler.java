// 代替应用服务器的 /ws/* 远程调用入口：把请求交给树中的 WSServerUtils2.invoke
package com.cyvonia.stub.server;

import com.lorleno.core.utils.json.JSONArray;
import com.lorleno.core.utils.json.JSONObject;
import com.cyvonia.mobile.nigo.comeclose.ws.server.Session;
import com.cyvonia.mobile.nigo.comeclose.ws.server.WSServerUtils2;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
/**
 * POST 体为 UTF-8 的 JSON {intf, method, args, session}；应答为 invoke 返回的 JSONObject，状态总是 200。
 */
class WsHandler implements HttpHandler {

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String answer;
		try {
			JSONObject req = new JSONObject(new String(StubServer.readBody(ex), "UTF-8"));
			String intf = req.getString("intf");
			String method = req.getString("method");
			String session = req.has("session") ? req.getString("session") : null;
			JSONArray args = req.has("args") ? (JSONArray) req.get("args") : new JSONArray();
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
			Session.removeThread();
		}
		StubServer.sendText(ex, 200, "text/html; charset=UTF-8", answer);
	}
}
