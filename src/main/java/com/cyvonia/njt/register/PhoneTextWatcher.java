/*
 * Watches a phone number field and, once its text is 11 characters long and passes
 * RegisterUtils.validatorIsPhoneNumber, starts a VerificationAccountTask with that number and the
 * callback given to the constructor.
 */
package com.cyvonia.njt.register;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public class PhoneTextWatcher implements TextWatcher {

	private Activity context;
	private EditText etPhone;
	private VerificationAccountTask.GetVerificationUser getVerificationUser;


	public PhoneTextWatcher(Activity context, EditText etPhone, VerificationAccountTask.GetVerificationUser getVerificationUser) {
		this.context = context;
		this.etPhone = etPhone;
		this.getVerificationUser = getVerificationUser;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs on each edit that leaves exactly 11 characters, so deleting and retyping a digit
		// starts another verification task.
		if (etPhone.getText().toString().length() == 11) {
			if (RegisterUtils.validatorIsPhoneNumber(context, new TextView[]{etPhone})) {
				new VerificationAccountTask(context, etPhone.getText().toString(), getVerificationUser).execute();
			}
		}
	}

}
