/*
 * Watches a phone-number field and reports through allTaskInterface whether the number may be
 * added. Each text change that leaves a full number hands the check to VerifyPhoneTask, while any
 * other text reports false at once. The before and on-change hooks stay empty because only the
 * finished text is checked.
 */
package com.cyvonia.njt.ui.staffmanagement;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.cyvonia.njt.register.AllTaskInterface;

/**
 * 手机号输入监听：输入满11位且为手机号时，校验该号码是否已被占用(VerifyPhoneTask)，
 * 结果(Boolean，true为可添加)通过allTaskInterface返回；号码不完整时返回false。
 */
public class MyTextWatcher implements TextWatcher {

	private Activity context;
	private int roleCode;
	private EditText etPhone;
	private AllTaskInterface allTaskInterface;

	public MyTextWatcher(Activity context, int roleCode, EditText etPhone,
			AllTaskInterface allTaskInterface) {
		this.context = context;
		this.roleCode = roleCode;
		this.etPhone = etPhone;
		this.allTaskInterface = allTaskInterface;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String phone = s.toString().trim();
		// After trimming, the number must be exactly 11 digits starting with 1, such as
		// 13812345678; a 10-digit number falls to the false branch.
		if (phone.matches("^1\\d{10}$")) {
			// A new VerifyPhoneTask starts on every change that leaves a full number, so retyping
			// the same number checks it again.
			new VerifyPhoneTask(context, etPhone, roleCode, allTaskInterface).execute();
		} else if (allTaskInterface != null) {
			// 号码不完整或格式不对，不能添加
			allTaskInterface.taskFinishReturn(new Boolean[] { false });
		}
	}
}
