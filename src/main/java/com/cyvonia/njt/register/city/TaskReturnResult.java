/*
 * Pairs a task's success flag with a message; until set, the flag reads false and the message
 * null.
 */
package com.cyvonia.njt.register.city;

/**
 * 任务执行结果：是否成功及提示信息。
 */
public class TaskReturnResult {
	private boolean success;
	private String message;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
