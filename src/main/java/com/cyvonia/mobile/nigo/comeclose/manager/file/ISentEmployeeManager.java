/*
 * Declares one operation that creates a dispatch record from a SentEmployeeBean and reports the
 * outcome as a boolean.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.file;

import com.cyvonia.mobile.nigo.comeclose.bean.app.file.SentEmployeeBean;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;

/**
 * 派工
 */
@ManagerAnnotation
public interface ISentEmployeeManager {

	boolean createSentEmployeeAndUpdateRepairsFileDealState(SentEmployeeBean bean);
}
