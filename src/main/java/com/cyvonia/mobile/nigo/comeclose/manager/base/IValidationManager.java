/*
 * Declares one account check that takes an account string and returns a UserBean.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.base;

import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;

/**
 * 账号校验
 */
@ManagerAnnotation
public interface IValidationManager {

	UserBean accountIsOrNotExist(String account);
}
