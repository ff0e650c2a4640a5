/*
 * Creates, finds, updates and pages service-point beans; the generic class argument picks the
 * ServiceCollectBean subtype to load or return.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.app;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.ServiceCollectBean;
import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.exception.NiGoException;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;

/**
 * 服务点信息采集
 */
@ManagerAnnotation
public interface IServiceCollectManager {

	<T extends ServiceCollectBean> LoadOnGetList<T> getLoad(Class<T> serviceClass, SelectServiceKey key);

	/**
	 * create and update take the base type, so any subtype can be passed, and both may throw
	 * LoginException.
	 */
	void create(ServiceCollectBean bean) throws LoginException, NiGoException;

	<T extends ServiceCollectBean> T find(Class<T> serviceClass, String guid) throws LoginException, NiGoException;

	void update(ServiceCollectBean bean) throws LoginException, NiGoException;
}
