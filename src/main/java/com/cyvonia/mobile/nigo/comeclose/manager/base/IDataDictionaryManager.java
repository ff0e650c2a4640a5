/*
 * Returns the data dictionary entries for one int mark, as an array.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.base;

import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;

/**
 * 数据字典
 */
@ManagerAnnotation
public interface IDataDictionaryManager {

	DataDictionaryBean[] get(int mark);
}
