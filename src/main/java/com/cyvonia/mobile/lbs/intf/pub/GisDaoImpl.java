/*
 * Fetches a plain-text place description for a point and returns every semicolon-separated piece
 * after the first, joined without separators. For example, "x;A;B" gives "AB", and text with no
 * semicolon gives "". A failed request yields "".
 */
package com.cyvonia.mobile.lbs.intf.pub;

import java.io.IOException;
import java.net.MalformedURLException;

public class GisDaoImpl {

	public String getText1(double longitude, double latitude) {
		String strBuf = new String();
			
			String strUrl = "http://search1.mapabc.com/sisserver?config=POSDES&enc=UTF-8&x1=" + longitude + "&y1=" + latitude + "&a_k=YOUR_MAPABC_KEY";
			String text = null;
			try {
				text = GisInfo.request(strUrl);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// 去掉头一个分号
			String poi_addr0101 = new String("");
			// 请求失败时没有文本
			if (text == null) {
				return poi_addr0101;
			}
			String[] textSet = text.split(";");
			for (int i = 1; i < textSet.length; i++) {
				poi_addr0101 = poi_addr0101 + textSet[i];
			}
			
			return poi_addr0101;
	}
}
