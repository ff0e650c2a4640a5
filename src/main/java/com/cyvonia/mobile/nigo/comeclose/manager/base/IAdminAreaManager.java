/*
 * Walks the administrative area tree: the root node, the children of a parent given as a long code
 * or a string, and a lookup by code.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.base;

import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;

/**
 * 行政区划
 */
@ManagerAnnotation
public interface IAdminAreaManager {

	AdminAreaBean[] getClildNodes(long parent);

	AdminAreaBean[] getClildNodes(String parent);

	AdminAreaBean getRootNode();

	AdminAreaBean findByCode(long code);
}
