/*
 * Bundles the profile beans for several account kinds in one object. It has one slot each for
 * cooperative, supplier, driver, organization, dealer service, driving school service, gas station
 * service and repair service beans. It also holds coordinates and a responsible person's name and
 * mobile number. The class does not check which slots are filled, so any of the eight may be null
 * and several may be set at once. Every accessor stores or returns its value unchanged.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.base;

import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.DealerServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.DrivingSchoolServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.GasStationServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.RepairServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.coop.CooperBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.coop.SupplierBean;
import com.cyvonia.mobile.nigo.comeclose.bean.master.DriverBean;
import com.cyvonia.mobile.nigo.comeclose.bean.master.OrganizationBean;
import java.io.Serializable;

public class PerfectInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each bean slot is stored by reference with no copying, so edits made through a getter's
	 * result change the object this bundle holds.
	 */
	private CooperBean cooperBean;
	private DealerServiceBean dealerServiceBean;
	private DriverBean driverBean;
	private DrivingSchoolServiceBean drivingSchoolServiceBean;
	private GasStationServiceBean gasStationServiceBean;
	/**
	 * Coordinates live on this wrapper as primitive doubles and read as 0 when never set.
	 */
	private double latitude;
	private double longitude;
	/**
	 * OrganizationBean and DriverBean come from the master package, the cooperative and supplier
	 * beans from app.coop, and the four service beans from app.collect.
	 */
	private OrganizationBean organizationBean;
	private RepairServiceBean repairServiceBean;
	/**
	 * The responsible person's details sit here at top level, beside the eight bean slots.
	 */
	private String responsiblePersonName;
	/**
	 * The lowercase m in mobile is part of the accessor names, so any name-based mapping must
	 * spell the property responsiblePersonmobileNumber.
	 */
	private String responsiblePersonmobileNumber;
	private SupplierBean supplierBean;

	public CooperBean getCooperBean() {
		return cooperBean;
	}

	public void setCooperBean(CooperBean cooperBean) {
		this.cooperBean = cooperBean;
	}

	public DealerServiceBean getDealerServiceBean() {
		return dealerServiceBean;
	}

	public void setDealerServiceBean(DealerServiceBean dealerServiceBean) {
		this.dealerServiceBean = dealerServiceBean;
	}

	public DriverBean getDriverBean() {
		return driverBean;
	}

	public void setDriverBean(DriverBean driverBean) {
		this.driverBean = driverBean;
	}

	public DrivingSchoolServiceBean getDrivingSchoolServiceBean() {
		return drivingSchoolServiceBean;
	}

	public void setDrivingSchoolServiceBean(DrivingSchoolServiceBean drivingSchoolServiceBean) {
		this.drivingSchoolServiceBean = drivingSchoolServiceBean;
	}

	public GasStationServiceBean getGasStationServiceBean() {
		return gasStationServiceBean;
	}

	public void setGasStationServiceBean(GasStationServiceBean gasStationServiceBean) {
		this.gasStationServiceBean = gasStationServiceBean;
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

	public OrganizationBean getOrganizationBean() {
		return organizationBean;
	}

	public void setOrganizationBean(OrganizationBean organizationBean) {
		this.organizationBean = organizationBean;
	}

	public RepairServiceBean getRepairServiceBean() {
		return repairServiceBean;
	}

	public void setRepairServiceBean(RepairServiceBean repairServiceBean) {
		this.repairServiceBean = repairServiceBean;
	}

	public String getResponsiblePersonName() {
		return responsiblePersonName;
	}

	public void setResponsiblePersonName(String responsiblePersonName) {
		this.responsiblePersonName = responsiblePersonName;
	}

	public String getResponsiblePersonmobileNumber() {
		return responsiblePersonmobileNumber;
	}

	public void setResponsiblePersonmobileNumber(String responsiblePersonmobileNumber) {
		this.responsiblePersonmobileNumber = responsiblePersonmobileNumber;
	}

	public SupplierBean getSupplierBean() {
		return supplierBean;
	}

	public void setSupplierBean(SupplierBean supplierBean) {
		this.supplierBean = supplierBean;
	}

}
