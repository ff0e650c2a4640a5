/*
 * Runs ValidateRule checks over one text in the order they were added, and keeps the message of
 * the rule that failed.
 */
package com.cyvonia.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 按加入的顺序用各规则校验文本，遇到第一个不通过的规则即停止。
 */
public class Validator {

	private final List<ValidateRule> rules = new ArrayList<ValidateRule>();
	private String errorMessage;

	/**
	 * 加入规则，null（或数组中的null）忽略
	 */
	public void addRules(ValidateRule... rules) {
		if (rules != null) {
			for (ValidateRule rule : rules) {
				if (rule != null) {
					this.rules.add(rule);
				}
			}
		}
	}

	public void clearRules() {
		rules.clear();
	}

	/**
	 * @return true：全部规则通过（没有规则时也为true）
	 */
	public boolean validate(CharSequence text) {
		// Cleared first, so a message never outlives the call that produced it. For example, rules
		// not-empty then mobile on an empty text stop at the first rule and report its message.
		errorMessage = null;
		for (ValidateRule rule : rules) {
			if (!rule.check(text)) {
				errorMessage = rule.getErrorMessage();
				return false;
			}
		}
		return true;
	}

	/**
	 * 最近一次校验不通过的提示信息，通过时为null
	 */
	public String getErrorMessage() {
		return errorMessage;
	}
}
