/*
 * Remote lookup of a FactoryBean by name; ManagerFactory loads its implementation from the impl
 * subpackage.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.app;

import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.FactoryBean;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;

/**
 * 生产厂家
 */
@ManagerAnnotation
public interface IFactoryManager {

	FactoryBean findFactoryByName(String name);
}
