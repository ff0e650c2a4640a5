/*
 * Defines text checks as objects, each pairing a check method with the message to show when it
 * fails. Ready-made rules are shared constants, and maxLength and pattern build further rules as
 * anonymous subclasses.
 */
package com.cyvonia.util;

import java.util.regex.Pattern;

/**
 * 校验规则：一个规则检查一段文本，不通过时给出提示信息。
 */
public abstract class ValidateRule {

	/** 默认最大长度 */
	public static final int MAX_LENGTH = 200;

	public static final String PASSWORDERRORALERT = "密码须为6-16位字母或数字";

	/** 不能为空（空白字符不算内容） */
	public static final ValidateRule IS_NOT_EMPTY = new ValidateRule("内容不能为空") {
		@Override
		public boolean check(CharSequence text) {
			// Whitespace-only text such as three spaces fails, as does null.
			return text != null && text.toString().trim().length() > 0;
		}
	};

	/** 长度不超过MAX_LENGTH */
	public static final ValidateRule IS_REACH_MAX_LENGTH = maxLength(MAX_LENGTH);

	/** 只能是数字 */
	public static final ValidateRule IS_DIGITS_ONLY = pattern("[0-9]+", "只能输入数字");

	/** 手机号码：1开头的11位数字 */
	public static final ValidateRule IS_MOBILE_NUMBER = pattern("1[3-9][0-9]{9}", "请输入正确的手机号码");

	/** 密码：6-16位字母或数字 */
	public static final ValidateRule IS_VALID_PASSWORD = pattern("[0-9A-Za-z]{6,16}", PASSWORDERRORALERT);

	private final String errorMessage;

	protected ValidateRule(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * @return true：文本符合规则
	 */
	public abstract boolean check(CharSequence text);

	/**
	 * 不符合规则时的提示信息
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * 长度不超过max的规则（null视为空文本）
	 */
	public static ValidateRule maxLength(final int max) {
		return new ValidateRule("长度不能超过" + max + "个字") {
			@Override
			public boolean check(CharSequence text) {
				// Length counts chars, so a 200-char text passes the default rule and a 201-char
				// text fails.
				return text == null || text.length() <= max;
			}
		};
	}

	/**
	 * 整段文本匹配正则表达式的规则
	 */
	public static ValidateRule pattern(String regex, String errorMessage) {
		// Compiled once per rule and reused for every check.
		final Pattern p = Pattern.compile(regex);
		return new ValidateRule(errorMessage) {
			@Override
			public boolean check(CharSequence text) {
				// matches needs the whole text to fit: for the digits rule "123" passes and "12a"
				// fails. Null always fails.
				return text != null && p.matcher(text).matches();
			}
		};
	}
}
