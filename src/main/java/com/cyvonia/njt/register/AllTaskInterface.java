/*
 * Callback that a finished task calls with its results, passed as any number of values.
 */
package com.cyvonia.njt.register;

public interface AllTaskInterface {
	// 执行完成后返回的任务状态
	public <T> void taskFinishReturn(T ... obj);
	
}
