/*
 * Queries news of any bean class as an on-demand loaded list filtered by a SelectNewsKey, and
 * publishes notices or task news.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.app;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.NoticeNewsBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.TaskNews;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.exception.NiGoException;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;

/**
 * 信息（通知、农机作业、农机供应、供求）的查询与发布
 */
@ManagerAnnotation
public interface INewsManager {

	<T> LoadOnGetList<T> get(Class<T> newsClass, SelectNewsKey key);

	void publish(NoticeNewsBean news) throws NiGoException;

	/**
	 * Unlike the notice overload, this takes the publishing user explicitly and declares no
	 * checked exception.
	 */
	void publish(TaskNews news, UserBean user);
}
