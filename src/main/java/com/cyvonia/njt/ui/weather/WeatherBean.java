/*
 * Serializable value holder for a five-day forecast. Each day has cloud text, temperature, wind
 * and two image fields, alongside location, id, air-quality and today fields. Text fields start as
 * "暂无数据" placeholders, and image and location fields as empty strings. A bean the parser fills
 * only partly therefore still returns non-null values for the fields it skipped. Each setter
 * stores its argument unchanged, and toString lists every field in declaration order.
 */
package com.cyvonia.njt.ui.weather;

import java.io.Serializable;

public class WeatherBean implements Serializable {
	/**
	 * The fixed UID keeps older serialized beans readable after fields change. Field initializers
	 * don't run on deserialization, so a field missing from the stream comes back null rather than
	 * with its placeholder.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Neither proCity nor city is set by GetWeatherNewTaskNew's parser; both stay empty strings
	 * unless a caller sets them.
	 */
	private String proCity = "";
	private String city = "";
	/**
	 * Filled from the info element's wheatherId child.
	 */
	private String wheatherId = "";
	private String todayTime = "";
	/**
	 * doParse reads the todayWeather element only to derive oneWind and never calls this field's
	 * setter.
	 */
	private String todayWeather = "暂无数据";
	private String airQuality = "暂无数据";
	private String promit = "暂无数据";
	/**
	 * For each day, doParse fills cloud and temperature from that day's element; days two to five
	 * also take their wind from it.
	 */
	private String oneCloud = "暂无数据";
	private String oneCelsius = "暂无数据";
	/**
	 * The default differs from the other wind fields; parsing replaces it with the part after "："
	 * in the second "；" segment of todayWeather.
	 */
	private String oneWind = "风向:暂无";
	/**
	 * doParse stores the same text as oneCloud here, and each day's Image1 field mirrors that
	 * day's Cloud the same way.
	 */
	private String oneImage1 = "";
	private String oneImage2 = "";
	private String twoCloud = "暂无数据";
	private String twoCelsius = "暂无数据";
	private String twoWind = "暂无数据";
	private String twoImage1 = "";
	private String twoImage2 = "";
	private String threeCloud = "暂无数据";
	private String threeCelsius = "暂无数据";
	private String threeWind = "暂无数据";
	private String threeImage1 = "";
	private String threeImage2 = "";
	private String fourCloud = "暂无数据";
	private String fourCelsius = "暂无数据";
	private String fourWind = "暂无数据";
	private String fourImage1 = "";
	private String fourImage2 = "";
	private String fiveCloud = "暂无数据";
	private String fiveCelsius = "暂无数据";
	private String fiveWind = "暂无数据";
	private String fiveImage1 = "";
	private String fiveImage2 = "";

	/**
	 * Accessors do no checks, so passing null replaces a placeholder with null.
	 */
	public String getOneImage1() {
		return oneImage1;
	}

	public void setOneImage1(String oneImage1) {
		this.oneImage1 = oneImage1;
	}

	public String getOneImage2() {
		return oneImage2;
	}

	public void setOneImage2(String oneImage2) {
		this.oneImage2 = oneImage2;
	}

	public String getTwoImage1() {
		return twoImage1;
	}

	public void setTwoImage1(String twoImage1) {
		this.twoImage1 = twoImage1;
	}

	public String getTwoImage2() {
		return twoImage2;
	}

	public void setTwoImage2(String twoImage2) {
		this.twoImage2 = twoImage2;
	}

	public String getThreeImage1() {
		return threeImage1;
	}

	public void setThreeImage1(String threeImage1) {
		this.threeImage1 = threeImage1;
	}

	public String getThreeImage2() {
		return threeImage2;
	}

	public void setThreeImage2(String threeImage2) {
		this.threeImage2 = threeImage2;
	}

	public String getProCity() {
		return proCity;
	}

	public void setProCity(String proCity) {
		this.proCity = proCity;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getWheatherId() {
		return wheatherId;
	}

	public void setWheatherId(String wheatherId) {
		this.wheatherId = wheatherId;
	}

	public String getTodayTime() {
		return todayTime;
	}

	public void setTodayTime(String todayTime) {
		this.todayTime = todayTime;
	}

	public String getTodayWeather() {
		return todayWeather;
	}

	public void setTodayWeather(String todayWeather) {
		this.todayWeather = todayWeather;
	}

	public String getAirQuality() {
		return airQuality;
	}

	public void setAirQuality(String airQuality) {
		this.airQuality = airQuality;
	}

	public String getPromit() {
		return promit;
	}

	public void setPromit(String promit) {
		this.promit = promit;
	}

	public String getOneCloud() {
		return oneCloud;
	}

	public void setOneCloud(String oneCloud) {
		this.oneCloud = oneCloud;
	}

	public String getOneCelsius() {
		return oneCelsius;
	}

	public void setOneCelsius(String oneCelsius) {
		this.oneCelsius = oneCelsius;
	}

	public String getOneWind() {
		return oneWind;
	}

	public void setOneWind(String oneWind) {
		this.oneWind = oneWind;
	}

	public String getTwoCloud() {
		return twoCloud;
	}

	public void setTwoCloud(String twoCloud) {
		this.twoCloud = twoCloud;
	}

	public String getTwoCelsius() {
		return twoCelsius;
	}

	public void setTwoCelsius(String twoCelsius) {
		this.twoCelsius = twoCelsius;
	}

	public String getTwoWind() {
		return twoWind;
	}

	public void setTwoWind(String twoWind) {
		this.twoWind = twoWind;
	}

	public String getThreeCloud() {
		return threeCloud;
	}

	public void setThreeCloud(String threeCloud) {
		this.threeCloud = threeCloud;
	}

	public String getThreeCelsius() {
		return threeCelsius;
	}

	public void setThreeCelsius(String threeCelsius) {
		this.threeCelsius = threeCelsius;
	}

	public String getThreeWind() {
		return threeWind;
	}

	public void setThreeWind(String threeWind) {
		this.threeWind = threeWind;
	}

	public String getFourCloud() {
		return fourCloud;
	}

	public void setFourCloud(String fourCloud) {
		this.fourCloud = fourCloud;
	}

	public String getFourCelsius() {
		return fourCelsius;
	}

	public void setFourCelsius(String fourCelsius) {
		this.fourCelsius = fourCelsius;
	}

	public String getFourWind() {
		return fourWind;
	}

	public void setFourWind(String fourWind) {
		this.fourWind = fourWind;
	}

	public String getFiveCloud() {
		return fiveCloud;
	}

	public void setFiveCloud(String fiveCloud) {
		this.fiveCloud = fiveCloud;
	}

	public String getFiveCelsius() {
		return fiveCelsius;
	}

	public void setFiveCelsius(String fiveCelsius) {
		this.fiveCelsius = fiveCelsius;
	}

	public String getFiveWind() {
		return fiveWind;
	}

	public void setFiveWind(String fiveWind) {
		this.fiveWind = fiveWind;
	}

	public String getFourImage1() {
		return fourImage1;
	}

	public void setFourImage1(String fourImage1) {
		this.fourImage1 = fourImage1;
	}

	public String getFourImage2() {
		return fourImage2;
	}

	public void setFourImage2(String fourImage2) {
		this.fourImage2 = fourImage2;
	}

	public String getFiveImage1() {
		return fiveImage1;
	}

	public void setFiveImage1(String fiveImage1) {
		this.fiveImage1 = fiveImage1;
	}

	public String getFiveImage2() {
		return fiveImage2;
	}

	public void setFiveImage2(String fiveImage2) {
		this.fiveImage2 = fiveImage2;
	}

	/**
	 * Concatenates every field, printing null ones as "null"; keep it in step with the field list
	 * when fields change.
	 */
	@Override
	public String toString() {
		return "WeatherBean [proCity=" + proCity + ", city=" + city
				+ ", wheatherId=" + wheatherId + ", todayTime=" + todayTime
				+ ", todayWeather=" + todayWeather + ", airQuality="
				+ airQuality + ", promit=" + promit + ", oneCloud=" + oneCloud
				+ ", oneCelsius=" + oneCelsius + ", oneWind=" + oneWind
				+ ", oneImage1=" + oneImage1 + ", oneImage2=" + oneImage2
				+ ", twoCloud=" + twoCloud + ", twoCelsius=" + twoCelsius
				+ ", twoWind=" + twoWind + ", twoImage1=" + twoImage1
				+ ", twoImage2=" + twoImage2 + ", threeCloud=" + threeCloud
				+ ", threeCelsius=" + threeCelsius + ", threeWind=" + threeWind
				+ ", threeImage1=" + threeImage1 + ", threeImage2="
				+ threeImage2 + ", fourCloud=" + fourCloud + ", fourCelsius="
				+ fourCelsius + ", fourWind=" + fourWind + ", fourImage1="
				+ fourImage1 + ", fourImage2=" + fourImage2 + ", fiveCloud="
				+ fiveCloud + ", fiveCelsius=" + fiveCelsius + ", fiveWind="
				+ fiveWind + ", fiveImage1=" + fiveImage1 + ", fiveImage2="
				+ fiveImage2 + "]";
	}
}
