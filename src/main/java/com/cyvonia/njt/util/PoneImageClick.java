/*
 * Click listener that passes a phone number fixed at construction to UIUtil.tryToDial when the
 * view is tapped.
 */
package com.cyvonia.njt.util;

import android.content.Context;
import android.view.View;

public class PoneImageClick implements View.OnClickListener {

	private Context context;
	private String phoneNumber;

	public PoneImageClick(Context context, String phoneNumber) {
		this.context = context;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void onClick(View v) {
		UIUtil.tryToDial(context, this.phoneNumber);
	}

}
