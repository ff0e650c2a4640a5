// 代替服务器后台：测试用的查询入口，读替身存下的短信验证码等
package com.cyvonia.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

/** GET /stub/yzm?mobile=… 回答最近一次发给该号码的验证码（没有时 404） */
class StubQueryHandler implements HttpHandler {

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = StubServer.query(ex.getRequestURI().getRawQuery());
		if (StubServer.path(ex).endsWith("/yzm")) {
			String code = StubStore.get().smsCode(q.get("mobile"));
			if (code != null) {
				StubServer.sendText(ex, 200, "text/plain; charset=UTF-8", code);
				return;
			}
		}
		StubServer.sendText(ex, 404, "text/plain; charset=UTF-8", "not found");
	}
}
