/*
 * Declares one operation that attaches the roles named by an array of role guids to a user, with a
 * session id passed along.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.base;

import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;

/**
 * 用户角色
 */
@ManagerAnnotation
public interface IUserRolesManager {

	void createUserRoles(String[] roleGuids, UserBean user, String sessionId);
}
