/*
 * Fetches the client modules for several roles at once, taking a list of role guids and returning
 * one list of RoleClientModuleBean.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.base;

import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleClientModuleBean;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;
import java.util.List;

/**
 * 角色的客户端模块
 */
@ManagerAnnotation
public interface IRoleClientModuleManager {

	List<RoleClientModuleBean> getRoleByRoleGuid(List<String> roleGuids);
}
