/*
 * A mutable holder for one installable app. The package name and activity identify the app to
 * launch, and the url and file name locate its download. There is no validation, so every field
 * may be null.
 */
package com.cyvonia.njt.model;

import android.graphics.drawable.Drawable;

/**
 * 一个应用（res/raw/njt.xml 中的 app 节点）：包名、启动类、下载地址与文件名。
 */
public class NxwAppVo {
	private String name;
	private String packageName;
	private String activity;
	private String url;
	private String fileName;
	private Drawable ico;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Drawable getIco() {
		return ico;
	}

	public void setIco(Drawable ico) {
		this.ico = ico;
	}
}
