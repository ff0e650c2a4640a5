/*
 * A mutable holder for one list entry: an icon, a display name and a url, each of which may be
 * null.
 */
package com.cyvonia.njt.model;

import android.graphics.drawable.Drawable;

/**
 * 链接列表中的一项：图标、名称和地址。
 */
public class NxwLinkVo {
	private Drawable ico;
	private String name;
	private String url;

	public Drawable getIco() {
		return ico;
	}

	public void setIco(Drawable ico) {
		this.ico = ico;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
