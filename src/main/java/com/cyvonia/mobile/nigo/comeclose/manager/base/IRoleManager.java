/*
 * Declares one lookup that maps an integer role code to the int that getVersionNoState returns.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.base;

import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;

/**
 * 角色
 */
@ManagerAnnotation
public interface IRoleManager {

	int getVersionNoState(int roleCode);
}
