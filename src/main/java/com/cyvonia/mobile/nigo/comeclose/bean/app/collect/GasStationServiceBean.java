/*
 * Extends ServiceCollectBean with a gas station type from DataDictionaryBean and one int flag,
 * adding no behaviour of its own.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.app.collect;

import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;

public class GasStationServiceBean extends ServiceCollectBean {

	private static final long serialVersionUID = 1L;

	private DataDictionaryBean gasStationType;
	/**
	 * Plain int defaulting to 0; any value is accepted.
	 */
	private int isSendOilService;

	public DataDictionaryBean getGasStationType() {
		return gasStationType;
	}

	public void setGasStationType(DataDictionaryBean gasStationType) {
		this.gasStationType = gasStationType;
	}

	public int getIsSendOilService() {
		return isSendOilService;
	}

	public void setIsSendOilService(int isSendOilService) {
		this.isSendOilService = isSendOilService;
	}

}
