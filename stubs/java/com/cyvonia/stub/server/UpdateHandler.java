// 代替版本更新服务器：/d/ver.json 与它所指的安装包
package com.cyvonia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** /d/ver.json 回答 [{verCode, verName, apk}]（来自种子 version）；/d/&lt;apk&gt; 回答一个安装包 */
class UpdateHandler implements HttpHandler {

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String p = StubServer.path(ex);
		String name = p.substring(p.lastIndexOf('/') + 1);
		JsonObject version = StubStore.get().version();
		if ("ver.json".equals(name)) {
			JsonArray arr = new JsonArray();
			arr.add(version);
			StubServer.sendText(ex, 200, "application/json; charset=UTF-8", arr.toString());
		} else if (name.endsWith(".apk")) {
			StubServer.send(ex, 200, "application/vnd.android.package-archive", apk(name, version));
		} else {
			StubServer.sendText(ex, 404, "text/plain; charset=UTF-8", "no file " + name);
		}
	}

	/** 安装包替身：一个 zip，内有版本说明 */
	private static byte[] apk(String name, JsonObject version) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("META-INF/version.json"));
		JsonObject v = version.deepCopy();
		v.addProperty("file", name);
		zip.write(v.toString().getBytes("UTF-8"));
		zip.closeEntry();
		zip.close();
		return bytes.toByteArray();
	}
}
