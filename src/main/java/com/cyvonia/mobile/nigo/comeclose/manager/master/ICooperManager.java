/*
 * Declares the cooperative operations: create, find by guid and update, each of which may throw
 * LoginException or NiGoException. A paged load filtered by a SelectServiceKey declares no checked
 * exceptions.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.master;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList;
import com.cyvonia.mobile.nigo.comeclose.bean.app.coop.CooperBean;
import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.exception.NiGoException;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;
import com.cyvonia.mobile.nigo.comeclose.manager.app.SelectServiceKey;

/**
 * 合作社
 */
@ManagerAnnotation
public interface ICooperManager {

	void create(CooperBean bean) throws LoginException, NiGoException;

	CooperBean find(String guid) throws LoginException, NiGoException;

	void update(CooperBean bean) throws LoginException, NiGoException;

	LoadOnGetList<CooperBean> getLoad(SelectServiceKey key);
}
