package com.cyvonia.mobile.nigo.comeclose.manager.base;

import com.cyvonia.mobile.nigo.comeclose.bean.base.KindsOfCarBean;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;

/**
 * 机具种类
 */
@ManagerAnnotation
public interface IKindsOfCarManager {

	KindsOfCarBean[] getChildren(long pCode);
}
