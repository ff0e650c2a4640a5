/*
 * Serializable record keyed by an account string, with a day of week, several times held as
 * strings, on and off time arrays, a flag and an interval, all stored as given with no parsing or
 * validation.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.app.gps;

import java.io.Serializable;

public class RegularReportBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String account;
	/**
	 * Plain int with no range check, so any value is accepted as the day.
	 */
	private int currentDayOfWeek;
	/**
	 * Times are strings, so their format is whatever the caller supplies and no comparison or
	 * parsing happens here.
	 */
	private String currentTime;
	/**
	 * Int flag defaulting to 0; its values are not restricted.
	 */
	private int isNull;
	private String lastReadTime;
	private String offTime;
	/**
	 * Typed as Object[], so elements are not type-checked; the singular offTime and onTime strings
	 * are separate fields and nothing derives them from these arrays.
	 */
	private Object[] offTimes;
	private String onTime;
	private Object[] onTimes;
	/**
	 * Plain int defaulting to 0; no unit is fixed here.
	 */
	private int regularInterval;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public int getCurrentDayOfWeek() {
		return currentDayOfWeek;
	}

	public void setCurrentDayOfWeek(int currentDayOfWeek) {
		this.currentDayOfWeek = currentDayOfWeek;
	}

	public String getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public int getIsNull() {
		return isNull;
	}

	public void setIsNull(int isNull) {
		this.isNull = isNull;
	}

	public String getLastReadTime() {
		return lastReadTime;
	}

	public void setLastReadTime(String lastReadTime) {
		this.lastReadTime = lastReadTime;
	}

	public String getOffTime() {
		return offTime;
	}

	public void setOffTime(String offTime) {
		this.offTime = offTime;
	}

	public Object[] getOffTimes() {
		return offTimes;
	}

	public void setOffTimes(Object[] offTimes) {
		this.offTimes = offTimes;
	}

	public String getOnTime() {
		return onTime;
	}

	public void setOnTime(String onTime) {
		this.onTime = onTime;
	}

	public Object[] getOnTimes() {
		return onTimes;
	}

	public void setOnTimes(Object[] onTimes) {
		this.onTimes = onTimes;
	}

	public int getRegularInterval() {
		return regularInterval;
	}

	public void setRegularInterval(int regularInterval) {
		this.regularInterval = regularInterval;
	}

}
