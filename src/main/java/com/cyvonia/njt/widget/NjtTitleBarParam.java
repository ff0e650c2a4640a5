/*
 * Supplies what NjtTitleBar.setup reads; only getTitle must be written. The defaults give a
 * visible left button that closes its Activity and a hidden right button that does nothing, with
 * empty labels and no background images.
 */
package com.cyvonia.njt.widget;

import android.view.View;

/**
 * 标题栏参数：标题、左右按钮的文字/背景图/可见性和点击事件。
 * 调用方以匿名类只覆盖需要的方法，其余取这里的默认值。
 */
public abstract class NjtTitleBarParam {

	/** 中间标题 */
	public abstract String getTitle();

	/** 左侧按钮可见性，默认显示 */
	public int getBtnLeftVisibility() {
		return View.VISIBLE;
	}

	/** 右侧按钮可见性，默认隐藏 */
	public int getBtnRightVisibility() {
		return View.GONE;
	}

	/** 左侧按钮文字 */
	public String getBtnLeftText() {
		return "";
	}

	/** 右侧按钮文字 */
	public String getBtnRightText() {
		return "";
	}

	/** 左侧按钮背景图，0表示不用背景图 */
	public int getBtnLeftDraw() {
		return 0;
	}

	/** 右侧按钮背景图，0表示不用背景图 */
	public int getBtnRightDraw() {
		return 0;
	}

	/** 左侧按钮点击，默认由NjtTitleBar关闭当前Activity */
	public void onClickBtnLeft(View v) {
		NjtTitleBar.finishActivity(v);
	}

	/** 右侧按钮点击 */
	public void onClickBtnRight(View v) {
	}
}
