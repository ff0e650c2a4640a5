/*
 * Declares group lookups for a user: a list filtered by an int group type, and a method that
 * returns SQL text as a String.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.master;

import com.cyvonia.mobile.nigo.comeclose.bean.app.coop.CooperativeGroupBean;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;
import java.util.List;

/**
 * 合作社分组
 */
@ManagerAnnotation
public interface ICooperativeGroupManager {

	List<CooperativeGroupBean> get(String userGuid, int groupType);

	String getAllGroupSql(String userGuid);
}
