/*
 * Holds one reverse-geocoded location mapped to table S_LBS_GIS and fills itself when built from
 * coordinates. The coordinate constructor stores longitude and latitude, then calls doRequest.
 * doRequest sends the URL-encoded XML searchPoint query from getUrl through the static request
 * helper. When the reply has no non-empty <x> element, it builds a BaiduGisInfo for the same point
 * and passes it with this object to BeanUtils. Otherwise parseXml walks the spatial_response XML
 * into province, city, telephone code, district, and a content description.
 */
package com.cyvonia.mobile.lbs.intf.pub;

import com.lorleno.core.orm.DBColumn;
import com.lorleno.core.orm.DBTable;
import com.lorleno.core.utils.plain.BeanUtils;
import com.lorleno.core.utils.xml.IXMLDocument;
import com.lorleno.core.utils.xml.IXMLNode;
import com.lorleno.core.utils.xml.impl.XMLFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

@DBTable(name = "S_LBS_GIS")
public class GisInfo{
	@DBColumn(primaryId = true)
	private String recid;
	private double longitude;
	private double Latitude;
	private String code;
	private String province;
	private String city;
	private String country;
	@DBColumn(length = 1000)
	private String xCross;
	private String content;
	private String poi;
	@DBColumn(length = 2000)
	private String xmlStr;
	@DBColumn(mapping = false)
	private static final SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
	@DBColumn(length = 1000)
	private String str1;
	
	public GisInfo() {
		super();
	}
	
	public GisInfo(double longitude, double latitude) {
		this.Latitude = latitude;
		this.longitude = longitude;
		// Because doRequest is overridable and called here, a subclass override runs before the
		// subclass constructor body.
		doRequest();
	}
	
	public String getRecid() {
		return recid;
	}
	

	/**
	 * Assigns a new random UUID string as the primary id.
	 */
	public void setRecid() {
		recid = UUID.randomUUID().toString();
	}
	
	public void setRecid(String recid) {
		this.recid = recid;
	}
	protected void doRequest(){
		try {
			long l = System.currentTimeMillis();
			xmlStr = request(getUrl());
			// isEmpty also treats a reply with an empty or missing <x> element as empty, so such
			// replies take the fallback path instead of being parsed.
			if(isEmpty(xmlStr,true)) {
				synchronized (sdf) { System.out.println(sdf.format(new Date()) + ":\t\t请求百度，高德返回null位置"); }
				toBaidu();
				return;
			}
			System.out.println("文字详情耗时：" + (System.currentTimeMillis() - l));
		} catch(Exception e){
			synchronized (sdf) { System.out.println(sdf.format(new Date()) + ":\t\t请求百度，高德请求超时位置"); }
			// If request threw, xmlStr is still null on a fresh instance, so the fallback runs. A
			// non-empty value falls through to parseXml.
			if(isEmpty(xmlStr,true)) {
				toBaidu();
				return;
			}
			
		}
		parseXml(xmlStr);
	}
	
	private void toBaidu(){
		BaiduGisInfo info = new BaiduGisInfo(longitude,Latitude);
		BeanUtils.getInstance().to(info, this);
	}
	
	public String getXmlStr(){
		return xmlStr;
	}
	
	public void setXmlStr(String xmlStr){
		this.xmlStr = xmlStr;
	}
	
	private void parseXml(String xml){
		String pro = "";//省份
		String cit = "";//市
		String code = "";//编码
		String country = "";//区县
		String poiResult = "";//附近POI
		String crossResult = "";// 道路名称
		String content = "";//详细地址
		if(xml != null && !xml.isEmpty()){
			IXMLDocument doc = XMLFactory.getByText(xml);
			if(doc != null){
				IXMLNode root = doc.getRootNode();
				String rootName = root.getNodeName();
				// Only a spatial_response root is parsed field by field. Any other root yields a
				// content message built from the coordinates.
				if(rootName.equals("spatial_response")){
					// Each lookup takes the first matching child via get(0).
					IXMLNode spatialBean = root.getChilds("SpatialBean").get(0);
					IXMLNode province = spatialBean.getChilds("Province").get(0);
					if(province.getNodeName().indexOf("Province") != -1){
						IXMLNode provinceName = province.getChilds("name").get(0);
						if(provinceName.getNodeName().indexOf("name") != -1){
							pro = provinceName.getText();
						}
					}
					IXMLNode city = spatialBean.getChilds("City").get(0);
					if(city.getNodeName().indexOf("City") != -1){
						IXMLNode cityName = city.getChilds("name").get(0);
						if(cityName.getNodeName().indexOf("name") != -1){
							cit = cityName.getText();
							// An empty city name falls back to the province name.
							if(cit.equals("") || cit == null)
								cit = pro;
						}
						IXMLNode cityTelnum = city.getChilds("telnum").get(0);
						if(cityTelnum.getNodeName().indexOf("telnum") != -1){
							code = cityTelnum.getText();
							if(code.equals("") || code == null)
								code = "";
						}
					}
					IXMLNode district = spatialBean.getChilds("District").get(0);
					if(district.getNodeName().indexOf("District") != -1){
						IXMLNode districtName = district.getChilds("name").get(0);
						if(districtName.getNodeName().indexOf("name") != -1){
							country = districtName.getText();
							// An empty district becomes "市辖区", and an empty province clears the
							// district to "".
							if(country.equals("") || country == null)
								country = "市辖区";
							if(pro.equals("") || pro == null)
								country = "";
							if(country != null){
								// A district containing "济源" forces the city to "济源市".
								if(country.contains("济源")){
									cit = "济源市";
								}
							}
						}
					}
					IXMLNode poiList = spatialBean.getChilds("poiList").get(0);
					if(poiList.getNodeName().indexOf("poi") != -1){
						List<IXMLNode> poiLists = poiList.getChilds("poi");
						for(int i=0; i<poiLists.size(); i++){
							IXMLNode poiNode = poiLists.get(i);
							String poiName = poiNode.getChilds("name").get(0).getText();
							// POI names are joined with commas and no trailing comma, e.g. A, B, C
							// give "A,B,C".
							if(i == poiLists.size()-1){
								poiResult += poiName;
							}else{
								poiResult += poiName + ",";
							}
						}
					}
					IXMLNode crossPoiList = spatialBean.getChilds("crossPoiList").get(0);
					if(crossPoiList.getNodeName().indexOf("cross") != -1){
						List<IXMLNode> crossList = crossPoiList.getChilds("cross");
						for(int i=0; i<crossList.size(); i++){
							IXMLNode crossNode = crossList.get(0);
							String crossName = crossNode.getChilds("name").get(0).getText();
							// The cross name is split on "-". "X-X" collapses to "X", while "X-Y"
							// is kept whole.
							String[] croName =  crossName.split("-");
							if(croName[0]. equals(croName[1])){
								crossResult = croName[0];
							}else{
								crossResult = crossName;
							}
						}
					}
					// The default content is "cross,cross附近". An empty crossResult instead uses
					// the text from GisDaoImpl. That text is appended to crossResult when it trims
					// to "附近" and replaces it otherwise. If it is empty, the content becomes
					// "，不详".
					content = crossResult +","+crossResult+"附近";
					if(crossResult == null || crossResult.equals("")){
						GisDaoImpl impl = new GisDaoImpl();
						String simpleText = impl.getText1(longitude, Latitude);
						if("".equals(simpleText) || simpleText == null){
							content = crossResult+"，不详";
						}else{
							if(simpleText.trim().equals("附近")){
								content = crossResult+simpleText;
							}else{
								content = simpleText;
							}
						}
					}
				}else{
					System.out.println("请求高德返回位置信息异常：节点为--->"+rootName);
					// Content becomes this coordinate message followed by "附近".
					crossResult = "未获取到位置描述信息，纬度：" + Latitude + ",经度：" + longitude;
					content = crossResult+"附近";
					if(crossResult == null || crossResult.equals("")){
						GisDaoImpl impl = new GisDaoImpl();
						String simpleText = impl.getText1(longitude, Latitude);
						if("".equals(simpleText) || simpleText == null){
							content = crossResult+"，不详";
						}else{
							if(simpleText.trim().equals("附近")){
								content = crossResult+simpleText;
							}else{
								content = simpleText;
							}
						}
					}
				}
			}
		}else{
			// A null or empty reply gets the same coordinate message as an unexpected root.
			crossResult = "未获取到位置描述信息，纬度：" + Latitude + ",经度：" + longitude;
			content = crossResult+"附近";
			if(crossResult == null || crossResult.equals("")){
				GisDaoImpl impl = new GisDaoImpl();
				String simpleText = impl.getText1(longitude, Latitude);
				if("".equals(simpleText) || simpleText == null){
					content = crossResult+"，不详";
				}else{
					if(simpleText.trim().equals("附近")){
						content = crossResult+simpleText;
					}else{
						content = simpleText;
					}
				}
			}
		}
		setProvince(pro);
		setCity(cit);
		setCode(code);
		//特殊处理
		if(pro.equals("河南省") && cit.equals("信阳市") && country.equals("?河区")){
			setCountry("浉河区");
		}else{
			setCountry(country);
		}
		setContent(content);
	}
	
	/**
	 * Reads the response as UTF-8 with a 10000 ms read timeout and appends "\n" after every line,
	 * so any non-empty result ends with a newline. The reader is closed in finally even when
	 * reading fails.
	 */
	static String request(String strUrl) throws MalformedURLException, IOException{
		StringBuilder result = new StringBuilder();
            URL serviceurl = new URL(strUrl);
            URLConnection connection = serviceurl.openConnection();
            connection.setReadTimeout(10000);
            connection.connect();
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            try {
                String line = "";
                while ((line = in.readLine()) != null)
                {
                    result.append(line);
                    result.append("\n");
                }
            } finally {
                in.close();
            }
        String responseMessageXml = result.toString();
		return responseMessageXml;
	}
	
	private String getUrl(){
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding='UTF-8'?>\n");
		xml.append("<spatial_request method=\"searchPoint\">\n");
		xml.append("<x>" + longitude + "</x>\n");
		xml.append("<y>" + Latitude + "</y>\n");
		xml.append("<poiNumber>4</poiNumber>\n");
		xml.append("<range>300</range>\n");
		xml.append("<pattern>0</pattern>\n");
		xml.append("<roadLevel>1</roadLevel>\n");
		xml.append("</spatial_request>");
		
		String xml_ = xml.toString();
		// The XML is URL-encoded as UTF-8 and sent as the spatialXml parameter. If encoding
		// throws, the unencoded text is used.
		try {
			xml_ = URLEncoder.encode(xml.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String strUrl = "http://search1.mapabc.com/sisserver?&config=SPAS&enc=UTF-8&spatialXml=" + xml_ + "&a_k=" + "YOUR_MAPABC_KEY";
		return strUrl;
	}
	
	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return Latitude;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	public String getCross(){
		return xCross;
	}
	public void setCross(String cross){
		xCross = cross;
	}
	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getContent(){
		return content;
	}
	
	public void setContent(String content){
		this.content = content;
	}

	public String getPoi(){
		return poi;
	}
	
	public void setPoi(String poi){
		this.poi = poi;
	}
	
	/**
	 * Returns true for null, for text that is empty after the optional trim, when "</x>" is
	 * missing, and when nothing lies between "<x>" and "</x>". For example, "<x>113.6</x>" gives
	 * false and "<x></x>" gives true.
	 */
	public static boolean isEmpty(String str, boolean trim) {
		if (str == null){
			return true;
		}
		String value = str;
		if (trim) {
			value = value.trim();
		}
		if ("".equalsIgnoreCase(value)){
			return true;
		}
		int i = str.indexOf("<x>") + "<x>".length();
		if(i<0){
			return true;
		}
		int j = str.indexOf("</x>");
		if(j<0){
			return true;
		}
		CharSequence cs = str.subSequence(i, j);
		
		return cs.length() > 0 ? false : true;
	}	
}
