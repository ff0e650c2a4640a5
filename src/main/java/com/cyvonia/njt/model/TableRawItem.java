/*
 * Describes one row of a list: a label, its content text, an optional left icon and a click
 * handler for that icon. The creator passes these in and whatever renders the row reads them back.
 */
package com.cyvonia.njt.model;

import android.view.View;

/**
 * 功能描述：
 * 常用电话信息列表item对象
 *  
 */

public class TableRawItem{
	
	/** Item显示文本*/
	private String strLable;
	
	/** Item显示内容*/
	private String strContent;
	
	/** 是否有左侧图标**/
	private boolean isHaveLeftDrawable;
	
	/** 左侧图标**/
	private int leftDrawable;
	
	/** 监听事件 */
	private View.OnClickListener onLeftClickListener;

	/**
	 * Leaves both strings and the listener null, the flag false and the icon 0, so a renderer must
	 * handle those defaults.
	 */
	public TableRawItem(){
		
	}
	
	
	public TableRawItem(String strLable, String strContent,
			boolean isHaveLeftDrawable, int leftDrawable,
			View.OnClickListener onLeftClickListener) {
		super();
		this.strLable = strLable;
		this.strContent = strContent;
		this.isHaveLeftDrawable = isHaveLeftDrawable;
		this.leftDrawable = leftDrawable;
		this.onLeftClickListener = onLeftClickListener;
	}


	public String getStrLable() {
		return strLable;
	}

	public void setStrLable(String strLable) {
		this.strLable = strLable;
	}

	public String getStrContent() {
		return strContent;
	}

	public void setStrContent(String strContent) {
		this.strContent = strContent;
	}
	
	/**
	 * The flag is kept apart from leftDrawable, and setting an icon does not turn it on, so
	 * callers must set both.
	 */
	public boolean isHaveLeftDrawable() {
		return isHaveLeftDrawable;
	}


	public void setHaveLeftDrawable(boolean isHaveLeftDrawable) {
		this.isHaveLeftDrawable = isHaveLeftDrawable;
	}


	public int getLeftDrawable() {
		return leftDrawable;
	}


	public void setLeftDrawable(int leftDrawable) {
		this.leftDrawable = leftDrawable;
	}


	public View.OnClickListener getOnLeftClickListener() {
		return onLeftClickListener;
	}


	public void setOnLeftClickListener(View.OnClickListener onLeftClickListener) {
		this.onLeftClickListener = onLeftClickListener;
	}


	/**
	 * The listener appears through its own toString, which by default is a class name and hash.
	 */
	@Override
	public String toString() {
		return "TableRawItem [strLable=" + strLable + ", strContent="
				+ strContent + ", isHaveLeftDrawable=" + isHaveLeftDrawable
				+ ", leftDrawable=" + leftDrawable + ", onLeftClickListener="
				+ onLeftClickListener + "]";
	}
	
	
	
}
