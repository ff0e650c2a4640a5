// 代替门户网站：公告详情页 portal!getNotice.action、帮助页 fun-help.jsp，以及上传与附件文件
package com.cyvonia.stub.server;

import com.cyvonia.mobile.nigo.comeclose.bean.app.news.NoticeNewsBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

/** /portal/portal!getNotice.action?code=…&guid=… 为公告页（按 guid 找发布的公告）；/portal/fun-help.jsp 为使用帮助 */
class PortalHandler implements HttpHandler {

	static final String TEXT = "text/html; charset=UTF-8";

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = StubServer.path(ex);
		Map<String, String> q = StubServer.query(ex.getRequestURI().getRawQuery());
		if (path.endsWith("portal!getNotice.action")) {
			NoticeNewsBean n = null;
			for (StubStore.Notice s : StubStore.get().notices)
				if (s.bean.getGuid().equals(q.get("guid")))
					n = s.bean;
			if (n == null) {
				StubServer.sendText(ex, 404, TEXT, StubServer.html("公告不存在", "<p>没有找到该公告。</p>"));
				return;
			}
			StringBuilder body = new StringBuilder();
			body.append("<p>").append(StubServer.esc(n.getCreateDateStr())).append("　")
					.append(StubServer.esc(n.getAddPersonName())).append("</p>");
			if (n.getStartMsg() != null && n.getStartMsg().length() > 0)
				body.append("<img src=\"/attached/").append(StubServer.esc(n.getStartMsg())).append("\"/>");
			for (String line : (n.getContent() == null ? "" : n.getContent()).split("\n"))
				body.append("<p>").append(StubServer.esc(line)).append("</p>");
			StubServer.sendText(ex, 200, TEXT, StubServer.html(n.getTitle(), body.toString()));
		} else if (path.endsWith("fun-help.jsp")) {
			StubServer.sendText(ex, 200, TEXT, StubServer.html("使用帮助",
					"<p>登录：用账号或手机号与密码登录；未注册时点“注册”，用手机号和短信验证码注册，初始密码为手机号后六位。</p>"
							+ "<p>信息发布：在“作业查询”中选择“发布”，填写作业、农机或供求信息；没有网络时存为草稿，可在“后台上传”中重发。</p>"
							+ "<p>周边查询：在地图上选类别与范围，查看附近的农机手、合作社、维修点、加油站与经销商。</p>"
							+ "<p>天气：在“天气”页查看所在城市五天的天气预报，可切换城市。</p>"));
		} else {
			StubServer.sendText(ex, 404, TEXT, StubServer.html("页面不存在", "<p>" + StubServer.esc(path) + "</p>"));
		}
	}

	/** /upload/名字 与 /attached/名字：回答存下的文件 */
	static class Files implements HttpHandler {
		@Override
		public void handle(HttpExchange ex) throws IOException {
			String path = StubServer.path(ex);
			String name = path.substring(path.lastIndexOf('/') + 1);
			byte[] data = StubStore.get().files.get(name);
			if (data == null) {
				StubServer.sendText(ex, 404, "text/plain; charset=UTF-8", "no file " + name);
				return;
			}
			String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
					: name.endsWith(".log") || name.endsWith(".txt") ? "text/plain; charset=UTF-8" : "application/octet-stream";
			StubServer.send(ex, 200, type, data);
		}
	}
}
