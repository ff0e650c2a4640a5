package com.lorleno.core.utils.json;

/**
 * Java对象的序列化接口，实现该接口的对象可以自行提供其JSON文本。
 *
 */
public interface JSONString {

	/**
	 * 将当前对象序列化成标准JSON格式字符串。 
	 * 
	 * @return 一个标准JSON格式的字符串。 
	 */
	String toJSONString();
}
