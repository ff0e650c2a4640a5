package com.lorleno.core.utils.json.base64;

/**
 * Base64解码时出现的异常。
 */
public class Base64DecodingException extends Exception {
	/**
	 * 默认的序列化标识
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 构造一个Base64解码异常对象
	 * @param msg 解码中产生的异常消息
	 */
	public Base64DecodingException(String msg) {
		super(msg);
	}
}
