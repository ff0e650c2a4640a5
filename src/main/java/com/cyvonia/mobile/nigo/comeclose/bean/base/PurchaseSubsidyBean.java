/*
 * Describes one purchase subsidy entry. It holds a name, guid and create date, the KindsOfCarBean
 * machine type it applies to, detailed parameters text, a subsidy text, a numeric min/max subsidy
 * range and a long subsidiesArea.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.base;

import java.io.Serializable;
import java.util.Date;

public class PurchaseSubsidyBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private Date createDate;
	private String detailedParameters;
	private String guid;
	/**
	 * Holds a full KindsOfCarBean by reference rather than just its code.
	 */
	private KindsOfCarBean kindsOfCarBean;
	/**
	 * The numeric bounds default to 0. They are independent of each other and of the free-text
	 * subsidies field, and nothing here keeps them consistent.
	 */
	private double maxSubsidies;
	private double minSubsidies;
	private String name;
	private String subsidies;
	/**
	 * A plain long, with no link to an AdminAreaBean in this class.
	 */
	private long subsidiesArea;

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getDetailedParameters() {
		return detailedParameters;
	}

	public void setDetailedParameters(String detailedParameters) {
		this.detailedParameters = detailedParameters;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public KindsOfCarBean getKindsOfCarBean() {
		return kindsOfCarBean;
	}

	public void setKindsOfCarBean(KindsOfCarBean kindsOfCarBean) {
		this.kindsOfCarBean = kindsOfCarBean;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubsidies() {
		return subsidies;
	}

	public void setSubsidies(String subsidies) {
		this.subsidies = subsidies;
	}

	public long getSubsidiesArea() {
		return subsidiesArea;
	}

	public void setSubsidiesArea(long subsidiesArea) {
		this.subsidiesArea = subsidiesArea;
	}

}
