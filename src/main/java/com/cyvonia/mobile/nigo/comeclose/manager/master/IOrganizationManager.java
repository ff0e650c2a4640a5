/*
 * Declares organization lookups: find one OrganizationBean by guid, and list the child nodes under
 * a guid as UserBean entries.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.master;

import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.bean.master.OrganizationBean;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;
import java.util.List;

/**
 * 机构
 */
@ManagerAnnotation
public interface IOrganizationManager {

	List<UserBean> getChildrenNodesSimple(String guid);

	OrganizationBean find(String guid);
}
