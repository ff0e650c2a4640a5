/*
 * Thin wrappers that check mobile numbers, account aliases and passwords against ValidateRule
 * rules.
 */
package com.cyvonia.njt.util;

import com.cyvonia.util.ValidateRule;

/**
 * 手机号、账户别名、密码的格式校验（规则见 com.cyvonia.util.ValidateRule）。
 */
public class PatternUtils {
	/** 账户别名：只能包含字母和数字 */
	private static final ValidateRule ACCOUNT = ValidateRule.pattern("[A-Za-z0-9]+",
			"账户别名只能包含字母和数字");

	public static boolean isMobileNO(String mobile) {
		// Each method returns the rule's check result unchanged; UIUtil.isCheckPhone builds on
		// isMobileNO.
		return ValidateRule.IS_MOBILE_NUMBER.check(mobile);
	}

	public static boolean checkAccount(String account) {
		return ACCOUNT.check(account);
	}

	public static boolean checkPassWord(String password) {
		return ValidateRule.IS_VALID_PASSWORD.check(password);
	}
}
