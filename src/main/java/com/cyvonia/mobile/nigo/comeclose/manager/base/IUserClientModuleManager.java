/*
 * Declares the per-user client module operations: read a user's module list by user guid, set up a
 * user's modules from a role code, and replace them with a given list.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.base;

import com.cyvonia.mobile.nigo.comeclose.bean.base.UserClientModuleBean;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;
import java.util.List;

/**
 * 用户的客户端模块
 */
@ManagerAnnotation
public interface IUserClientModuleManager {

	List<UserClientModuleBean> getByUserGuid(String userGuid);

	void initUserModule(String userGuid, int roleCode);

	void updateUserModule(String userGuid, List<UserClientModuleBean> modules);
}
