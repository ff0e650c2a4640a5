/*
 * Robolectric tests for timed and push-triggered position reports, retransmission of cached
 * positions, member position queries, track playback, SMS dispatch and staff management, all
 * checked against StubStore. The framework does not run services here, so each test finds the
 * intent the app started (startedService) and runs that service by hand with buildService, create
 * and startCommand. team() builds one co-op account with a registered worker who has reported
 * once, keeping them in static fields so later tests reuse them. drainStarted and
 * drainStartedServices empty the recorded activity and service queues before an action, so the
 * next intent examined comes from that action. setLocation here seeds only the last known network
 * location, with province and city extras.
 */
package com.cyvonia.njt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.Marker;
import com.cyvonia.mobile.nigo.comeclose.bean.app.gps.UserPositionBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.msg.SmsMassBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.InnerManagementBean;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.register.city.UplocationUtil;
import com.cyvonia.njt.register.city.UserPositionDBUtil;
import com.cyvonia.njt.service.RetransmissionService;
import com.cyvonia.njt.service.TimerUpLocationService;
import com.cyvonia.njt.service.UpPositionByTypeService;
import com.cyvonia.njt.son.Gzgj;
import com.cyvonia.njt.son.LocationDetail;
import com.cyvonia.njt.son.TakePosition;
import com.cyvonia.njt.son.WzcxShow;
import com.cyvonia.njt.ui.GjhfActivity;
import com.cyvonia.njt.ui.NjddActivity;
import com.cyvonia.njt.ui.WzcxActivity;
import com.cyvonia.njt.ui.staffmanagement.AddStaffActivity;
import com.cyvonia.njt.ui.staffmanagement.StaffManagement;
import com.cyvonia.stub.server.StubStore;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** 定时上报位置、补传、按推送上报、位置查询、轨迹回放、农机调度、员工管理. */
public class PositionJobsTest extends AppTestBase {

	/** 合作社账号, 其员工 (已注册并上报过位置) */
	private static String boss, workerName, workerSim;

	@Test
	public void timedReport_positionReachesServer() throws Exception {
		String account = newUser("7");
		String sim = StubStore.get().account(account).user.getMobileNumber();
		// report signs in, which starts the timer service, and runs that service once; the
		// province is read from the location's extras.
		report(account, 30.25, 120.16);
		UserPositionBean p = latest(sim);
		assertEquals(30.25, p.getLatitude(), 1e-6);
		assertEquals("浙江省", p.getProvince());
	}

	@Test
	public void cachedPositions_resentOnConnectivityChange() throws Exception {
		String account = newUser("7");
		String sim = StubStore.get().account(account).user.getMobileNumber();
		signIn(account);
		Application app = RuntimeEnvironment.getApplication();
		// 离线时 Uptask 存下的位置
		UserPositionBean offline = new UserPositionBean();
		offline.setGuid();
		offline.setCreateDate();
		offline.setSim(sim);
		offline.setLatitude(31.5);
		offline.setLongitude(121.5);
		new UserPositionDBUtil(app).addUserPosition(UplocationUtil.convertUserPositionBean(offline));
		// Clears earlier service starts, so the lookup below finds only the start caused by the
		// broadcast.
		drainStartedServices();

		// The connectivity broadcast is what makes the app start RetransmissionService, which is
		// then run by hand.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		settle(100);
		Robolectric.buildService(RetransmissionService.class, startedService(RetransmissionService.class)).create()
				.startCommand(0, 1);
		// Exactly one position reaches the server, with the cached guid, and the local cache then
		// becomes empty.
		assertTrue(waitFor(() -> positions(sim).size() == 1));
		assertEquals(offline.getGuid(), positions(sim).get(0).getGuid());
		assertTrue(waitFor(() -> new UserPositionDBUtil(app).queryAllUserPosition().isEmpty()));
	}

	@Test
	public void pushAsksPosition_reportsWithItsIdAndFetchesPlan() throws Exception {
		String account = newUser("7");
		String sim = StubStore.get().account(account).user.getMobileNumber();
		signIn(account);
		setLocation(34.75, 113.62, "河南省", "郑州市");
		drainStartedServices();
		// Type "1" is the plain position request; its random value must come back as the reported
		// position's guid.
		String random = askPosition("1");
		assertTrue(waitFor(() -> positions(sim).size() == 1));
		assertEquals(random, positions(sim).get(0).getGuid());
		// 同时取回上报计划 (服务端替身无计划, 用默认时间)
		OptsharepreInterface pre = new OptsharepreInterface(RuntimeEnvironment.getApplication());
		// The plan is fetched after the report, so the test waits on the first key before reading
		// the other two.
		assertTrue(waitFor(() -> "7:00".equals(pre.getPres("SBSJ"))));
		assertEquals("19:00", pre.getPres("XBSJ"));
		assertEquals("12", pre.getPres("JGSJ"));
	}

	@Test
	public void pushAsksPosition_gpsFirstWithGpsOff_fallsBackToNetwork() throws Exception {
		String account = newUser("7");
		String sim = StubStore.get().account(account).user.getMobileNumber();
		signIn(account);
		setLocation(34.75, 113.62, "河南省", "郑州市");
		// With GPS disabled, the type "2" request (GPS first, per the test name) must still report
		// using the network location seeded above.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		drainStartedServices();
		String random = askPosition("2");
		assertTrue(waitFor(() -> positions(sim).size() == 1));
		assertEquals(random, positions(sim).get(0).getGuid());
	}

	/** 推送要求按 type 方式上报位置, 返回推送的 random */
	private static String askPosition(String type) throws Exception {
		// Six characters of a UUID with an "r" prefix, for example "r1a2b3c", unique enough to
		// identify this one report.
		String random = "r" + UUID.randomUUID().toString().substring(0, 6);
		Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		push.putExtra(JPushInterface.EXTRA_MESSAGE, "位置");
		// JSON extra holding the random id and the report type, as the receiver reads it.
		push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"random\":\"" + random + "\",\"type\":\"" + type + "\"}");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		// settle lets the receiver start the service, whose recorded intent is then run by hand.
		settle(100);
		Robolectric.buildService(UpPositionByTypeService.class, startedService(UpPositionByTypeService.class)).create()
				.startCommand(0, 1);
		return random;
	}

	@Test
	public void queryMemberPosition_showsReportedPositionOnMap() throws Exception {
		team();
		signIn(boss);
		// Module code 11 must open WzcxActivity, which the cast enforces.
		WzcxActivity w = (WzcxActivity) openModule(11);
		checkAll(w);
		// Clears earlier starts, so follow picks up the query result screen.
		drainStarted();
		click(w.findViewById(R.id.sure));
		assertTrue(waitFor(() -> shadowOf(w).peekNextStartedActivity() != null));
		WzcxShow show = (WzcxShow) follow(w);
		List<Marker> markers = map(show).getMapScreenMarkers();
		// team() creates a single worker, so exactly one marker is expected; its snippet includes
		// the worker's SIM.
		assertEquals(1, markers.size());
		assertEquals("目标名称：" + workerName, markers.get(0).getTitle());
		assertTrue(markers.get(0).getSnippet().contains(workerSim));

		// 位置详情: 文字列表
		drainStarted();
		click(w.findViewById(R.id.textDesc));
		assertTrue(waitFor(() -> shadowOf(w).peekNextStartedActivity() != null));
		Activity detail = follow(w);
		assertEquals(LocationDetail.class, detail.getClass());
		settle(100);
		// 杭州市 comes from the city extra that report set on the location.
		assertTrue(texts(detail).contains("杭州市"));
	}

	@Test
	public void trackPlayback_drawsTodaysTrack() throws Exception {
		team();
		signIn(boss);
		GjhfActivity g = (GjhfActivity) openModule(12);
		ListView list = (ListView) g.findViewById(R.id.userlist);
		assertTrue(waitFor(() -> list.getAdapter() != null));
		// 展开根节点, 点员工
		adapterOf(list).getView(0, null, list).findViewById(R.id.icon).performClick();
		int row = rowOf(g, list, workerName);
		drainStarted();
		// The row index is passed both as position and as id.
		list.performItemClick(null, row, row);
		TakePosition take = (TakePosition) follow(g);
		assertEquals(workerName, ((EditText) take.findViewById(R.id.name)).getText().toString());
		// 结束日期选今天: 日期选择框默认今天, 点确定
		click(take.findViewById(R.id.end_date));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The date picker opens on today, so accepting it sets the end date to today.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(100);
		drainStarted();
		click(take.findViewById(R.id.sure));
		assertTrue(waitFor(() -> shadowOf(take).peekNextStartedActivity() != null));
		Gzgj track = (Gzgj) follow(take);
		List<Marker> markers = map(track).getMapScreenMarkers();
		assertEquals(1, markers.size());
		// The single marker sits at 30.25, the latitude team() reported for the worker.
		assertEquals(30.25, markers.get(0).getPosition().latitude, 1e-6);
	}

	@Test
	public void dispatchBySms_sendsToCheckedMembers() throws Exception {
		team();
		signIn(boss);
		NjddActivity n = (NjddActivity) openModule(14);
		checkAll(n);
		String text = "明早八点到三号地块收麦" + UUID.randomUUID().toString().substring(0, 4);
		((EditText) n.findViewById(R.id.smsinfo)).setText(text);
		// Cleared so the wait below cannot match an earlier 发送成功 toast.
		ShadowToast.reset();
		click(n.findViewById(R.id.sure));
		assertTrue(waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast())));
		SmsMassBean sent = null;
		// The random suffix makes the text unique, so this finds this test's message.
		for (SmsMassBean b : StubStore.get().smsSent)
			if (text.equals(b.getSendMsg()))
				sent = b;
		assertNotNull(sent);
		// The first recipient must be the worker's SIM, since checking the root selected every
		// member.
		assertEquals(workerSim, sent.getToMobileNumbers()[0]);
	}

	@Test
	public void dispatchWithoutText_showsMessage() throws Exception {
		team();
		signIn(boss);
		NjddActivity n = (NjddActivity) openModule(14);
		checkAll(n);
		int before = StubStore.get().smsSent.size();
		click(n.findViewById(R.id.sure));
		// With empty text the toast appears at once and nothing is added to smsSent.
		assertEquals("短信内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(before, StubStore.get().smsSent.size());
	}

	@Test
	public void staffManagement_addListAndEdit() throws Exception {
		String owner = newUser("6");
		signIn(owner);
		String mobile = freeMobile();
		addStaff("张三", mobile);
		InnerManagementBean stored = staff(mobile);
		// A new staff member belongs to the owner: its orgGuid is the owner's user guid.
		assertEquals(StubStore.get().account(owner).user.getGuid(), stored.getOrgGuid());

		// 列表显示新员工, 点它进入编辑
		StaffManagement list = (StaffManagement) openModule(13);
		ListView lv = (ListView) list.findViewById(R.id.listView);
		assertTrue(waitFor(() -> texts(list).contains("张三")));
		int row = rowOf(list, lv, "张三");
		drainStarted();
		// row is an adapter position; subtracting the first visible position gives the child
		// view's index.
		lv.getChildAt(row - lv.getFirstVisiblePosition()).performClick();
		AddStaffActivity edit = (AddStaffActivity) follow(list);
		assertEquals(mobile, ((EditText) edit.findViewById(R.id.etPhone)).getText().toString());
		((EditText) edit.findViewById(R.id.etContacts)).setText("张三丰");
		ShadowToast.reset();
		click(edit.findViewById(R.id.btnSubmit));
		assertTrue(waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("张三丰", staff(mobile).getUserName());
		// The guid is unchanged, so saving the edit updated the existing record instead of adding
		// one.
		assertEquals(stored.getGuid(), staff(mobile).getGuid());
	}

	@Test
	public void addStaff_checksPhone() throws Exception {
		String owner = newUser("6");
		signIn(owner);
		StaffManagement list = (StaffManagement) openModule(13);
		drainStarted();
		// The right action button opens the add-staff screen.
		click(list.findViewById(R.id.actionright));
		AddStaffActivity add = (AddStaffActivity) follow(list);
		// 姓名为空: 提示框的提示文字
		click(add.findViewById(R.id.btnSubmit));
		// With the name empty, the toast repeats the name field's hint text.
		assertEquals(((EditText) add.findViewById(R.id.etContacts)).getHint().toString(),
				ShadowToast.getTextOfLatestToast());
		// 已注册的手机号不能添加
		((EditText) add.findViewById(R.id.etContacts)).setText("李四");
		((EditText) add.findViewById(R.id.etPhone)).setText(StubStore.get().account(owner).user.getMobileNumber());
		settle(1000);
		click(add.findViewById(R.id.btnSubmit));
		assertEquals("该手机号用户已经被创建，请更换手机号", ShadowToast.getTextOfLatestToast());
		// 格式不对的号码
		((EditText) add.findViewById(R.id.etPhone)).setText("12345");
		// "12345" fails the phone-number format check.
		click(add.findViewById(R.id.btnSubmit));
		assertEquals("手机号码不符合格式！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addStaff_markedPlaceIsSaved() throws Exception {
		signIn(newUser("6"));
		StaffManagement list = (StaffManagement) openModule(13);
		drainStarted();
		click(list.findViewById(R.id.actionright));
		AddStaffActivity add = (AddStaffActivity) follow(list);
		String mobile = freeMobile();
		((EditText) add.findViewById(R.id.etContacts)).setText("赵六");
		((EditText) add.findViewById(R.id.etPhone)).setText(mobile);
		settle(1000);
		// 地图上标记的点随员工一起保存
		click(add.findViewById(R.id.btnMap));
		// The map button starts a picker; the test returns its result with the chosen longitude
		// and latitude extras.
		Intent asked = shadowOf(add).peekNextStartedActivity();
		shadowOf(add).receiveResult(asked, Activity.RESULT_OK,
				new Intent().putExtra("longitude", 113.7).putExtra("latitude", 34.82));
		ShadowToast.reset();
		click(add.findViewById(R.id.btnSubmit));
		assertTrue(waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
		// The saved staff record carries the coordinates returned from the map.
		assertEquals(113.7, staff(mobile).getLongitude(), 1e-9);
		assertEquals(34.82, staff(mobile).getLatitude(), 1e-9);
	}

	// ---------------------------------------------------------------------------------------

	/** 合作社与其员工: 合作社在员工管理中加员工, 员工随后以该手机号注册并上报一次位置 */
	private static synchronized void team() throws Exception {
		// Built once: later calls return at once while the static boss is set.
		if (boss != null)
			return;
		String owner = newUser("6");
		signIn(owner);
		String mobile = freeMobile();
		// substring(7) keeps the last four digits of the 11-digit mobile, for example
		// "13712345678" gives "王5678".
		String name = "王" + mobile.substring(7);
		addStaff(name, mobile);
		String account = "w" + mobile;
		StubStore store = StubStore.get();
		// The worker account is created directly in the stub with the staff member's mobile and
		// role "7".
		StubStore.Account a = store.newAccount(account, mobile, "123456", name);
		store.setRoles(a, new String[] { "7" });
		a.info = new com.cyvonia.mobile.nigo.comeclose.bean.base.PerfectInfoBean();
		store.accounts.add(a);
		report(account, 30.25, 120.16);
		// boss is assigned last, so if any step above fails, the next call builds the team again.
		boss = owner;
		workerName = name;
		workerSim = mobile;
	}

	/** 以 account 登录, 登录时启动的定时上报服务上报一次所给位置 */
	private static void report(String account, double lat, double lon) throws Exception {
		String sim = StubStore.get().account(account).user.getMobileNumber();
		// Counts earlier reports first, so the wait below succeeds only when a new position
		// arrives.
		int before = positions(sim).size();
		setLocation(lat, lon, "浙江省", "杭州市");
		signIn(account);
		Intent task = startedService(TimerUpLocationService.class);
		Robolectric.buildService(TimerUpLocationService.class, task).create().startCommand(0, 1);
		assertTrue(waitFor(() -> positions(sim).size() > before));
	}

	/** 登录前清掉此前记下的界面跳转, 以免把旧的跳转当作登录结果 */
	private static void signIn(String account) throws Exception {
		drainStarted();
		login(account, "123456");
		// Confirms the client context now holds this account's user.
		assertEquals(account, ((MyApp) RuntimeEnvironment.getApplication()).getClientContext().getUser().getAccount());
	}

	private static void drainStarted() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			;
	}

	private static Activity openModule(int code) throws Exception {
		drainStarted();
		Activity a = tapModule(code);
		// Gives the opened module time to finish its first load.
		settle(200);
		return a;
	}

	/** 等用户树出来, 勾选根节点 (即全部成员) */
	private static void checkAll(Activity a) throws Exception {
		ListView list = (ListView) a.findViewById(R.id.userlist);
		assertTrue(waitFor(() -> list.getAdapter() != null));
		adapterOf(list).getView(0, null, list).findViewById(R.id.checkBox).performClick();
	}

	private static ListAdapter adapterOf(ListView list) {
		ListAdapter ad = list.getAdapter();
		// Unwraps a header adapter, so position 0 is the first data row and not a header.
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	/** 列表中显示 text 的行 */
	private static int rowOf(Activity a, ListView list, String text) throws Exception {
		settle(100);
		// Populates the list's child views so they can be searched.
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++)
			if (texts(list.getChildAt(i)).contains(text))
				return list.getFirstVisiblePosition() + i;
		throw new AssertionError(text + " 不在列表中: " + texts(list));
	}

	private static com.amap.api.maps.AMap map(FragmentActivity a) {
		// The map comes from the fragment with id mylocationview in the given screen.
		return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.mylocationview)).getMap();
	}

	private static void setLocation(double lat, double lon, String province, String city) {
		Context app = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setAccuracy(30);
		l.setTime(System.currentTimeMillis());
		Bundle extras = new Bundle();
		extras.putString("province", province);
		extras.putString("city", city);
		// desc joins province and city, for example "浙江省杭州市".
		extras.putString("desc", province + city);
		l.setExtras(extras);
		// Only the network provider's last known location is set; no listener is called.
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
	}

	/** 应用启动过的服务中 c 的最近一个 intent */
	private static Intent startedService(Class<?> c) {
		Intent found = null;
		Intent i;
		// Drains the whole queue and keeps the last match, so intents of other services are
		// consumed too.
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
			if (i.getComponent() != null && c.getName().equals(i.getComponent().getClassName()))
				found = i;
		assertNotNull(c.getSimpleName() + " 未启动", found);
		return found;
	}

	private static void drainStartedServices() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null)
			;
	}

	private static List<UserPositionBean> positions(String sim) {
		List<UserPositionBean> list = new ArrayList<UserPositionBean>();
		for (UserPositionBean p : StubStore.get().positions)
			if (sim.equals(p.getSim()))
				list.add(p);
		return list;
	}

	private static UserPositionBean latest(String sim) {
		List<UserPositionBean> list = positions(sim);
		// The last position in store order; if there is none, list.get(-1) throws.
		return list.get(list.size() - 1);
	}

	private static InnerManagementBean staff(String mobile) {
		for (InnerManagementBean s : StubStore.get().staff)
			if (mobile.equals(s.getMobileNumber()))
				return s;
		return null;
	}

	private static String freeMobile() {
		// Math.random scaled by 89999999 plus 10000000 gives 8 digits from 10000000 to 99999998,
		// so the number has 11 characters; 0.5 gives "13754999999".
		return "137" + (10000000 + (int) (Math.random() * 89999999));
	}
}
