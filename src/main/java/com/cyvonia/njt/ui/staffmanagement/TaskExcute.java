package com.cyvonia.njt.ui.staffmanagement;

import com.cyvonia.mobile.nigo.comeclose.bean.base.InnerManagementBean;

import java.util.List;

/**
 * 返回任务接口
 */
public interface TaskExcute {
	/**
	 * 任务完成后回调
	 * @param result
	 */
	public void getData(List<InnerManagementBean> result);
}
