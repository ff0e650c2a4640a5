package com.cyvonia.mobile.nigo.comeclose.manager.base;

import com.cyvonia.mobile.nigo.comeclose.bean.base.KindsOfSupplyAndDemandBean;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;

/**
 * 供求种类
 */
@ManagerAnnotation
public interface IKindsOfSupplyAndDemandManager {

	KindsOfSupplyAndDemandBean[] getChildren(long pCode);
}
