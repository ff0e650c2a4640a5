/*
 * Creates client contexts for the remote service and hands out interface proxies whose calls run
 * through ClientInvocationHandler. A context starts either from a known session ID, which is used
 * to fetch its user, or from a login that stores the returned session ID and user. The
 * one-argument getManager caches one handler per context and copies the handler's session ID back,
 * so a re-login inside the handler shows up here.
 */
package com.cyvonia.mobile.nigo.comeclose.ws.client;

import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.bean.message.LoginMessageBean;
import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.exception.NiGoException;
import com.cyvonia.mobile.nigo.comeclose.manager.base.ILoginManager;

import java.lang.reflect.Proxy;
import java.util.UUID;

/**
 * 客户端访问WebService的上下文
 */
public class ClientContext {
	// WebService的URI
	public static final String WS_URI_NJT = "/ws/*";

	/** 服务器地址 - 仅在本类中使用 */
	private String serverURL = null;
	/** 服务URI - 仅在本类中使用 */
	private String serviceURI = null;
	/** 会话ID */
	private String sessionID = null;
	
	/**
	 * Text of the latest non-null login response. It is static, so each login overwrites it for
	 * every context.
	 */
	private static String detail = null;
	
	/** 用户登录信息 */
	private UserBean user = null;
	/** 客户端调用处理类 */
	private ClientInvocationHandler handler;
	
	/**
	 * Given to handlers for re-login. The login factories never set it, and because the handler is
	 * cached, a value set after the first getManager call does not reach it.
	 */
	private String passWord = "";
	
	
	/**
	 * 构造
	 * @param	serverURL		服务器地址
	 * @param	serviceURI	服务URI
	 */
	private ClientContext(String serverURL, String serviceURI) {
		this.serverURL = serverURL;
		this.serviceURI = serviceURI;
	}
	
	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	/**
	 * 获得客户端上下文
	 * @param	serverURL		服务器地址
	 * @param	sessionId	会话ID
	 * @return	上下文
	 */
	public static ClientContext getClientContext(String serverURL, String sessionId) throws LoginException {
		ClientContext ctx = new ClientContext(serverURL, WS_URI_NJT);
		if(sessionId != null) {
			ctx.sessionID = sessionId;
			// Creates and caches the handler with this session but a null account, because user is
			// still unset at this point.
			ctx.user = ctx.getManager(ILoginManager.class).getUser(sessionId);
		}
		return ctx;
	}

	/**
	 * @param	serverURL		服务器地址
	 * @param	userAccountOrMobileNumber	用户账号或手机号
	 * @param	password		密码
	 * @return	上下文
	 */
	public static ClientContext getClientContext(String serverURL, String userAccountOrMobileNumber, String password) throws LoginException {
		return getClientContext(serverURL, userAccountOrMobileNumber, password, 10000);
	}
	
	 /**
	 * @param serverURL		服务器地址
	 * @param userAccountOrMobileNumber	用户账号或手机号
	 * @param password		密码
	 * @param timeout		超时时间
	 * @return  上下文
	 */
	public static ClientContext getClientContext(String serverURL, String userAccountOrMobileNumber, String password , int timeout) throws LoginException {
		ClientContext ctx = new ClientContext(serverURL, WS_URI_NJT);
		LoginMessageBean loginMessageBean = null;
		try {
			// The timeout variant builds a fresh handler with a null session, so the login request
			// sends none.
			loginMessageBean = ctx.getManager(ILoginManager.class , timeout).loginForClient(userAccountOrMobileNumber, password);
		} catch (NiGoException e){
			throw new LoginException("请求服务器失败!");
		}
		if(loginMessageBean != null) {
			ctx.sessionID = loginMessageBean.getSessionId();
			ctx.user = loginMessageBean.getUserBean();
			detail = loginMessageBean.getStr();
		}
		if(ctx.sessionID == null) throw new LoginException(loginMessageBean == null ? "请求服务器失败!" : loginMessageBean.getStr());
		try{
			// A session ID that is not a UUID is taken as error text from the server, so a
			// sessionId of wrong gives LoginException(wrong).
			UUID.fromString(ctx.sessionID);
			return ctx;
		}catch(Throwable e){
			throw new LoginException(ctx.sessionID);
		}
	}

	public static void register(String serverURL, String userName, String mobileNumber, String password, int roleCode) throws LoginException {
		ClientContext ctx = new ClientContext(serverURL, WS_URI_NJT);
		ILoginManager m = ctx.getManager(ILoginManager.class);
		m.register(userName, mobileNumber, password, roleCode);
	}

	public <T> T getManager(Class<T> intf) {
		String account = (user == null)?null:user.getAccount();
		if(handler == null) {
			this.handler = new ClientInvocationHandler(serverURL, serviceURI, sessionID, account,passWord, intf);
		}else if(handler != null && handler.getSessionID() != null){
			handler.setIntf(intf);
			sessionID = handler.getSessionID();
		}
		// Proxies from this method share one handler, so they also share its session.
		T t = (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { intf }, handler);
		return t;
	}
	
	/** 每次创建新的调用处理类，并使用指定的超时时间
	 * @param intf	接口
	 * @param timeout	超时时间
	 * @return	接口代理
	 */
	public <T> T getManager(Class<T> intf, int timeout) {
		String account = (user == null) ? null : user.getAccount() ;
		ClientInvocationHandler handler = new ClientInvocationHandler(serverURL, serviceURI, sessionID, account,passWord, intf, timeout);
		sessionID = handler.getSessionID();
		T t = (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { intf }, handler);
		return t;
	}
	
	
	/**
	 * Does not reach a handler already cached by getManager, which keeps sending its own session.
	 */
	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public static String getDetail(){
		return detail;
	}

	public UserBean getUser(){
		return user;
	}
	
	public String getSessionID(){
		return sessionID;
	}
}
