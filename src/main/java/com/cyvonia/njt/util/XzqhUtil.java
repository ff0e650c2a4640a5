/*
 * Resolves a province, city and county name triple to an administrative-area code. Names are
 * corrected first, then joined into a key that is checked against a static cache shared by all
 * instances. On a miss, the code walks the area tree from its root through IAdminAreaManager,
 * matching each level by the first two characters of the name, and caches the result.
 */
package com.cyvonia.njt.util;

import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IAdminAreaManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;

import java.util.HashMap;
import java.util.Map;

public class XzqhUtil {

	/**
	 * key 为省市区拼接字符串,即 getKey(省市区)
	 * value为行政区划编码
	 * 
	 */
	private static final Map<String, Long> map = new HashMap<String, Long>();// 避免每次都去查询后台,故存于此静态变量,重启应用时才清空
	/**
	 * Source of the IAdminAreaManager used for tree lookups on a cache miss; it is set once in the
	 * constructor.
	 */
	private ClientContext context;
	
	static{
		// These seed entries are in the cache from class load, so their keys are answered without
		// any remote query.
		map.put(getKey("上海市", "上海市", "崇明县"), 310230000000l);
		map.put(getKey("北京市", "北京市", "密云县"), 110228000000l);
		map.put(getKey("北京市", "北京市", "延庆县"), 110229000000l);
		map.put(getKey("天津市", "天津市", "宁河县"), 120221000000l);
		map.put(getKey("天津市", "天津市", "蓟县"), 120225000000l);
		map.put(getKey("天津市", "天津市", "静海县"), 120223000000l);
		map.put(getKey("重庆市", "重庆市", "垫江县"), 500231000000l);
		map.put(getKey("重庆市", "重庆市", "潼南县"), 500223000000l);
		map.put(getKey("重庆市", "重庆市", "石柱土家族自治县"), 500244000000l);
		map.put(getKey("重庆市", "重庆市", "忠县"), 500233000000l);
	}
	
	public XzqhUtil(ClientContext context) {
		this.context = context;
	}
	
	/**
	 * 纠正省 市 区字符串
	 * @param key 需要纠正的字符串
	 * @param flag 2-市,3-区/县,其他-不纠正
	 * @return
	 */
	private String rightKey(String key,int flag){
		// Both correction tables are rebuilt on every call. A name with no entry, or a flag other
		// than 2 or 3, comes back unchanged; for example, rightKey("襄樊市", 2) gives "襄阳市".
		Map<String, String> cityErrorMap = new HashMap<String, String>();//纠错地市
		Map<String, String> countryErrorMap = new HashMap<String, String>();//纠错区县
		
		cityErrorMap.put("海南省", "省属虚拟市");
		cityErrorMap.put("新疆维吾尔自治区", "省直辖行政单位");
		cityErrorMap.put("湖北省", "省直辖行政单位");
		cityErrorMap.put("襄樊市", "襄阳市");
		cityErrorMap.put("省市辖行政单位", "省直辖行政单位");
		
		countryErrorMap.put("?桥区", "\u5889\u6865\u533a");
		countryErrorMap.put("泽州县", "晋城市");
		countryErrorMap.put("?口区", "硚口区");//特殊符号会转换未知
		
		if (flag == 2) {
			return cityErrorMap.containsKey(key)?cityErrorMap.get(key):key;
		} else if (flag == 3) {
			return countryErrorMap.containsKey(key)?countryErrorMap.get(key):key;
		} else {
			return key;
		}
	}
	
	/**
	 * 根据省市区行政名称查询行政区划编码
	 * @param province 省
	 * @param city 市
	 * @param country 区县
	 * @return
	 */
	public long searchAread(String province,String city,String country) {
		// Correction happens before the key is built, so cached keys hold the corrected names.
		city = rightKey(city, 2);
		country = rightKey(country, 3);
		String key = getKey(province,city,country);
		if(key!=null){
			long area = -1;
			// Only the cache read and write are locked. The tree walk runs unlocked, so two
			// threads that miss on the same key may both query and store it.
			synchronized (map) {
				if (map.containsKey(key)) {
					area =  map.get(key).longValue();
					return area;				
				}				
			}
			IAdminAreaManager aDao = context.getManager(IAdminAreaManager.class);
			AdminAreaBean root = aDao.getRootNode();
			AdminAreaBean[] provinceArray = aDao.getClildNodes(root.getCode());
			
			//省
			province = subStr(province);
			
			// Each level is matched with contains on the two-character prefix, and the first child
			// that matches wins.
			for (AdminAreaBean node : provinceArray) {
				if(node.getName().contains(province)){
					area = node.getCode();
					break;
				}
			}
			// If the province is not matched, area stays -1 and is returned uncached. If the city
			// is null or not matched, area keeps the province code, the county level is skipped,
			// and that partial code is cached.
			if(-1!=area) {
				boolean isHavCity = false;
				if(city!=null){
					AdminAreaBean[] citys = aDao.getClildNodes(area);
					city = subStr(city);
					for (AdminAreaBean node : citys) {
						if(node.getName().contains(city)){
							area = node.getCode();
							isHavCity = true;
							break;
						}
					}
				}
				if(isHavCity&&country!=null){
					AdminAreaBean[] countries = aDao.getClildNodes(area);
					country = subStr(country);
					for (AdminAreaBean node : countries) {
						if(node.getName().contains(country)){
							area = node.getCode();
							break;
						}
					}
				}
				
				synchronized (map) {
					map.put(key, area);
				}
				
			}
			return area;
		}else
			return -1;
	}
	
	/**
	 * 获取字符串前两位
	 * @param p
	 * @return
	 */
	private String subStr(String p){
		return p.length()>2?p.substring(0, 2):p;
	}
	
	/**
	 * 获取key,即省市区拼接后的字符串
	 * @param province
	 * @param city
	 * @param country
	 * @return
	 */
	private static String getKey(String province,String city,String country){
		String key;
		if(province==null){
			key = null;
		}else 
			if(city==null){
			key = province;
		}else 
			if(country==null){
			key = province+","+city;
		} else {
			key = province+","+city+","+country;
		}
		// The key is null only when province is null, which makes searchAread return -1 at once.
		return key == null ? null : key.intern();
	}
}
