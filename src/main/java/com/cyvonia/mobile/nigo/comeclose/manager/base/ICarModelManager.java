/*
 * Pages subsidised machine models as untyped Object[] rows through LoadOnGetList1, and fetches one
 * row by guid.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.base;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList1;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;

/**
 * 补贴机具型号
 */
@ManagerAnnotation
public interface ICarModelManager {

	LoadOnGetList1<Object[]> getAllCar(SelectAllCarKey key);

	Object[] findCar(String guid);
}
