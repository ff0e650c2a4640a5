/*
 * Declares the service-record operations: a detail read keyed by a map of string parameters, and a
 * search that takes both a service-file key and a repair-file key. A create also receives the
 * parts as a JSON string next to the bean.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.file;

import com.cyvonia.mobile.nigo.comeclose.bean.app.file.ServiceFileBean;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;
import com.cyvonia.mobile.nigo.comeclose.manager.master.SelectRepairsFileKey;
import com.cyvonia.mobile.nigo.comeclose.manager.master.SelectServiceFilesKey;
import java.util.List;
import java.util.Map;

/**
 * 维修服务记录
 */
@ManagerAnnotation
public interface IServiceFilesManager {

	ServiceFileBean getDetail(Map<String, String> params);

	List<ServiceFileBean> search(SelectServiceFilesKey key, SelectRepairsFileKey repairsFileKey);

	void createServiceFileAndUpdateSentEmpl(ServiceFileBean bean, String partsJson);
}
