/*
 * Keeps logged-in sessions in a static synchronized map keyed by session ID, and keeps a
 * per-thread slot for the session of the current request. The private constructor registers each
 * new instance in that map, so the newSession factories are how sessions come into existence.
 * getSession looks a session up and refreshes its last-access time. A daemon thread waits up to a
 * minute on LOCK per loop, and on every tenth pass it scans the map for sessions idle five days or
 * more. It logs each of those out through LoginOutLogUtil and removes it. loginOut removes an
 * entry directly, without that log call.
 */
package com.cyvonia.mobile.nigo.comeclose.ws.server;

import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 登录用户会话信息
 */
public final class Session {

	// 当前登录账号信息
	private UserBean user;
	// 当前登录访问IP
	private String remortIP;
	/**
	 * Typed as Object; the servlet request type is only resolved by name at runtime, inside
	 * newSession.
	 */
	private Object httpServletRequest;
	private final String sessionID;
	// 缓冲的登录用户数据
	private final Map<String, Object> data = new HashMap<String, Object>();
	/**
	 * Last access in epoch ms, set at construction and by each getSession. The sweep expires a
	 * session once now >= this + 432000000 ms (5 days).
	 */
	private long lastHaveTime;

	// session超时时长 10分钟
	private static final long SessionMinOutTime = 10L * 60L * 1000L;// 10分钟
	// 还原session时长 4小时
	private static final long SessionOutTime = 4L * 60L * 60L * 1000L;// 4小时
	/**
	 * Once the map holds this many entries, the constructor refuses new sessions with
	 * SystemBusyException.
	 */
	private static final int maxSessionNumber = 20000;// 最多允许两万并发访问

	/**
	 * Binds a session to the calling thread via setThread, getThread and removeThread. On pooled
	 * threads, skipping removeThread leaves the previous request's session visible.
	 */
	private static final ThreadLocal<Session> local = new ThreadLocal<Session>();
	private static Thread DaemonThread;
	private static final Object LOCK = new Object();

	/**
	 * Static synchronized, so concurrent constructors start at most one sweeper. A new thread is
	 * created only when none exists or the current one is flagged interrupted.
	 */
	private static synchronized void initThread() {
		if (DaemonThread == null || DaemonThread.isInterrupted()) {
			DaemonThread = new Thread(new Runnable() {

				// Collects IDs during a scan and is drained in the same loop iteration.
				private final List<String> removeList = new ArrayList<String>();
				private final int waitTime = 60 * 1000;// 1分钟
				private final int level = 10;// 每10分钟
				private int time = 0;

				@Override
				public void run() {
					while (true) {
						synchronized (LOCK) {
							try {
								LOCK.wait(waitTime);
							} catch (InterruptedException e) {
								/* 什么事情也不做，继续执行 */
								continue;
							}
						}
						// time starts at 0, so the scan runs on passes 0, 10, 20 and so on,
						// roughly every ten minutes given the one-minute wait.
						if ((time++ % level) == 0) {
							synchronized (sessionMap) {
								// Iterating a synchronizedMap's values view requires holding the
								// map's own lock, which is why the enclosing block locks
								// sessionMap.
								for (Session s : sessionMap.values()) {
									// 超过5天未访问视为过期
									if (System.currentTimeMillis() >= s.lastHaveTime
											+ 432000000L) {
										// 处理过期
										removeList.add(s.getSessionID());
									}
								}
							}
						}
						synchronized (removeList) {
							int size = removeList.size();
							// Walks backward so that remove(i) never shifts an index that is still
							// to be visited.
							for (int i = size - 1; i >= 0; i--) {
								String key = removeList.remove(i);
								if (key != null) {
									synchronized (sessionMap) {
										Session expired = sessionMap.get(key);
										// Only sessions with a user get a logout record. Because
										// LoginOutLogUtil swallows its own failures, the entry is
										// removed either way.
										if (expired != null && expired.getUser() != null) {
											LoginOutLogUtil
													.remove(key,
															expired
																	.getUser(),
															expired
																	.getRemortIP());
										}
										sessionMap.remove(key);
									}
								}
							}
						}
					}
				}
			});
			// Daemon, so the sweeper does not keep the JVM alive.
			DaemonThread.setDaemon(true);
			DaemonThread.start();
		}

	}

	static {
		// Starts the sweeper at class load. Constructors call initThread again, which replaces it
		// only if it is missing or interrupted.
		initThread();
	}

	/**
	 * session缓冲
	 */
	private static final Map<String, Session> sessionMap = Collections
			.synchronizedMap(new HashMap<String, Session>());
	private static final Map<String, Session> removeMap = Collections
			.synchronizedMap(new HashMap<String, Session>());

	/* 私有构造 */
	private Session(String sessionID) {
		// Capacity check against maxSessionNumber; SystemBusyException is unchecked, so it passes
		// through the LoginException signatures.
		if (sessionMap.size() >= maxSessionNumber)
			throw new SystemBusyException("\u8d85\u8fc7session\u5e76\u53d1\u4e0a\u7ebf");
		synchronized (sessionMap) {
			// A duplicate ID throws the unchecked SessionRepeatStructureException and leaves the
			// existing entry untouched.
			if (sessionMap.containsKey(sessionID))
				throw new SessionRepeatStructureException(sessionID);
			sessionMap.put(sessionID, this);
		}
		this.sessionID = sessionID;
		this.lastHaveTime = System.currentTimeMillis();
		initThread();
	}

	/* 私有构造 */
	private Session() {
		// A random UUID string serves as the session ID.
		this(UUID.randomUUID().toString());
	}

	/**
	 * new出一个session会话信息
	 * 
	 * @return
	 * @throws LoginException
	 */
	public static Session newSession(Object httpServletRequest, String requestIP)
			throws LoginException {
		try {
			Class<?> request = Class.forName(
					"javax.servlet.http.HttpServletRequest", true, Thread
							.currentThread().getContextClassLoader());
			if (httpServletRequest.getClass().isAssignableFrom(request))
				throw new LoginException("javax.servlet.http.HttpServletRequest\u53c2\u6570\u4f20\u5165\u9519\u8bef");
		} catch (ClassNotFoundException e) {
			throw new LoginException("javax.servlet.http.HttpServletRequest\u53c2\u6570\u4f20\u5165\u9519\u8bef",
					e);
		}
		// The request and IP are assigned after the instance is already registered in sessionMap.
		Session session = new Session();
		session.httpServletRequest = httpServletRequest;
		session.remortIP = requestIP;
		return session;
	}

	/**
	 * new出一个session会话信息
	 * 
	 * @return
	 * @throws LoginException
	 */
	public static Session newSession(Object httpServletRequest,
			String requestIP, String sessionID) throws LoginException {
		try {
			Class<?> request = Class.forName(
					"javax.servlet.http.HttpServletRequest", true, Thread
							.currentThread().getContextClassLoader());
			if (httpServletRequest.getClass().isAssignableFrom(request))
				throw new LoginException("javax.servlet.http.HttpServletRequest\u53c2\u6570\u4f20\u5165\u9519\u8bef");
		} catch (ClassNotFoundException e) {
			throw new LoginException("javax.servlet.http.HttpServletRequest\u53c2\u6570\u4f20\u5165\u9519\u8bef",
					e);
		}
		// Same as the overload above, but the caller supplies the ID, so a collision surfaces here
		// as SessionRepeatStructureException.
		Session session = new Session(sessionID);
		session.httpServletRequest = httpServletRequest;
		session.remortIP = requestIP;
		return session;
	}

	/**
	 * @param requestIP
	 * @return
	 * @throws LoginException
	 */
	public static Session newSession(String requestIP) throws LoginException {
		// Overload for callers without a servlet request; it skips the reflective request check.
		Session session = new Session();
		session.httpServletRequest = null;
		session.remortIP = requestIP;
		return session;
	}

	/**
	 * @return
	 * @throws LoginException
	 */
	public static Session newSession() throws LoginException {
		Session session = new Session();
		session.httpServletRequest = null;
		session.remortIP = null;
		return session;
	}

	/**
	 * 通过sessionID取回登录信息
	 * <p>
	 * sessionID为空时返回null；session找不到时说明登录信息已过期，抛出LoginException
	 * 
	 * @param sessionID
	 * @return
	 * @throws LoginException
	 */
	public static Session getSession(String sessionID) throws LoginException {
		Session session = null;
		// A null or blank ID returns null instead of throwing, so callers must handle both null
		// and LoginException.
		if (sessionID == null || "".equals(sessionID.trim()))
			return null;
		synchronized (sessionMap) {
			if (sessionID != null)
				session = sessionMap.get(sessionID);
		}
		if (session == null) {
			StringBuffer s = new StringBuffer("(\u5f53\u524dsession\u4e2a\u6570\uff1a"
					+ sessionMap.size() + ")");
			s.append(" " + "\n" + " ");
			System.out.println("\u60a8\u7684\u767b\u5f55\u4fe1\u606f\u5df2\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01" + s.toString());
			throw new LoginException("\u60a8\u7684\u767b\u5f55\u4fe1\u606f\u5df2\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
		}
		// Each successful lookup pushes the five-day expiry forward.
		session.lastHaveTime = System.currentTimeMillis();
		return session;
	}

	/**
	 * Plain alias of getSession with identical null and exception behavior.
	 */
	public static Session vali(String SessionID) throws LoginException {
		return getSession(SessionID);
	}

	/**
	 * 通过sessionID清退
	 * 
	 * @param sessionID
	 */
	public static Session loginOut(String sessionID) {
		synchronized (sessionMap) {
			// Returns the removed session, or null if the ID was absent. Unlike the sweeper, it
			// writes no logout record.
			return sessionMap.remove(sessionID);
		}
	}

	public static void setThread(Session session) {
		local.set(session);
	}

	public static void removeThread() {
		local.remove();
	}

	public static Session getThread() {
		return local.get();
	}

	/**
	 * Gives one code per distinct account among sessions whose user has a non-null admin area with
	 * a non-zero code. Province and city codes are each left-padded by one zero unless already two
	 * digits, then concatenated and parsed. Example: province 44 and city 3 give "44" + "03",
	 * which becomes 4403.
	 */
	public static List<Long> getActiveCount() {
		List<String> accountList = new ArrayList<String>();
		List<Long> list = new ArrayList<Long>();
		synchronized (sessionMap) {
		Collection<Session> values = sessionMap.values();
		for (Session session : values) {
			if (session == null || session.getUser() == null)
				continue;
			UserBean sessionUser = session.getUser();
			String account = sessionUser.getAccount();
			if (accountList.contains(account))
				continue;
			if (sessionUser.getAdminArea() == null)
				continue;
			if (sessionUser.getAdminArea().getCode() == 0)
				continue;
			accountList.add(account);
			int provinceCode = sessionUser.getAdminArea().getProvinceCode();
			int cityCode = sessionUser.getAdminArea().getCityCode();
			String province = null;
			if (String.valueOf(provinceCode).length() == 2)
				province = String.valueOf(provinceCode);
			else
				province = "0" + String.valueOf(provinceCode);
			String city = null;
			if (String.valueOf(cityCode).length() == 2)
				city = String.valueOf(cityCode);
			else
				city = "0" + String.valueOf(cityCode);
			list.add(Long.parseLong(province + city));
		}
		}
		return list;
	}
	
	public String getRemortIP() {
		return remortIP;
	}

	public void setRemortIP(String remortIP) {
		this.remortIP = remortIP;
	}

	public UserBean getUser() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	public Object getHttpServletRequest() {
		return httpServletRequest;
	}

	public void setHttpServletRequest(Object httpServletRequest) {
		this.httpServletRequest = httpServletRequest;
	}

	public String getSessionID() {
		return this.sessionID;
	}

	/**
	 * Stores into the per-session data map and returns this, so calls can be chained.
	 */
	public Session put(String key, Object value) {
		this.data.put(key, value);
		return this;
	}

	public Object get(String key) {
		return this.data.get(key);
	}
}
