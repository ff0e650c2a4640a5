// 代替应用服务器的数据库：替身服务器的内存存储，启动时读入种子文件 stub-seed.json
package com.cyvonia.stub.server;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList;
import com.cyvonia.mobile.nigo.comeclose.bean.SelectKey;
import com.cyvonia.mobile.nigo.comeclose.bean.app.coop.CooperBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.FactoryBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.ServiceCollectBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.CollectionBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.RepairsFileBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.SentEmployeeBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.ServiceFileBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.gps.RegularReportBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.gps.UserPositionBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.msg.SmsMassBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.NoticeNewsBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.TaskNews;
import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.FeedBackBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.FileUploadBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.InnerManagementBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.KindsOfCarBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.KindsOfSupplyAndDemandBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.PerfectInfoBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.PurchaseSubsidyBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleClientModuleBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleCode;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserClientModuleBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserRolesBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserState;
import com.cyvonia.mobile.nigo.comeclose.bean.client.DownLoadClientBean;
import com.cyvonia.mobile.nigo.comeclose.bean.master.DriverBean;
import com.cyvonia.mobile.nigo.comeclose.bean.master.OrganizationBean;
import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.manager.ILoadDataHandler;
import com.cyvonia.mobile.nigo.comeclose.ws.server.Session;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 替身服务器的全部数据，集中在一处。种子（种子文件）只含没有哪个作业会创建的数据：
 * 行政区划、数据字典、农机种类、供求种类、补贴目录（含机型与厂家）、资讯（头条、政策、动态、补贴）、机构、角色模块、天气预报、版本。
 * 其余都由作业经服务器存入。测试可直接读这里的公共列表，例如 {@code StubStore.get().smsCode(手机号)}。
 */
public class StubStore {

	public static final String SEED = "stub-seed.json";
	public static final String ANONYMOUS = "anonymous";

	/** 一个账号：用户、密码与其资料 */
	public static class Account {
		public UserBean user;
		public String password;
		/** 完善信息；null 表示尚未完善 */
		public PerfectInfoBean info;
		public DriverBean driver;
		public final List<UserClientModuleBean> modules = new CopyOnWriteArrayList<UserClientModuleBean>();
	}

	/** 发出的短信验证码 */
	public static class SmsCode {
		public final String mobile;
		public final String code;
		public final long time;

		SmsCode(String mobile, String code) {
			this.mobile = mobile;
			this.code = code;
			this.time = System.currentTimeMillis();
		}
	}

	/** 一个机构（农机局等）：机构用户与机构资料 */
	public static class Org {
		public UserBean user;
		public OrganizationBean org;
	}

	/** 一个补贴机型：目录中一行 */
	public static class CarModel {
		public String guid, factoryName, brandName, productName, modelName, subsidy, phone, contactName, address;
		public double latitude, longitude;
		public long kindCode, areaCode;
		public String detailedParameters;
	}

	/** 发布的公告及其服务器端属性（类型、状态、机械大类） */
	public static class Notice {
		public NoticeNewsBean bean;
		public int type;
		public int status;
		public String bigMachineCategories;
	}

	/** 验证码有效期 */
	public static final long SMS_VALID_MILLIS = 10L * 60L * 1000L;

	private static StubStore instance;

	/* ---------- 种子 ---------- */
	public final List<AdminAreaBean> areas = new CopyOnWriteArrayList<AdminAreaBean>();
	public final List<DataDictionaryBean> dictionary = new CopyOnWriteArrayList<DataDictionaryBean>();
	public final List<KindsOfCarBean> carKinds = new CopyOnWriteArrayList<KindsOfCarBean>();
	public final List<KindsOfSupplyAndDemandBean> supplyKinds = new CopyOnWriteArrayList<KindsOfSupplyAndDemandBean>();
	/** 供求种类的上级编码 */
	public final Map<Long, Long> supplyKindParent = new ConcurrentHashMap<Long, Long>();
	public final List<PurchaseSubsidyBean> subsidies = new CopyOnWriteArrayList<PurchaseSubsidyBean>();
	public final List<CarModel> carModels = new CopyOnWriteArrayList<CarModel>();
	public final List<FactoryBean> factories = new CopyOnWriteArrayList<FactoryBean>();
	public final List<Org> organizations = new CopyOnWriteArrayList<Org>();
	public final List<RoleClientModuleBean> roleModules = new CopyOnWriteArrayList<RoleClientModuleBean>();
	public int roleModuleVersion;
	private JsonArray forecasts = new JsonArray();
	private JsonObject version = new JsonObject();

	/* ---------- 作业存入的数据 ---------- */
	public final List<Account> accounts = new CopyOnWriteArrayList<Account>();
	public final List<Notice> notices = new CopyOnWriteArrayList<Notice>();
	public final List<TaskNews> tasks = new CopyOnWriteArrayList<TaskNews>();
	public final List<UserPositionBean> positions = new CopyOnWriteArrayList<UserPositionBean>();
	public final List<ServiceCollectBean> services = new CopyOnWriteArrayList<ServiceCollectBean>();
	public final List<CooperBean> coopers = new CopyOnWriteArrayList<CooperBean>();
	public final List<CollectionBean> collections = new CopyOnWriteArrayList<CollectionBean>();
	public final List<InnerManagementBean> staff = new CopyOnWriteArrayList<InnerManagementBean>();
	public final List<RepairsFileBean> repairsFiles = new CopyOnWriteArrayList<RepairsFileBean>();
	public final List<SentEmployeeBean> sentEmployees = new CopyOnWriteArrayList<SentEmployeeBean>();
	public final List<ServiceFileBean> serviceFiles = new CopyOnWriteArrayList<ServiceFileBean>();
	public final List<FeedBackBean> feedbacks = new CopyOnWriteArrayList<FeedBackBean>();
	public final List<FileUploadBean> uploads = new CopyOnWriteArrayList<FileUploadBean>();
	public final List<DownLoadClientBean> installs = new CopyOnWriteArrayList<DownLoadClientBean>();
	public final List<SmsMassBean> smsSent = new CopyOnWriteArrayList<SmsMassBean>();
	public final List<SmsCode> smsCodes = new CopyOnWriteArrayList<SmsCode>();
	/** 定时上报计划：账号 → 计划（由服务器后台制定，没有作业会创建） */
	public final Map<String, RegularReportBean> plans = new ConcurrentHashMap<String, RegularReportBean>();
	/** 上传的文件：名字 → 内容，经 /upload/名字 或 /attached/名字 取回 */
	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

	public static synchronized StubStore get() {
		if (instance == null)
			instance = new StubStore();
		return instance;
	}

	/** 清空作业存入的数据，重新读入种子 */
	public static synchronized void reset() {
		instance = new StubStore();
	}

	private StubStore() {
		InputStream in = StubStore.class.getClassLoader().getResourceAsStream(SEED);
		if (in == null)
			throw new IllegalStateException("seed file not on the classpath: " + SEED);
		try {
			JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
			in.close();
			loadSeed(seed);
		} catch (Exception e) {
			throw new IllegalStateException("bad seed file " + SEED, e);
		}
		// 匿名账号：未登录的界面都以 anonymous/anonymous 连接
		Account anonymous = newAccount(ANONYMOUS, null, ANONYMOUS, "匿名用户");
		anonymous.user.setRole_(RoleCode.UnknowRole);
		anonymous.user.setRole(roleBean(RoleCode.UnknowRole));
		anonymous.info = new PerfectInfoBean();
		accounts.add(anonymous);
	}

	private void loadSeed(JsonObject seed) {
		Gson gson = new Gson();
		for (JsonElement e : seed.getAsJsonArray("areas")) {
			AdminAreaBean a = gson.fromJson(e, AdminAreaBean.class);
			if (a.getGuid() == null)
				a.setGuid("area-" + a.getCode());
			areas.add(a);
		}
		for (AdminAreaBean a : areas)
			fillArea(a);
		for (Map.Entry<String, JsonElement> m : seed.getAsJsonObject("dictionary").entrySet()) {
			JsonObject group = m.getValue().getAsJsonObject();
			for (JsonElement e : group.getAsJsonArray("items")) {
				JsonArray item = e.getAsJsonArray();
				DataDictionaryBean d = new DataDictionaryBean();
				d.setMark(Integer.parseInt(m.getKey()));
				d.setMarkName(group.get("name").getAsString());
				d.setCode(item.get(0).getAsInt());
				d.setName(item.get(1).getAsString());
				d.setPCode(item.size() > 2 ? item.get(2).getAsInt() : 0);
				d.setGuid("dict-" + m.getKey() + "-" + d.getCode());
				dictionary.add(d);
			}
		}
		for (JsonElement e : seed.getAsJsonArray("carKinds"))
			carKinds.add(gson.fromJson(e, KindsOfCarBean.class));
		for (KindsOfCarBean k : carKinds)
			fillCarKind(k);
		for (JsonElement e : seed.getAsJsonArray("supplyKinds")) {
			KindsOfSupplyAndDemandBean k = gson.fromJson(e, KindsOfSupplyAndDemandBean.class);
			k.setGuid("supply-" + k.getCode());
			supplyKindParent.put(k.getCode(), e.getAsJsonObject().get("pCode").getAsLong());
			supplyKinds.add(k);
		}
		JsonObject catalogue = seed.getAsJsonObject("subsidyCatalogue");
		for (JsonElement e : catalogue.getAsJsonArray("items")) {
			JsonObject o = e.getAsJsonObject();
			PurchaseSubsidyBean p = gson.fromJson(o, PurchaseSubsidyBean.class);
			p.setKindsOfCarBean(carKind(o.get("kindCode").getAsLong()));
			subsidies.add(p);
		}
		for (JsonElement e : catalogue.getAsJsonArray("models"))
			carModels.add(gson.fromJson(e, CarModel.class));
		for (CarModel m : carModels) {
			if (factory(m.factoryName) == null) {
				FactoryBean f = new FactoryBean();
				f.setName(m.factoryName);
				factories.add(f);
			}
		}
		for (JsonElement e : seed.getAsJsonArray("organizations")) {
			JsonObject o = e.getAsJsonObject();
			Org org = new Org();
			org.org = gson.fromJson(o, OrganizationBean.class);
			org.org.setArea(area(o.get("areaCode").getAsLong()));
			org.user = new UserBean();
			org.user.setGuid(o.get("guid").getAsString());
			org.user.setAccount(o.get("guid").getAsString());
			org.user.setUserName(org.org.getName());
			org.user.setMobileNumber(org.org.getOrganize() == null ? null : org.org.getOrganize().getContactNumber());
			org.user.setAdminArea(org.org.getArea());
			org.user.setRole_(RoleCode.ServiceOrg);
			org.user.setRole(roleBean(RoleCode.ServiceOrg));
			org.user.setRolesString(RoleCode.ServiceOrg.getWeiyima());
			org.user.setState(UserState.Normal);
			org.user.setCreateDate(new Date());
			organizations.add(org);
		}
		for (JsonElement e : seed.getAsJsonArray("news")) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			String date = o.remove("createDate").getAsString();
			Notice n = new Notice();
			n.bean = gson.fromJson(o, NoticeNewsBean.class);
			n.bean.setAdminAreaCode(area(o.get("areaCode").getAsLong()));
			n.bean.setCreateDateStr(date);
			n.bean.setCreateDate(new Date(java.sql.Date.valueOf(date).getTime()));
			n.type = o.get("type").getAsInt();
			n.status = 2;
			notices.add(n);
		}
		JsonObject modules = seed.getAsJsonObject("roleModules");
		roleModuleVersion = modules.get("version").getAsInt();
		for (JsonElement e : modules.getAsJsonArray("modules"))
			roleModules.add(gson.fromJson(e, RoleClientModuleBean.class));
		forecasts = seed.getAsJsonArray("weather");
		version = seed.getAsJsonObject("version");
	}

	/** 补齐区划的省市县编码与名称、全称 */
	private void fillArea(AdminAreaBean a) {
		List<AdminAreaBean> chain = new ArrayList<AdminAreaBean>();
		for (AdminAreaBean x = a; x != null && x.getLevel() > 0; x = x.getCode() == x.getpCode() ? null : area(x.getpCode()))
			chain.add(0, x);
		StringBuilder full = new StringBuilder();
		for (AdminAreaBean x : chain) {
			full.append(x.getName());
			int part;
			switch (x.getLevel()) {
			case 1:
				a.setProvinceName(x.getName());
				a.setProvinceCode((int) (x.getCode() / 10000));
				break;
			case 2:
				a.setCityName(x.getName());
				part = (int) (x.getCode() / 100 % 100);
				a.setCityCode(part);
				break;
			case 3:
				a.setCountryName(x.getName());
				a.setCountryCode((int) (x.getCode() % 100));
				break;
			default:
				break;
			}
		}
		if (a.getFullName() == null)
			a.setFullName(a.getLevel() == 0 ? a.getName() : full.toString());
	}

	/** 补齐农机种类的大类、小类名称 */
	private void fillCarKind(KindsOfCarBean k) {
		for (KindsOfCarBean x = k; x != null; x = x.getpCode() == 0 ? null : carKind(x.getpCode())) {
			if (x.getLevel() == 1) {
				k.setBigClassCode((int) x.getCode());
				k.setBigClassName(x.getName());
			} else if (x.getLevel() == 2) {
				k.setSmallClassCode((int) x.getCode());
				k.setSmallClassName(x.getName());
			} else if (x.getLevel() == 3) {
				k.setItemCode((int) x.getCode());
				k.setItemName(x.getName());
			}
		}
	}

	/* ---------- 查找 ---------- */

	public AdminAreaBean area(long code) {
		for (AdminAreaBean a : areas)
			if (a.getCode() == code)
				return a;
		return null;
	}

	public AdminAreaBean areaByGuid(String guid) {
		for (AdminAreaBean a : areas)
			if (a.getGuid().equals(guid))
				return a;
		return null;
	}

	/** 客户端有时送两位的省编码（如 41），换成区划编码（410000） */
	public static long areaCode(long code) {
		return code > 0 && code < 100 ? code * 10000 : code;
	}

	/** 区划 item 与查询区划 key 是否相关：一个在另一个之内（含相同）；key 为空或 0、item 为空或全国时都相关 */
	public boolean inArea(AdminAreaBean item, Long key) {
		return item == null || inArea(item.getCode(), key);
	}

	public boolean inArea(long item, Long key) {
		if (key == null || key.longValue() == 0 || item == 0)
			return true;
		long k = areaCode(key.longValue());
		return isWithin(item, k) || isWithin(k, item);
	}

	/** code 是否在 ancestor 之内（含相同） */
	public boolean isWithin(long code, long ancestor) {
		for (AdminAreaBean a = area(code); a != null; a = a.getLevel() == 0 ? null : area(a.getpCode()))
			if (a.getCode() == ancestor)
				return true;
		return code == ancestor;
	}

	public KindsOfCarBean carKind(long code) {
		for (KindsOfCarBean k : carKinds)
			if (k.getCode() == code)
				return k;
		return null;
	}

	public FactoryBean factory(String name) {
		for (FactoryBean f : factories)
			if (f.getName() != null && f.getName().equals(name))
				return f;
		return null;
	}

	public JsonObject version() {
		return version;
	}

	/** 按省、市名找预报（名称可去掉“省”“市”） */
	public JsonObject findForecast(String province, String city) {
		for (JsonElement e : forecasts) {
			JsonObject o = e.getAsJsonObject();
			if (same(o.get("province").getAsString(), province) && same(o.get("city").getAsString(), city))
				return o;
		}
		return null;
	}

	public JsonObject findForecastById(String id) {
		for (JsonElement e : forecasts)
			if (e.getAsJsonObject().get("id").getAsString().equals(id))
				return e.getAsJsonObject();
		return null;
	}

	public JsonObject findForecastByWeatherId(String id) {
		for (JsonElement e : forecasts)
			if (e.getAsJsonObject().get("wheatherId").getAsString().equals(id))
				return e.getAsJsonObject();
		return null;
	}

	private static boolean same(String stored, String asked) {
		if (asked == null)
			return false;
		String a = asked.replace("省", "").replace("市", "").trim();
		return a.length() > 0 && (stored.equals(a) || stored.startsWith(a) || a.startsWith(stored));
	}

	/* ---------- 账号 ---------- */

	/** 按账号或手机号找账号 */
	public Account account(String accountOrMobile) {
		if (accountOrMobile == null)
			return null;
		for (Account a : accounts)
			if (accountOrMobile.equals(a.user.getAccount()))
				return a;
		for (Account a : accounts)
			if (accountOrMobile.equals(a.user.getMobileNumber()))
				return a;
		return null;
	}

	public Account accountByGuid(String guid) {
		if (guid == null)
			return null;
		for (Account a : accounts)
			if (guid.equals(a.user.getGuid()))
				return a;
		return null;
	}

	/** 当前请求的会话所属账号（没有会话或会话无用户时为 null） */
	public Account sessionAccount() {
		Session s = Session.getThread();
		if (s == null || s.getUser() == null)
			return null;
		return accountByGuid(s.getUser().getGuid());
	}

	/** 新账号（尚未存入）：无角色、未完善信息 */
	public Account newAccount(String account, String mobile, String password, String userName) {
		Account a = new Account();
		UserBean u = new UserBean();
		u.setGuid(UUID.randomUUID().toString());
		u.setAccount(account);
		u.setMobileNumber(mobile);
		u.setUserName(userName);
		u.setCreateDate(new Date());
		u.setState(UserState.Normal);
		u.setRolesString("");
		u.setCoRoleStrings("");
		u.setRole_(RoleCode.UnknowRole);
		u.setRole(roleBean(RoleCode.UnknowRole));
		u.setUserRolesBeans(new ArrayList<UserRolesBean>());
		a.user = u;
		a.password = password;
		return a;
	}

	public static RoleBean roleBean(RoleCode code) {
		RoleBean r = new RoleBean();
		r.setCode(code.getCode());
		r.setMark(code.getWeiyima());
		return r;
	}

	public static RoleCode roleCode(int code) {
		for (RoleCode r : RoleCode.values())
			if (r.getCode() == code)
				return r;
		return RoleCode.UnknowRole;
	}

	/** 用户现有角色的编码串 */
	public static String[] roleCodes(UserBean u) {
		List<String> codes = new ArrayList<String>();
		for (UserRolesBean r : u.getUserRolesBeans())
			if (r.getRoleBean() != null)
				codes.add(String.valueOf(r.getRoleBean().getCode()));
		return codes.toArray(new String[codes.size()]);
	}

	/** 给账号赋角色（角色编码串）；手机号登记为员工的账号另有其员工记录的角色。角色变了，模块按新角色重建 */
	public void setRoles(Account a, String[] codes) {
		List<String> all = new ArrayList<String>(Arrays.asList(codes));
		for (InnerManagementBean s : staff)
			if (s.getRole() != null && s.getMobileNumber() != null && s.getMobileNumber().equals(a.user.getMobileNumber()))
				all.add(String.valueOf(s.getRole().getCode()));
		StringBuilder roles = new StringBuilder();
		List<UserRolesBean> list = new ArrayList<UserRolesBean>();
		RoleCode main = null;
		for (String c : all) {
			RoleCode r = roleCode(Integer.parseInt(c.trim()));
			if (r == RoleCode.UnknowRole || roles.indexOf(r.getWeiyima()) >= 0)
				continue;
			roles.append(r.getWeiyima());
			UserRolesBean ur = new UserRolesBean();
			ur.setRoleBean(roleBean(r));
			ur.setRoleGuid("role-" + r.getCode());
			list.add(ur);
			if (main == null)
				main = r;
		}
		if (!roles.toString().equals(a.user.getRolesString()))
			a.modules.clear();
		a.user.setRolesString(roles.toString());
		a.user.setUserRolesBeans(list);
		a.user.setRole_(main == null ? RoleCode.UnknowRole : main);
		a.user.setRole(roleBean(a.user.getRole_()));
	}

	/** 要完善信息的角色 */
	private static final RoleCode[] PERFECT_ROLES = { RoleCode.Cooper, RoleCode.Driver, RoleCode.ServiceOrg,
			RoleCode.Repair, RoleCode.Gastation, RoleCode.Dealer, RoleCode.Supplier };

	/** 登录后的去向：chooserole（未选角色）/ perfectinfo（有要完善信息的角色而未完善）/ index */
	public String route(Account a) {
		String roles = a.user.getRolesString();
		if (roles == null || roles.length() == 0)
			return "chooserole";
		if (a.info == null)
			for (RoleCode r : PERFECT_ROLES)
				if (roles.contains(r.getWeiyima()))
					return "perfectinfo";
		return "index";
	}

	/** 为账号开一个会话，返回会话ID */
	public String login(Account a) throws LoginException {
		Session s = Session.newSession(Session.getThread() == null ? null : Session.getThread().getRemortIP());
		s.setUser(a.user);
		return s.getSessionID();
	}

	/* ---------- 短信验证码 ---------- */

	/** 生成并存下发给 mobile 的验证码 */
	public String newSmsCode(String mobile) {
		String code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
		smsCodes.add(new SmsCode(mobile, code));
		return code;
	}

	/** 最近一次发给 mobile 的验证码；没有时为 null */
	public String smsCode(String mobile) {
		SmsCode c = lastSms(mobile);
		return c == null ? null : c.code;
	}

	public SmsCode lastSms(String mobile) {
		SmsCode last = null;
		for (SmsCode c : smsCodes)
			if (c.mobile.equals(mobile))
				last = c;
		return last;
	}

	/** 核对验证码：ok / timeOut / yzmerror */
	public String checkSms(String mobile, String code) {
		SmsCode c = lastSms(mobile);
		if (c == null || code == null || !c.code.equals(code.trim()))
			return "yzmerror";
		if (System.currentTimeMillis() - c.time > SMS_VALID_MILLIS)
			return "timeOut";
		return "ok";
	}

	/* ---------- 分页与距离 ---------- */

	/** 按键的起始索引与条数取一页，总数为 all 的条数 */
	public static <E> LoadOnGetList<E> page(final List<E> all, SelectKey key) {
		LoadOnGetList<E> l = new LoadOnGetList<E>(new ILoadDataHandler<E>() {
			@Override
			public List<E> getData(long start, long size) {
				return slice(all, start, (int) size);
			}

			@Override
			public long getTotalCount() {
				return all.size();
			}
		}, key);
		try {
			// 加载器只在服务器端用，不随结果发出
			Field f = LoadOnGetList.class.getDeclaredField("loadData");
			f.setAccessible(true);
			f.set(l, null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return l;
	}

	/** start 起的 size 条；size 不大于 0 时取到末尾 */
	public static <E> List<E> slice(List<E> all, long start, int size) {
		int from = (int) Math.max(0, Math.min(start, all.size()));
		int to = size <= 0 ? all.size() : (int) Math.min(all.size(), from + (long) size);
		return new ArrayList<E>(all.subList(from, to));
	}

	/** 两点间距离（公里） */
	public static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
		double r = 6371.0;
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	public static boolean contains(String text, String part) {
		return part == null || part.trim().length() == 0 || (text != null && text.contains(part.trim()));
	}
}
