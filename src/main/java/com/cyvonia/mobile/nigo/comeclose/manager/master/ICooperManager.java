package com.cyvonia.mobile.nigo.comeclose.manager.master;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList;
import com.cyvonia.mobile.nigo.comeclose.bean.app.coop.CooperBean;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;
import com.cyvonia.mobile.nigo.comeclose.manager.app.SelectServiceKey;

/**
 * 合作社
 */
@ManagerAnnotation
public interface ICooperManager {

	void create(CooperBean bean);

	CooperBean find(String guid);

	void update(CooperBean bean);

	LoadOnGetList<CooperBean> getLoad(SelectServiceKey key);
}
