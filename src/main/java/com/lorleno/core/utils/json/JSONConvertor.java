/*
 * Both methods forward to JSONConvertor2; unSerializable adds only an unchecked cast to T.
 */
package com.lorleno.core.utils.json;

/**
 * 旧版转换器，按 JSONConvertor2 的格式序列化，按指定的类反序列化
 */
public class JSONConvertor {

	public static Object serializable(Object obj) {
		return JSONConvertor2.serializable(obj);
	}

	@SuppressWarnings("unchecked")
	public static <T> T unSerializable(Class<T> c, JSONObject jo) {
		return (T) JSONConvertor2.unSerializable(c, jo);
	}
}
