/*
 * A mutable holder for an app category: id, name, icon, and its child apps.
 */
package com.cyvonia.njt.model;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * 应用分组（res/raw/njt.xml 中的 appCategory 节点）及其下的应用。
 */
public class NxwAppCategoryVo {
	private int id;
	private String name;
	private Drawable ico;
	/**
	 * Starts empty and has no setter, so callers add apps through the list that getSubApps
	 * returns.
	 */
	private ArrayList<NxwAppVo> subApps = new ArrayList<NxwAppVo>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Drawable getIco() {
		return ico;
	}

	public void setIco(Drawable ico) {
		this.ico = ico;
	}

	public ArrayList<NxwAppVo> getSubApps() {
		return subApps;
	}
}
