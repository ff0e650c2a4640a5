/*
 * Application object that keeps state shared across the app's screens: login flag, user name,
 * token, region strings, last position and time, the client context, and cached maps and lists.
 * onCreate installs the crash handler, starts the push and speech services, and creates the
 * preference store. getClientContext reads the stored password from that store, so it depends on
 * onCreate having run.
 */
package com.cyvonia.njt.data;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.iflytek.cloud.SpeechUtility;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.ServicePartBean;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.management.OldParts;
import com.cyvonia.njt.widget.SlidingMenu;
import com.dordanix.utils.CameraMyApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全局变量
 */
public class MyApp extends CameraMyApp {

	private boolean isLogin = false;// 是否登录
	private boolean isShowDialog;
	private long code;
	/**
	 * Fixed value with no setter.
	 */
	private String version = "xnjt_new";

	private SlidingMenu sMenu;// 主页面的菜单
	private String uname;
	private boolean isUpdate = false;
	private String province = "";
	private String city = "";
	private String provinceCode;
	private ClientContext clientContext;
	private String newVername;
	/**
	 * Transient, so these are left out of Java serialization.
	 */
	private transient double lat;
	private transient double lon;
	private transient long time;
	private transient boolean active;
	private String content;
	private OptsharepreInterface sharePre;
	private String loginUserToken;
	private boolean whetherUpdateRolesModule;

	private OldParts oldParts;

	/**
	 * The setters swap in a new reference, so callers that kept the old map or list will not see
	 * the replacement.
	 */
	private HashMap<Integer, HashMap<Integer, String>> listMap = new HashMap<Integer, HashMap<Integer, String>>();
	private List<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();
	private List<ServicePartBean> list = new ArrayList<ServicePartBean>();

	/**
	 * Each call copies the stored "password" preference into the context and uses "anonymous" when
	 * the stored value is empty. Returns null when no context has been set.
	 */
	public ClientContext getClientContext() {
		if (clientContext != null) {
			clientContext
					.setPassWord("".equals(sharePre.getPres("password")) ? "anonymous"
							: sharePre.getPres("password"));
		}

		return clientContext;
	}

	public void setClientContext(ClientContext clientContext) {
		this.clientContext = clientContext;
	}

	public long getCode() {
		return code;
	}

	public void setCode(long code) {
		this.code = code;
	}

	public SlidingMenu getsMenu() {
		return sMenu;
	}

	public void setsMenu(SlidingMenu sMenu) {
		this.sMenu = sMenu;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public boolean isShowDialog() {
		return isShowDialog;
	}

	public void setShowDialog(boolean isShowDialog) {
		this.isShowDialog = isShowDialog;
	}

	public boolean isWhetherUpdateRolesModule() {
		return whetherUpdateRolesModule;
	}

	public void setWhetherUpdateRolesModule(boolean whetherUpdateRolesModule) {
		this.whetherUpdateRolesModule = whetherUpdateRolesModule;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLoginUserToken() {
		return loginUserToken;
	}

	public void setLoginUserToken(String loginUserToken) {
		this.loginUserToken = loginUserToken;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getNewVername() {
		return newVername;
	}

	public void setNewVername(String newVername) {
		this.newVername = newVername;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean getIsUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public String getVersion() {
		return version;
	}

	public String getProvince() {
		return province;
	}

	public boolean getIsLogin() {
		return isLogin;
	}

	public void setIsLogin(boolean islog) {
		this.isLogin = islog;
	}

	public void setProvince(String pro) {
		province = pro;
	}

	public HashMap<Integer, HashMap<Integer, String>> getListMap() {
		return listMap;
	}

	public void setListMap(HashMap<Integer, HashMap<Integer, String>> listMap) {
		this.listMap = listMap;
	}

	public List<HashMap<String, String>> getListItem() {
		return listItem;
	}

	public void setListItem(List<HashMap<String, String>> listItem) {
		this.listItem = listItem;
	}

	public List<ServicePartBean> getServicePartBeansList() {
		return list;
	}
	public void setServicePartBeansList(List<ServicePartBean> list) {
		this.list = list;
	}

	public OldParts getOldParts() {
		return oldParts;
	}

	public void setOldParts(OldParts oldParts) {
		this.oldParts = oldParts;
	}

	@Override
	public void onCreate() {
		// Runs the CameraMyApp setup before this class adds its own.
		super.onCreate();
		CrashHandler crash = CrashHandler.getInstance();
		// Given the application context rather than this object.
		crash.init(getApplicationContext());
		//推送
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);

		// Registers the speech service with its app id before any speech feature is used.
		SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APP_ID");
		// Created last; getClientContext dereferences it whenever a context is set.
		sharePre = new OptsharepreInterface(this);
	}

}
