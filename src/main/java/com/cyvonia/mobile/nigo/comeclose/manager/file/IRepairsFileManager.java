/*
 * Declares one paged search over repair files, filtered by a SelectRepairsFileKey that carries
 * deal status, file type, a role code and mobile numbers.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.file;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.RepairsFileBean;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;
import com.cyvonia.mobile.nigo.comeclose.manager.master.SelectRepairsFileKey;

/**
 * 报修单
 */
@ManagerAnnotation
public interface IRepairsFileManager {

	LoadOnGetList<RepairsFileBean> search(SelectRepairsFileKey key);
}
