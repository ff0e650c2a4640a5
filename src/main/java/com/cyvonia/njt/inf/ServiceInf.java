/*
 * Callbacks that receive WorkTaskBeanLocal objects for the current, succeeded and failed tasks.
 */
package com.cyvonia.njt.inf;

import com.cyvonia.njt.data.WorkTaskBeanLocal;

public interface ServiceInf {

	/*执行成功当前任务对象信息 */
	void currBean(WorkTaskBeanLocal bean);
	
	/*执行成功任务对象信息 */
	void successBean(WorkTaskBeanLocal bean);
	
	/*执行失败任务对象信息 */
	void failBean(WorkTaskBeanLocal bean);
	
}
