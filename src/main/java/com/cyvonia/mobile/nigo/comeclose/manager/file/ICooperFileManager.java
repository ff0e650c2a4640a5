/*
 * Declares one lookup that takes a user guid, a name and a find key and returns a combined
 * CooperAndGroupBean.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.file;

import com.cyvonia.mobile.nigo.comeclose.bean.client.CooperAndGroupBean;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;

/**
 * 合作社档案
 */
@ManagerAnnotation
public interface ICooperFileManager {

	CooperAndGroupBean getCooperAndGroupAndDriver(String userGuid, String name, String findKey);
}
