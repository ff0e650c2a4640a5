/*
 * Stores one feedback entry from a FeedBackBean; failures come back as the checked NiGoException.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.base;

import com.cyvonia.mobile.nigo.comeclose.bean.base.FeedBackBean;
import com.cyvonia.mobile.nigo.comeclose.exception.NiGoException;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;

/**
 * 意见反馈
 */
@ManagerAnnotation
public interface IFeedBackManager {

	void create(FeedBackBean bean) throws NiGoException;
}
