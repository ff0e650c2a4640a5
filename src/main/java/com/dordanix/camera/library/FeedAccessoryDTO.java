/*
 * An AccessoryDTO that also points back to its FeedBackBillDTO.
 */
package com.dordanix.camera.library;

/**
 * 反馈单据的附件，记录所属单据。
 */
public class FeedAccessoryDTO extends AccessoryDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Because the field is transient, the bill is not serialized and is null after
	 * deserialization.
	 */
	private transient FeedBackBillDTO bill;

	public FeedBackBillDTO getBill() {
		return bill;
	}

	public void setBill(FeedBackBillDTO bill) {
		this.bill = bill;
	}
}
