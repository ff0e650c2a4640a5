/*
 * Declares one operation that records a client download by storing the given DownLoadClientBean.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.client;

import com.cyvonia.mobile.nigo.comeclose.bean.client.DownLoadClientBean;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;

/**
 * 客户端下载记录
 */
@ManagerAnnotation
public interface IDownLoadClientManager {

	void create(DownLoadClientBean bean);
}
