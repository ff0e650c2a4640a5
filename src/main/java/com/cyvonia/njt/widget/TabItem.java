/*
 * Holds one bottom tab's title, its normal and selected icon resource ids, a background resource
 * id and the Intent for the screen it opens, all fixed at construction.
 */
package com.cyvonia.njt.widget;

import android.content.Intent;

/**
 * 底部Tab选项：标题、普通/选中图标、背景和点击后显示的界面
 */
public class TabItem {
	private String title;
	private int icon;
	private int iconPressed;
	private int bg;
	private Intent intent;

	public TabItem(String title, int icon, int iconPressed, int bg, Intent intent) {
		this.title = title;
		this.icon = icon;
		this.iconPressed = iconPressed;
		this.bg = bg;
		this.intent = intent;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	public int getIconPressed() {
		return iconPressed;
	}

	public int getBg() {
		return bg;
	}

	public Intent getIntent() {
		return intent;
	}
}
