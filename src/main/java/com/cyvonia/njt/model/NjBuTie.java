/*
 * Carries one agricultural-machinery subsidy record on top of NiGoBean. It holds the manufacturer
 * and contact details, subsidy time, area and amount range, the administrative area, the machine
 * category names, product, brand and model, and a map position with an address. Every field has a
 * plain getter and setter with no checks. Amounts are kept partly as Strings and partly as
 * doubles. toString reports only some of the fields and none inherited from NiGoBean.
 */
package com.cyvonia.njt.model;

import com.cyvonia.mobile.nigo.comeclose.bean.NiGoBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.KindsOfCarBean;

/**
 * 补贴的bean
 *
 */
public class NjBuTie extends NiGoBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Fields declared without a modifier are package-private, so other classes in
	 * com.cyvonia.njt.model can read and write them without the setters.
	 */
	String factoryName;//厂商名称
	
	String contactName;//联系人
	
	String contactPhone;//联系电话
	
	private long subsidiesTime;
	
	/**
	 * A separate String from subsidyMoney and from the double amounts; no setter keeps them
	 * consistent with one another.
	 */
	String subsidies;
	
	private long subsidiesArea;
	
	/**
	 * Together with minSubsidies, defaults to 0.0 until set. Neither setter checks the other
	 * value, so nothing keeps the minimum at or below the maximum.
	 */
	private double maxSubsidies;
	
	private double minSubsidies;
	
	private AdminAreaBean adminAreaBean;
	
	private String detailedParameters;
	
	/**
	 * Kept apart from productName, brandName and modelName; each has its own setter and none is
	 * derived from another.
	 */
	private String name;
	
	public String getSubsidies() {
		return subsidies;
	}

	public void setSubsidies(String subsidies) {
		this.subsidies = subsidies;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDetailedParameters() {
		return detailedParameters;
	}

	public void setDetailedParameters(String detailedParameters) {
		this.detailedParameters = detailedParameters;
	}

	public double getMaxSubsidies() {
		return maxSubsidies;
	}

	public void setMaxSubsidies(double maxSubsidies) {
		this.maxSubsidies = maxSubsidies;
	}

	public double getMinSubsidies() {
		return minSubsidies;
	}

	public void setMinSubsidies(double minSubsidies) {
		this.minSubsidies = minSubsidies;
	}

	public long getSubsidiesTime() {
		return subsidiesTime;
	}

	public void setSubsidiesTime(long subsidiesTime) {
		this.subsidiesTime = subsidiesTime;
	}

	public long getSubsidiesArea() {
		return subsidiesArea;
	}

	public void setSubsidiesArea(long subsidiesArea) {
		this.subsidiesArea = subsidiesArea;
	}

	public AdminAreaBean getAdminAreaBean() {
		return adminAreaBean;
	}

	public void setAdminAreaBean(AdminAreaBean adminAreaBean) {
		this.adminAreaBean = adminAreaBean;
	}

	/**
	 * Held as text rather than a number, so any arithmetic on it requires parsing by the caller.
	 */
	String subsidyMoney;//补贴金额
	
	String njDl;//农机大类
	
	String njXl;//农机细类
	
	String njPm;//农机品名
	
	public String getNjDl() {
		return njDl;
	}

	public void setNjDl(String njDl) {
		this.njDl = njDl;
	}

	public String getNjXl() {
		return njXl;
	}

	public void setNjXl(String njXl) {
		this.njXl = njXl;
	}

	public String getNjPm() {
		return njPm;
	}

	public void setNjPm(String njPm) {
		this.njPm = njPm;
	}

	

	public String getFactoryName() {
		return factoryName;
	}

	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}
      
	/**
	 * The subsidy category object, whose own toString is what appears in this bean's toString.
	 */
	KindsOfCarBean type; //补贴品类
   
	String productName;//产品名称
   	
	public KindsOfCarBean getType() {
		return type;
	}

	public void setType(KindsOfCarBean type) {
		this.type = type;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
       
	/**
	 * Boxed Double, so null means unset, unlike the primitive doubles that default to 0.0.
	 * Unboxing a null from getLat or getLon into a double throws NullPointerException.
	 */
	Double lat;//纬度
	
	Double lon;//经度
	
	
	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLon() {
		return lon;
	}

	public void setLon(Double lon) {
		this.lon = lon;
	}

	String brandName;//品牌名称
	
	String modelName;//型号名称
	
	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}
    
	/**
	 * The field name is capitalised, so the setter assigns it without "this." because its
	 * parameter name is lowercase.
	 */
	String Address;//地址
	
	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}
	
	public String getSubsidyMoney() {
		return subsidyMoney;
	}

	public void setSubsidyMoney(String subsidyMoney) {
		this.subsidyMoney = subsidyMoney;
	}

	/**
	 * Omits subsidiesTime, subsidies, maxSubsidies, minSubsidies, adminAreaBean,
	 * detailedParameters and name, and does not call super.toString, so logs show none of these
	 * values.
	 */
	@Override
	public String toString() {
		return "NjBuTie [factoryName=" + factoryName + ", contactName="
				+ contactName + ", contactPhone=" + contactPhone
				+ ", subsidiesArea=" + subsidiesArea + ", type=" + type
				+ ", productName=" + productName + ", lat=" + lat + ", lon="
				+ lon + ", brandName=" + brandName + ", modelName=" + modelName
				+ ", Address=" + Address + ", subsidyMoney=" + subsidyMoney
				+ ", njDl=" + njDl + ", njXl=" + njXl + ", njPm=" + njPm + "]";
	}

	
	
}
