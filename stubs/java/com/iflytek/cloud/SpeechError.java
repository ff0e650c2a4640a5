// Stand-in for the outside speech SDK's SpeechError (com.iflytek.cloud): an error code with its description.
package com.iflytek.cloud;

public class SpeechError extends Exception {
	private static final long serialVersionUID = 1L;
	private final int errorCode;

	public SpeechError(int errorCode, String description) {
		super(description);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorDescription() {
		return getMessage();
	}

	/** 带错误码时形如 “描述.(错误码:20001)” */
	public String getPlainDescription(boolean withCode) {
		return withCode ? getMessage() + ".(错误码:" + errorCode + ")" : getMessage();
	}
}
