// 代替天气 SOAP 服务（203.0.113.10:9713 的 weatherService）与天气背景图服务（cityphoto.example）
package com.cyvonia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * searchWeather(in0 省, in1 市, in2 yyyyMMdd) 与 getWeather(in0 城市编号)：
 * 从种子文件的预报中找到城市，回答 SOAP 1.1 应答，其 out 为含 &lt;info&gt; 的 XML 文本。
 */
class WeatherHandler implements HttpHandler {

	static final String NS = "com.dordanix.weather.service/weatherService";
	private static final String[] DAYS = { "one", "two", "three", "four", "five" };
	private static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document req = f.newDocumentBuilder().parse(new ByteArrayInputStream(StubServer.readBody(ex)));
			String method = null;
			for (String m : new String[] { "searchWeather", "getWeather" })
				if (req.getElementsByTagNameNS("*", m).getLength() > 0)
					method = m;
			if (method == null) {
				fault(ex, "unknown method");
				return;
			}
			String in0 = text(req, "in0"), in1 = text(req, "in1"), in2 = text(req, "in2");
			JsonObject city = "getWeather".equals(method) ? StubStore.get().findForecastById(in0)
					: StubStore.get().findForecast(in0, in1);
			Date day = new Date();
			if (in2 != null && in2.length() == 8) {
				try {
					day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(in2);
				} catch (Exception e) {
					// 日期不对时用今天
				}
			}
			String out = city == null ? "<infos></infos>" : "<infos>" + info(city, day) + "</infos>";
			String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
					+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
					+ "<soap:Body><ns1:" + method + "Response xmlns:ns1=\"" + NS + "\"><ns1:out>" + StubServer.esc(out)
					+ "</ns1:out></ns1:" + method + "Response></soap:Body></soap:Envelope>";
			StubServer.sendText(ex, 200, "text/xml; charset=UTF-8", xml);
		} catch (Exception e) {
			e.printStackTrace();
			fault(ex, String.valueOf(e));
		}
	}

	/** 一个城市的 &lt;info&gt;：今天起五天，行格式为 星期 / 几月几日 天气 / 温度 / 风力 */
	static String info(JsonObject city, Date day) {
		StringBuilder sb = new StringBuilder("<info>");
		tag(sb, "wheatherId", str(city, "wheatherId"));
		tag(sb, "city", str(city, "city"));
		tag(sb, "airQuality", str(city, "airQuality"));
		JsonArray days = city.getAsJsonArray("days");
		JsonObject today = days.get(0).getAsJsonObject();
		tag(sb, "todayWeather", "气温：" + str(today, "temp") + "；风向/风力：" + str(today, "wind") + "；空气质量："
				+ str(city, "airQuality"));
		Calendar c = Calendar.getInstance();
		c.setTime(day);
		for (int i = 0; i < DAYS.length; i++) {
			JsonObject d = days.get(Math.min(i, days.size() - 1)).getAsJsonObject();
			String text = WEEK[c.get(Calendar.DAY_OF_WEEK) - 1] + "\n" + (c.get(Calendar.MONTH) + 1) + "月"
					+ c.get(Calendar.DAY_OF_MONTH) + "日 " + str(d, "weather") + "\n" + str(d, "temp") + "\n"
					+ str(d, "wind");
			tag(sb, DAYS[i], text);
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return sb.append("</info>").toString();
	}

	private static void tag(StringBuilder sb, String name, String text) {
		sb.append('<').append(name).append('>').append(StubServer.esc(text)).append("</").append(name).append('>');
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static String text(Document doc, String local) {
		NodeList l = doc.getElementsByTagNameNS("*", local);
		return l.getLength() == 0 ? null : ((Element) l.item(0)).getTextContent().trim();
	}

	private static void fault(HttpExchange ex, String msg) throws IOException {
		StubServer.sendText(ex, 500, "text/xml; charset=UTF-8",
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
						+ "<soap:Body><soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + StubServer.esc(msg)
						+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>");
	}

	/** /cityphoto/2/&lt;wheatherId&gt;.jpg：种子中有该城市时回一张 JPEG */
	static class Photo implements HttpHandler {
		private static byte[] jpeg;

		@Override
		public void handle(HttpExchange ex) throws IOException {
			String p = StubServer.path(ex);
			String id = p.substring(p.lastIndexOf('/') + 1).replace(".jpg", "");
			if (StubStore.get().findForecastByWeatherId(id) == null) {
				StubServer.sendText(ex, 404, "text/plain; charset=UTF-8", "no photo " + id);
				return;
			}
			StubServer.send(ex, 200, "image/jpeg", image());
		}

		private static synchronized byte[] image() throws IOException {
			if (jpeg == null) {
				BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
				for (int y = 0; y < 48; y++)
					for (int x = 0; x < 64; x++)
						img.setRGB(x, y, new Color(90 + y, 150 + y, 230).getRGB());
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(img, "jpg", out);
				jpeg = out.toByteArray();
			}
			return jpeg;
		}
	}
}
