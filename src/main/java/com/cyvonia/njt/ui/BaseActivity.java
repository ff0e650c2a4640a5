/*
 * Parent for the tab screens that routes clicks through onClick, where the default action hides
 * the soft keyboard using the clicked view's window token.
 */
package com.cyvonia.njt.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 主页各选项卡界面的父类(FragmentActivity，可用地图Fragment)。
 * 子类在onClick中先调用super.onClick(v)：收起软键盘。
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		hideSoftInput(v);
	}

	/** 收起软键盘 */
	protected void hideSoftInput(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && v != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
