/*
 * Reverse-geocodes a longitude/latitude pair through a JSONP geocoding endpoint and fills the
 * inherited GisInfo fields from the reply. The coordinate constructor goes through the GisInfo
 * constructor, which calls this class's doRequest. doRequest fetches getUrl, stores the raw text
 * with setXmlStr, strips the callback wrapper and parses the JSON with Gson into a
 * BaiduGisGeocoding. Location fields are set only when the status is 0 and a result is present.
 */
package com.cyvonia.mobile.lbs.intf.pub;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.cyvonia.mobile.lbs.intf.pub.baidu.geocoding.BaiduGisGeocoding;
import com.cyvonia.mobile.lbs.intf.pub.baidu.geocoding.GeocodingArea;
import com.cyvonia.mobile.nigo.comeclose.utils.StringUtils;

import java.io.Reader;
import java.io.StringReader;
import java.net.MalformedURLException;

@Deprecated
public class BaiduGisInfo extends GisInfo {
	
	private static final long serialVersionUID = 8736173631287856230L;

	/**
	 * Assigned from inside the superclass constructor through doRequest. It keeps that value
	 * because the declaration has no initializer to reset it after super returns.
	 */
	private BaiduGisGeocoding bgg;
	
	public BaiduGisInfo() {
		super();
	}
	
	public static void main(String[] args) {
		BaiduGisInfo info = new BaiduGisInfo(113.6500047, 34.789672);
		System.out.println(info.getXmlStr());
	}
	
	public BaiduGisInfo(double lng,double lat) {
		super(lng,lat);
	}

	@Override
	protected void doRequest() {
		try {
			String resultJson = request(getUrl());
			setXmlStr(resultJson);
			String start = "renderReverse&&renderReverse(";
			if(resultJson.startsWith(start)){
				// Removes the callback prefix and the last character. Gson reading through a
				// JsonReader parses one JSON value and leaves any text after it unread.
				resultJson = resultJson.substring(start.length(), resultJson.length() - 1);
				Gson gson = new Gson();
				Reader in = new StringReader(resultJson);
			    JsonReader jr = new JsonReader(in );
				bgg = gson.fromJson(jr, BaiduGisGeocoding.class);
				if(bgg.getStatus() == 0 && bgg.getResult() != null){
					//1.省市县
					GeocodingArea area = bgg.getResult().getAddressComponent();
					if(area != null){
						//省
						setProvince(area.getProvince());
						//市
						setCity(area.getCity());
						//县
						setCountry(area.getDistrict());
					}
					//2.poi;
					if(bgg.getResult().getPois() != null){
						String poi = "";
						// At most the first two POI names are joined with no separator, e.g. "A"
						// and "B" give "AB".
						for(int i = 0; i < 2 && i < bgg.getResult().getPois().length; i++){
							poi += bgg.getResult().getPois()[i].getName();
						}
						setPoi(poi);
					}
					//3.content
					String str = bgg.getResult().getBusiness();
					// Content is the formatted address alone, or "business;formatted address" when
					// a business string is present.
					if(StringUtils.isEmpty(str, true)){
						str = bgg.getResult().getFormatted_address();
					} else {
						str = str + ";" +  bgg.getResult().getFormatted_address();
					}
					setContent(str);
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getUrl(){
		String strUrl = "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&coordtype=gcj02ll&callback=renderReverse&location=" + getLatitude() + "," + getLongitude() + "&output=json&pois=1";
		return strUrl;
	}
	
	public BaiduGisGeocoding getBaiduGisGeocoding(){
		return bgg;
	}
}
