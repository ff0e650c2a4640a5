package com.cyvonia.njt.service;

/**
 * Outcome of one upload pass; isSucess is true only after a batch was sent.
 */
class UploadResult {
	boolean isSucess;
	final RetransmissionService retransmissionService;

	UploadResult(RetransmissionService retransmissionService) {
		this.retransmissionService = retransmissionService;
	}
}
