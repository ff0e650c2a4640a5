/*
 * Resolves the session first and the implementation class second, so an expired session fails the
 * call before any class is loaded.
 */
package com.cyvonia.mobile.nigo.comeclose.manager;

import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.ws.server.Session;

/**
 * 服务器端管理接口的实现工厂
 * <p>
 * 接口 a.b.IXxxManager 的实现类为 a.b.impl.XxxManager，须有公共无参构造
 */
public class ManagerFactory {

	/**
	 * 校验会话并绑定到当前线程，再创建接口的实现
	 *
	 * @param intf 带有 ManagerAnnotation 的接口
	 * @param session 会话ID，为空时不绑定会话（登录、注册）
	 * @return 实现对象
	 */
	public static <T> T instanceManager(Class<T> intf, String session) {
		// A null or blank id such as "  " counts as no session.
		if (session == null || "".equals(session.trim())) {
			Session.removeThread();
		} else {
			try {
				Session.setThread(Session.getSession(session));
			} catch (LoginException e) {
				// 保留原消息，客户端据“登录信息已过期”自动重新登录
				throw new IllegalStateException(e.getMessage(), e);
			}
		}
		String simpleName = intf.getSimpleName();
		// Drops the first character of the simple name, whatever it is: ILoginManager in
		// manager.base gives manager.base.impl.LoginManager.
		String implName = intf.getName().substring(0, intf.getName().length() - simpleName.length()) + "impl."
				+ simpleName.substring(1);
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		// Falls back to the interface's own class loader when the thread has no context loader
		// set.
		if (loader == null)
			loader = intf.getClassLoader();
		try {
			return intf.cast(Class.forName(implName, true, loader).newInstance());
		} catch (Exception e) {
			throw new IllegalStateException("\u6ca1\u6709\u627e\u5230\u63a5\u53e3\u7684\u5b9e\u73b0\uff1a" + implName, e);
		}
	}
}
