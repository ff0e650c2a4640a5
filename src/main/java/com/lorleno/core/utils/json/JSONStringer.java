package com.lorleno.core.utils.json;

import java.io.StringWriter;

/**
 * 一个 JSON 文本的写入器。本类转换Java对象为JSON格式的字符串。
 * 在本方法中，值一般对应于下面的类型之一：
 *  
 *  <li> java.lang.Boolean </li> - boolean是一个值；</li>
 *  <li> <code>null</code> </li> <li> java.lang.Number </li> - 一个数字值；</li>
 *  <li> java.lang.String </li> - 一个字符串值；</li>
 *  <li> {@link JSONObject} </li> - 一个 JSON 对象对应的值；</li>
 *  <li> {@link JSONArray} </li> - 一个 JSON 数组对应的值；</li>
 */
public class JSONStringer extends JSONWriter {
	
	/**
	 * 构造一个开始的 JSON 编写器。
	 */
	public JSONStringer() {
		super(new StringWriter());
	}
	
	/**
	 * 返回 JSON 文本，文本尚未写完时返回null。 

	 * @return 标准的 JSON 文本。
	 */
	@Override
	public String toString() {
		return this.mode == 'd' ? this.writer.toString() : null;
	}
}
