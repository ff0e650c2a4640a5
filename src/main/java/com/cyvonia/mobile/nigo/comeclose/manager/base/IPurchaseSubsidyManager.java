/*
 * Pages purchase subsidy records with the same SelectAllCarKey that ICarModelManager uses, but
 * returns typed PurchaseSubsidyBean rows.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.base;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList;
import com.cyvonia.mobile.nigo.comeclose.bean.base.PurchaseSubsidyBean;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;

/**
 * 购机补贴
 */
@ManagerAnnotation
public interface IPurchaseSubsidyManager {

	LoadOnGetList<PurchaseSubsidyBean> getAllCar(SelectAllCarKey key);
}
