// 代替地图服务商的逆地理编码服务（search1.mapabc.com/sisserver，经 http 代理到达）：按种子中的区划回答坐标所在的省市县
package com.cyvonia.stub.server;

import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * config=SPAS：spatialXml 中 x（经度）、y（纬度）→ spatial_response XML（省、市、区县、附近机构）；
 * config=POSDES：x1、y1 → “POSDES;地址描述”。坐标归最近的区县。
 */
class GeoHandler implements HttpHandler {

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = StubServer.query(ex.getRequestURI().getRawQuery());
		String config = q.get("config");
		double x, y;
		try {
			if ("SPAS".equals(config)) {
				String xml = q.get("spatialXml");
				x = Double.parseDouble(tag(xml, "x"));
				y = Double.parseDouble(tag(xml, "y"));
			} else if ("POSDES".equals(config)) {
				x = Double.parseDouble(q.get("x1"));
				y = Double.parseDouble(q.get("y1"));
			} else {
				StubServer.sendText(ex, 400, "text/plain; charset=UTF-8", "unsupported config " + config);
				return;
			}
		} catch (RuntimeException e) {
			StubServer.sendText(ex, 400, "text/plain; charset=UTF-8", "bad coordinates");
			return;
		}
		StubStore store = StubStore.get();
		AdminAreaBean county = nearest(store, x, y);
		String nearby = nearbyOrg(store, x, y);
		if ("POSDES".equals(config)) {
			String text = county == null ? "" : county.getFullName() + (nearby == null ? "" : nearby) + "附近";
			StubServer.sendText(ex, 200, "text/plain; charset=UTF-8", "POSDES;" + text);
			return;
		}
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><spatial_response type=\"SpatialBean\"><SpatialBean>");
		sb.append("<x>").append(x).append("</x><y>").append(y).append("</y>");
		AdminAreaBean city = county == null ? null : store.area(county.getpCode());
		AdminAreaBean province = city == null ? null : store.area(city.getpCode());
		sb.append("<Province><name>").append(name(province)).append("</name><code>").append(code(province)).append("</code></Province>");
		sb.append("<City><name>").append(name(city)).append("</name><code>").append(code(city)).append("</code><telnum>")
				.append(code(city)).append("</telnum></City>");
		sb.append("<District><name>").append(name(county)).append("</name><code>").append(code(county)).append("</code></District>");
		sb.append("<poiList>");
		if (nearby != null)
			sb.append("<poi><name>").append(StubServer.esc(nearby)).append("</name></poi>");
		sb.append("</poiList><crossPoiList></crossPoiList></SpatialBean></spatial_response>");
		StubServer.sendText(ex, 200, "text/xml; charset=UTF-8", sb.toString());
	}

	/** 最近的区县（没有区县时最近的任何区划） */
	private static AdminAreaBean nearest(StubStore store, double lon, double lat) {
		AdminAreaBean best = null;
		double bestKm = Double.MAX_VALUE;
		for (AdminAreaBean a : store.areas) {
			if (a.getLevel() != 3)
				continue;
			double km = StubStore.distanceKm(lat, lon, a.getLatitude(), a.getLongitude());
			if (km < bestKm) {
				bestKm = km;
				best = a;
			}
		}
		return best;
	}

	/** 1 公里内的机构名 */
	private static String nearbyOrg(StubStore store, double lon, double lat) {
		for (StubStore.Org o : store.organizations)
			if (o.org.getOrganize() != null && StubStore.distanceKm(lat, lon, o.org.getOrganize().getLatitude(),
					o.org.getOrganize().getLongitude()) <= 1.0)
				return o.org.getName();
		return null;
	}

	private static String tag(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">\\s*([^<]*?)\\s*</" + name + ">").matcher(xml == null ? "" : xml);
		if (!m.find())
			throw new IllegalArgumentException(name);
		return m.group(1);
	}

	private static String name(AdminAreaBean a) {
		return a == null ? "" : StubServer.esc(a.getName());
	}

	private static String code(AdminAreaBean a) {
		return a == null ? "" : String.valueOf(a.getCode());
	}
}
