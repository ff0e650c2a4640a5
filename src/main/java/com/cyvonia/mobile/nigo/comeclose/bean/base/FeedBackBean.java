/*
 * Serializable feedback record holding the user's message and contact info together with device
 * details: Android version, brand, model and resolution. Every field is a plain String stored and
 * returned unchanged, with no parsing or checks, so a resolution or version keeps whatever format
 * the sender used.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.base;

import java.io.Serializable;

public class FeedBackBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String androidVersion;
	private String brand;
	private String contactInfo;
	private String content;
	private String model;
	private String resolution;

	public String getAndroidVersion() {
		return androidVersion;
	}

	public void setAndroidVersion(String androidVersion) {
		this.androidVersion = androidVersion;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getContactInfo() {
		return contactInfo;
	}

	public void setContactInfo(String contactInfo) {
		this.contactInfo = contactInfo;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

}
