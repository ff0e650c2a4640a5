/*
 * Builds an editor row with a label, an editable text field and a button. doInit inflates one of
 * two layouts into the base wrapper, chosen by the button style, and finds the three views by id.
 * After that the base class styles the label and field. Callers use getButton to attach their own
 * click handling.
 */
package com.cyvonia.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dordanix.uilib.R;

public class EditorEditTextButton extends EditorBase {
	
	private final static long serialVersionUID = -3773925210814413470L;

	/**
	 * These fields are deliberately left without initializers. They are assigned in doInit while
	 * the superclass constructor is still running, and an initializer would run afterwards and
	 * overwrite them.
	 */
	private TextView tvLabel;
	private EditText etInput;
	private Button btnOpt;

	/**
	 * 构造方法
	 * @param p_context 
	 */
	public EditorEditTextButton(Context p_context,Param param,ViewGroup parent) {
		super(p_context,param,parent);
	}

	@Override
	public void doInit() {
		View layout = null;
		// LEFT and RIGHT choose their own layouts. Any other style leaves layout null and falls to
		// the right-button layout below.
		switch(mParam.button_style) {
		case LEFT:
			layout = inflater.inflate(R.layout.editor_edittext_button_left, mWrapper); 
			break;
		case RIGHT :
			layout = inflater.inflate(R.layout.editor_edittext_button_right, mWrapper);
			break;
		}
		// 其它风格使用右侧按钮布局
		if (layout == null) {
			layout = inflater.inflate(R.layout.editor_edittext_button_right, mWrapper);
		}
		tvLabel = (TextView) layout.findViewById(R.id.tvLabel);
		etInput = (EditText) layout.findViewById(R.id.etInput);
		btnOpt = (Button) layout.findViewById(R.id.btnOpt);
	}
	
	@Override
	public TextView getLabel() {
		return tvLabel;
	}

	@Override
	public TextView getInputWidget() {
		return etInput;
	}
	
	public Button getButton() {
		return btnOpt;
	}

}
