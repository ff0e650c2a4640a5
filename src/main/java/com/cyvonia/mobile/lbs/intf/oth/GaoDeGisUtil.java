/*
 * Converts a WGS-84 longitude and latitude to GCJ-02 by calling a remote HTTP service and reading
 * coordinates out of its XML reply as plain text. GetUrlResult catches its own errors and returns
 * whatever text it read, so correction may get an empty or partial string rather than an
 * exception.
 */
package com.cyvonia.mobile.lbs.intf.oth;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

class GaoDeGisUtil {
	public static GisPoint correction(double dLong, double dLat) {
		GisPoint result = new GisPoint();
		result.setGcType(GisCoordinateType.GCJ_02);
		String strUrl = "http://search1.mapabc.com/sisserver?config=RGC"
				+ "&resType=xml&x1=" + dLong + "&y1=" + dLat
				+ "&cr=0&flag=true&a_k=YOUR_MAPABC_API_KEY";
		// 日志中隐藏 a_k 密钥
		System.out.println("高德纠偏请求链接--->" + strUrl.replaceAll("a_k=[^&]*", "a_k=***"));
		String responseMessageXml = GetUrlResult(strUrl);
		System.out.println("~~~~~~~~高德纠偏的返回XML---》" + responseMessageXml);
		// Taking substring from xbegin + 3 skips the three characters of "<x>". If the tag is
		// absent, indexOf returns -1 and substring or parseDouble throws.
		int xbegin = responseMessageXml.indexOf("<x>");
		int xend = responseMessageXml.indexOf("</x>", xbegin + 3);
		String xresult = responseMessageXml.substring(xbegin + 3, xend);
		int ybegin = responseMessageXml.indexOf("<y>");
		int yend = responseMessageXml.indexOf("</y>", ybegin + 3);
		result.setLatitude(Double.parseDouble(responseMessageXml.substring(
				ybegin + 3, yend)));
		result.setLongitude(Double.parseDouble(xresult));
		return result;
	}

	/**
	 * 请求URL并返回全部响应文本;出错时返回已读取的内容
	 */
	public static String GetUrlResult(String url) {
		String result = "";
		BufferedReader in = null;
		InputStreamReader isr = null;
		try {
			URL serviceurl = new URL(url);
			URLConnection connection = serviceurl.openConnection();
			// The connect wait is capped at 10 seconds and each read at 30 seconds.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			connection.connect();
			isr = new InputStreamReader(connection.getInputStream());
			in = new BufferedReader(isr);
			String line;
			// readLine drops the line breaks, so the tag search runs on one joined string.
			while ((line = in.readLine()) != null) {
				result += line;
			}
			in.close();
		} catch (Exception e) {
			System.out.println("请求URL服务时发生错误：" + e);
		} finally {
			try {
				if (isr != null) {
					isr.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
