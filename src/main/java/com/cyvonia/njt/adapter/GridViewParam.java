/*
 * Holds the sizing inputs for GridViewItem.createButton: an absolute width in pixels, plus
 * fractions of it for text size, button size, icon side and padding.
 */
package com.cyvonia.njt.adapter;

public class GridViewParam {
	/**
	 * This is the base length in pixels that createButton multiplies each fraction by, so a width
	 * of 0 makes every computed size 0.
	 */
	private int width;
	private float textsize;
	private float btnWidth;
	private float btnHeight;
	private float imageWidth;
	private float padding;
	private float margin;
	public float getMargin() {
		return margin;
	}

	public void setMargin(float margin) {
		this.margin = margin;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * The value is stored as a float but returned as a double, so createButton does its
	 * multiplication in double before the int cast.
	 */
	public double getTextsize() {
		return textsize;
	}

	public void setTextsize(float textsize) {
		this.textsize = textsize;
	}

	public double getBtnWidth() {
		return btnWidth;
	}

	public void setBtnWidth(float btnWidth) {
		this.btnWidth = btnWidth;
	}

	public double getBtnHeight() {
		return btnHeight;
	}

	public void setBtnHeight(float btnHeight) {
		this.btnHeight = btnHeight;
	}

	public double getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(float imageWidth) {
		this.imageWidth = imageWidth;
	}

	public float getPadding() {
		return padding;
	}

	public void setPadding(float padding) {
		this.padding = padding;
	}

}
