/*
 * Carries four string values for a part (partName, partDeep, partNumM and partPriceM) through
 * plain getters and setters, with no parsing or checks, so number-like fields stay text.
 */
package com.cyvonia.njt.management;

public class OldParts {

	private String partName;
	private String partDeep;
	private String partNumM;
	private String partPriceM;

	public String getPartName() {
		return partName;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}

	public String getPartDeep() {
		return partDeep;
	}

	public void setPartDeep(String partDeep) {
		this.partDeep = partDeep;
	}

	public String getPartNumM() {
		return partNumM;
	}

	public void setPartNumM(String partNumM) {
		this.partNumM = partNumM;
	}

	public String getPartPriceM() {
		return partPriceM;
	}

	public void setPartPriceM(String partPriceM) {
		this.partPriceM = partPriceM;
	}

}
