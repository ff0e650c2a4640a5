/*
 * A plain result holder with public fields, filled by the code that produces the result and read
 * by its caller.
 */
package com.cyvonia.njt.util;

/**
 * 后台任务与校验的返回结果：是否成功、数据、名称、异常和错误信息。
 */
public class ReturnObject {
	public boolean isSuccess;
	public Object data;
	public String name;
	public Exception exception;
	private String errorMessage;

	public Exception getException() {
		return exception;
	}

	/**
	 * 错误信息；未单独设置时取异常的信息
	 */
	public String getErrorMessage() {
		// An explicit message wins; otherwise the exception's message is used, and the result is
		// null when neither is set.
		if (errorMessage == null && exception != null) {
			return exception.getMessage();
		}
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
