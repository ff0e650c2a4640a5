/*
 * Static helpers that turn bean lists into JSON: role modules into a JSONArray by putting each
 * bean object in, and role modules, user modules or service parts into JSON text through Gson
 * serialization.
 */
package com.cyvonia.njt.util.login;

import com.google.gson.Gson;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.ServicePartBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleClientModuleBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserClientModuleBean;
import com.lorleno.core.utils.json.JSONArray;

import java.util.List;

public class RoleMoudleUtils {
public static JSONArray convertToJSONArray(List<RoleClientModuleBean> list){
	
    // Each bean is passed to put unchanged; an empty list yields an empty array, and a null list
    // throws when iterated.
    JSONArray array = new JSONArray();
    for(RoleClientModuleBean roleClientModuleBean:list){
    	array.put(roleClientModuleBean);
    }
    return array;
    
}

public static String convertToJSONString(List<RoleClientModuleBean> list){
	
	Gson result = new Gson();
	// A new Gson per call; an empty list gives "[]" and a null list gives "null".
	String jsonstr = result.toJson(list);

    return jsonstr;
}
public static String convertToJSONString1(List<UserClientModuleBean> list){
	
	Gson result = new Gson();
	String jsonstr = result.toJson(list);

    return jsonstr;
}
/**
 * Same serialization as the two methods above, for service parts.
 */
public static String convertToJSONStringParts(List<ServicePartBean> list){
	Gson result = new Gson();
	String jsonstr = result.toJson(list);
	return jsonstr;
}
}
