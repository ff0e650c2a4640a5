/*
 * Builds a read-only editor row. doInit inflates a layout holding a label and a content TextView
 * into the base wrapper. The base class then styles both and validates the content TextView's
 * text.
 */
package com.cyvonia.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordanix.uilib.R;

public class EditorTextView extends EditorBase {

	private final static long serialVersionUID = -3773925210814413470L;

	private TextView tvLabel;
	/**
	 * Holds the view with id tvContent. Because it is a TextView, the base class applies the hint
	 * and padding to it and validate checks its text.
	 */
	private TextView etInput;

	public EditorTextView(Context p_context, Param param, ViewGroup parent) {
		super(p_context, param, parent);
	}

	@Override
	public void doInit() {
		View layout = inflater.inflate(R.layout.editor_textview, mWrapper);
		tvLabel = (TextView) layout.findViewById(R.id.tvLabel);
		etInput = (TextView) layout.findViewById(R.id.tvContent);
	}

	@Override
	public TextView getLabel() {
		return tvLabel;
	}

	@Override
	public TextView getInputWidget() {
		return etInput;
	}

}
