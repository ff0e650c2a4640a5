package com.cyvonia.njt.util;

/**
 * 输入校验：规则与逐条校验沿用 com.cyvonia.util.Validator，val 以 ReturnObject 返回结果。
 */
public class Validator extends com.cyvonia.util.Validator {

	/**
	 * 校验文本，不通过时 isSuccess 为 false，getErrorMessage() 为第一条不通过规则的提示
	 */
	public ReturnObject val(CharSequence text) {
		ReturnObject ro = new ReturnObject();
		ro.isSuccess = validate(text);
		ro.setErrorMessage(getErrorMessage());
		return ro;
	}
}
