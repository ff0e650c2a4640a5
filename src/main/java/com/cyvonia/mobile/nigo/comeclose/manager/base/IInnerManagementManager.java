/*
 * Searches staff records page by page with a SelectInnerManagermentKey and finds staff by name
 * together with organization and group guids. It also creates or updates single
 * InnerManagementBean records.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.base;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList;
import com.cyvonia.mobile.nigo.comeclose.bean.base.InnerManagementBean;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;
import com.cyvonia.mobile.nigo.comeclose.manager.master.SelectInnerManagermentKey;
import java.util.List;

/**
 * 内部人员管理
 */
@ManagerAnnotation
public interface IInnerManagementManager {

	LoadOnGetList<InnerManagementBean> search(SelectInnerManagermentKey key);

	void create(InnerManagementBean bean);

	/**
	 * Returns a plain List, unlike search, which loads on demand.
	 */
	List<InnerManagementBean> findEmployeeByNameAndOrgAndGroup(String name, String orgGuid, String groupGuid);

	List<InnerManagementBean> queryInnerBySql(String sql, String orgGuid, int level, String name);

	void update(InnerManagementBean bean);
}
