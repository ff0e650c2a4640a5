/*
 * Standalone serializable holder of one path string; RepairsFileBean keeps these in an array, and
 * no path checking or joining happens here.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.app.file;

import java.io.Serializable;

/**
 * 报修单的故障图片
 */
public class TroubleImageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 图片在服务器上的相对路径 */
	private String imagePath;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
