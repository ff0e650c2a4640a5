/*
 * Record extending NiGoBean with the product, fault, location, dates and repairman contact of one
 * repair request, plus attached images. All values are stored as given: dates and the image array
 * are kept by reference, nothing is derived, and links to other records are guid strings
 * (addPersonGuid, repairGuid) or a UserBean. SentEmployeeBean embeds one of these.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.app.file;

import com.cyvonia.mobile.nigo.comeclose.bean.NiGoBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import java.util.Date;

public class RepairsFileBean extends NiGoBean {

	private static final long serialVersionUID = 1L;

	private String addPersonGuid;
	/**
	 * Brand, factory, model and product are names held as strings, not as references to
	 * FactoryBean or other objects, so no lookup or consistency check happens here.
	 */
	private String brandName;
	/**
	 * Dates are stored and returned as the same mutable java.util.Date reference, so changing the
	 * caller's Date changes this bean's value.
	 */
	private Date buyDate;
	private String dealState;
	/**
	 * A String here, while SentEmployeeBean has a dealState of type int, so copying between the
	 * two needs an explicit conversion.
	 */
	private String factoryName;
	/**
	 * Bare doubles defaulting to 0.0 with no coordinate type, so 0,0 also reads as unset.
	 */
	private double latitude;
	private double longitude;
	private Date madeDate;
	private String modelName;
	private String productName;
	private String repairGuid;
	/**
	 * Three separate strings for the repairman; none is validated or derived from another.
	 */
	private String repairManMobile;
	private String repairManName;
	private String repairManPhone;
	/**
	 * Typed as UserBean, so a RepairServiceBean from the collect package cannot be stored here.
	 */
	private UserBean repairServiceBean;
	/**
	 * Plain int defaulting to 0; its values are not restricted here.
	 */
	private int repairType;
	private String repairsAddress;
	private Date repairsDate;
	private String troubleDetail;
	/**
	 * The array is kept and returned as the same reference, so edits through either side are
	 * shared; null and an empty array are distinct states the bean does not normalise.
	 */
	private TroubleImageBean[] troubleImageBeans;

	public String getAddPersonGuid() {
		return addPersonGuid;
	}

	public void setAddPersonGuid(String addPersonGuid) {
		this.addPersonGuid = addPersonGuid;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public Date getBuyDate() {
		return buyDate;
	}

	public void setBuyDate(Date buyDate) {
		this.buyDate = buyDate;
	}

	public String getDealState() {
		return dealState;
	}

	public void setDealState(String dealState) {
		this.dealState = dealState;
	}

	public String getFactoryName() {
		return factoryName;
	}

	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public Date getMadeDate() {
		return madeDate;
	}

	public void setMadeDate(Date madeDate) {
		this.madeDate = madeDate;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getRepairGuid() {
		return repairGuid;
	}

	public void setRepairGuid(String repairGuid) {
		this.repairGuid = repairGuid;
	}

	public String getRepairManMobile() {
		return repairManMobile;
	}

	public void setRepairManMobile(String repairManMobile) {
		this.repairManMobile = repairManMobile;
	}

	public String getRepairManName() {
		return repairManName;
	}

	public void setRepairManName(String repairManName) {
		this.repairManName = repairManName;
	}

	public String getRepairManPhone() {
		return repairManPhone;
	}

	public void setRepairManPhone(String repairManPhone) {
		this.repairManPhone = repairManPhone;
	}

	public UserBean getRepairServiceBean() {
		return repairServiceBean;
	}

	public void setRepairServiceBean(UserBean repairServiceBean) {
		this.repairServiceBean = repairServiceBean;
	}

	public int getRepairType() {
		return repairType;
	}

	public void setRepairType(int repairType) {
		this.repairType = repairType;
	}

	public String getRepairsAddress() {
		return repairsAddress;
	}

	public void setRepairsAddress(String repairsAddress) {
		this.repairsAddress = repairsAddress;
	}

	public Date getRepairsDate() {
		return repairsDate;
	}

	public void setRepairsDate(Date repairsDate) {
		this.repairsDate = repairsDate;
	}

	public String getTroubleDetail() {
		return troubleDetail;
	}

	public void setTroubleDetail(String troubleDetail) {
		this.troubleDetail = troubleDetail;
	}

	public TroubleImageBean[] getTroubleImageBeans() {
		return troubleImageBeans;
	}

	public void setTroubleImageBeans(TroubleImageBean[] troubleImageBeans) {
		this.troubleImageBeans = troubleImageBeans;
	}

}
