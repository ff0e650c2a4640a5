/*
 * Standalone serializable record of service work with its own guid, linked to a SentEmployeeBean
 * both by object and by sentEmployeeGuid, with dates, serviceman details, charges and a list of
 * parts. Values are stored exactly as given; nothing computes totals or syncs the guid with the
 * embedded object.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.app.file;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ServiceFileBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * finishDate and serviceDate are mutable Dates stored by reference; nothing orders one before
	 * the other.
	 */
	private Date finishDate;
	/**
	 * Its own field rather than NiGoBean's, so there is no generating overload and callers supply
	 * it.
	 */
	private String guid;
	private String innerEmployeeGuid;
	/**
	 * Charges mix types: partsCharge and totalCharge are int, serviceCost and travelCharge float.
	 * Summing 120 parts and 30.5 travel gives 150.5f, and storing that in totalCharge needs a cast
	 * that truncates it to 150.
	 */
	private int partsCharge;
	private SentEmployeeBean sentEmployeeBean;
	private String sentEmployeeGuid;
	private float serviceCost;
	private Date serviceDate;
	private String serviceDetail;
	private String serviceManName;
	private String serviceManmoblie;
	/**
	 * The list is stored and returned as the same reference, so the bean and the caller share one
	 * list; setServicePartBeans does not fill each part's serviceGuid.
	 */
	private List<ServicePartBean> servicePartBeans;
	private int totalCharge;
	private float travelCharge;

	public Date getFinishDate() {
		return finishDate;
	}

	public void setFinishDate(Date finishDate) {
		this.finishDate = finishDate;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getInnerEmployeeGuid() {
		return innerEmployeeGuid;
	}

	public void setInnerEmployeeGuid(String innerEmployeeGuid) {
		this.innerEmployeeGuid = innerEmployeeGuid;
	}

	public int getPartsCharge() {
		return partsCharge;
	}

	public void setPartsCharge(int partsCharge) {
		this.partsCharge = partsCharge;
	}

	public SentEmployeeBean getSentEmployeeBean() {
		return sentEmployeeBean;
	}

	public void setSentEmployeeBean(SentEmployeeBean sentEmployeeBean) {
		this.sentEmployeeBean = sentEmployeeBean;
	}

	public String getSentEmployeeGuid() {
		return sentEmployeeGuid;
	}

	public void setSentEmployeeGuid(String sentEmployeeGuid) {
		this.sentEmployeeGuid = sentEmployeeGuid;
	}

	public float getServiceCost() {
		return serviceCost;
	}

	public void setServiceCost(float serviceCost) {
		this.serviceCost = serviceCost;
	}

	public Date getServiceDate() {
		return serviceDate;
	}

	public void setServiceDate(Date serviceDate) {
		this.serviceDate = serviceDate;
	}

	public String getServiceDetail() {
		return serviceDetail;
	}

	public void setServiceDetail(String serviceDetail) {
		this.serviceDetail = serviceDetail;
	}

	public String getServiceManName() {
		return serviceManName;
	}

	public void setServiceManName(String serviceManName) {
		this.serviceManName = serviceManName;
	}

	public String getServiceManmoblie() {
		return serviceManmoblie;
	}

	public void setServiceManmoblie(String serviceManmoblie) {
		this.serviceManmoblie = serviceManmoblie;
	}

	public List<ServicePartBean> getServicePartBeans() {
		return servicePartBeans;
	}

	public void setServicePartBeans(List<ServicePartBean> servicePartBeans) {
		this.servicePartBeans = servicePartBeans;
	}

	public int getTotalCharge() {
		return totalCharge;
	}

	public void setTotalCharge(int totalCharge) {
		this.totalCharge = totalCharge;
	}

	public float getTravelCharge() {
		return travelCharge;
	}

	public void setTravelCharge(float travelCharge) {
		this.travelCharge = travelCharge;
	}

}
