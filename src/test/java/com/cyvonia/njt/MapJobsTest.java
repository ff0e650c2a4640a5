/*
 * Exercises the map features against the stub server and the AMap library under Robolectric. It
 * covers nearby search from the map marker through the result list to the detail page, route
 * navigation, service-point and agency queries, picking an administrative area, and choosing a
 * point on the map. Tests seed data first: locateAt sets the device fix, driverAt reports a driver
 * position, and collect or a manager call stores a service point. Screens are then opened with
 * openModule, tapTile, nearbyList or a direct launch. Where a screen returns a pick, the test
 * delivers its result to the asking form with receiveResult, and most checks wait with waitFor or
 * settle because lists fill in the background.
 */
package com.cyvonia.njt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.DrivingSchoolServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.GasStationServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.ServiceCollectBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.coop.CooperBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.gps.UserPositionBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;
import com.cyvonia.mobile.nigo.comeclose.bean.master.DriverBean;
import com.cyvonia.mobile.nigo.comeclose.manager.app.IPositionManager;
import com.cyvonia.mobile.nigo.comeclose.manager.app.IServiceCollectManager;
import com.cyvonia.mobile.nigo.comeclose.manager.master.ICooperManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.ui.PoiDetailActivity;
import com.cyvonia.njt.ui.PoiLocateActivity;
import com.cyvonia.njt.ui.PoiSearchActivity;
import com.cyvonia.njt.ui.PoiSearchResultActivity;
import com.cyvonia.njt.ui.QueryServicePosActivity;
import com.cyvonia.njt.ui.SearchResultActivityReceiveParams;
import com.cyvonia.njt.ui.route.RouteNavActivity;
import com.cyvonia.njt.ui.xxcj.AddInfo;
import com.cyvonia.njt.util.Constants;
import com.cyvonia.njt.widget.XzqhActivity;
import com.cyvonia.njt.widget.XzqhActivityNew;
import com.cyvonia.stub.server.StubStore;

import java.util.UUID;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** 周边查询、驾车导航、服务网点查询、地图选点与选行政区划. */
public class MapJobsTest extends AppTestBase {

	@Test
	public void nearbySearch_findsDriverNearMachine_andShowsDetail() throws Exception {
		// The fix is set before the module opens so the map can place the "您的位置" marker.
		locateAt(34.80, 113.66);
		String name = driverAt(34.803, 113.662, "郑州市金水区花园路");
		Activity map = openModule(4);
		assertEquals(PoiSearchActivity.class, map.getClass());
		final AMap aMap = mapOf(map);
		assertTrue(waitFor(() -> !aMap.getMapScreenMarkers().isEmpty()));
		// 点 "您的位置" 标记弹出周边类别, 选 "机手"
		aMap.performMarkerClick(aMap.getMapScreenMarkers().get(0));
		pickInLatestDialog("机手");
		final Activity list = follow(map);
		assertEquals(PoiSearchResultActivity.class, list.getClass());
		assertTrue(waitFor(() -> texts(list).contains(name)));
		// Clicking the driver's row opens the detail page; its address text is waited for because
		// it fills in later.
		clickRow(list, name);
		final Activity detail = follow(list);
		assertEquals(PoiDetailActivity.class, detail.getClass());
		assertTrue(waitFor(() -> texts(detail).contains("郑州市金水区花园路")));
		assertTrue(texts(detail).contains("农机手:"));
		assertTrue(texts(detail).contains(name));
		// 东西向的距离按纬度缩短
		assertTrue(texts(detail).contains("377米"));
	}

	@Test
	public void routeNav_fromResultRow_drawsStepsAndMarkers() throws Exception {
		locateAt(34.80, 113.66);
		String name = driverAt(34.804, 113.664, "郑州市金水区");
		// nearbyList opens the result list directly, as if category 3 had been picked on the map
		// screen.
		final Activity list = nearbyList(3, 34.80, 113.66);
		assertTrue(waitFor(() -> texts(list).contains(name)));
		// 点该行的地图按钮
		View row = rowWith(list.getWindow().getDecorView(), name);
		click(row.findViewById(R.id.btnMap));
		final Activity nav = follow(list);
		assertEquals(RouteNavActivity.class, nav.getClass());
		final ListView steps = (ListView) nav.findViewById(R.id.route_message_listView);
		// Route steps arrive asynchronously, so the adapter is polled until it has rows.
		assertTrue(waitFor(() -> steps.getAdapter() != null && steps.getAdapter().getCount() > 0));
		assertTrue(texts(nav).contains("终点"));
		AMap aMap = mapOf(nav);
		assertTrue(aMap.getPolylines().size() > 0);
		// 起点、终点和各段的标记
		assertTrue(aMap.getMapScreenMarkers().size() >= 2);
		// 详情: 各段说明的列表
		click(nav.findViewById(R.id.btnOption));
		assertEquals(View.VISIBLE, nav.findViewById(R.id.route_message).getVisibility());
		assertEquals("地图", ((TextView) nav.findViewById(R.id.btnOption)).getText().toString());
	}

	@Test
	public void servicePoints_queryByTypeAndName_listsCollectedGasStation() throws Exception {
		// A random suffix keeps stations stored by earlier runs from matching the name query.
		String name = "加油站" + UUID.randomUUID().toString().substring(0, 6);
		GasStationServiceBean gas = new GasStationServiceBean();
		gas.setName(name);
		gas.setResponsiblePersonName("王经理");
		gas.setResponsiblePersonmobileNumber("13912340001");
		gas.setAdminArea(StubStore.get().area(410105));
		gas.setAdminAreaCode(StubStore.get().area(410105));
		collect(gas);
		final Activity q = openModule(3);
		assertEquals(QueryServicePosActivity.class, q.getClass());
		click(q.findViewById(R.id.btnInfoCategory));
		// Item 1 of the category dialog is 加油站, which the button label then confirms.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		assertEquals("加油站", ((TextView) q.findViewById(R.id.btnInfoCategory)).getText().toString());
		((EditText) q.findViewById(R.id.etName)).setText(name);
		click(q.findViewById(R.id.btnQuery));
		final Activity res = follow(q);
		assertEquals(SearchResultActivityReceiveParams.class, res.getClass());
		assertTrue(waitFor(() -> texts(res).contains(name)));
		assertTrue(texts(res).contains("王经理"));
		// The result shows the station's area as the full province, city and district chain.
		assertTrue(texts(res).contains("河南省郑州市金水区"));
	}

	@Test
	public void agencies_fromTheHub_listsAgenciesOfThatKind() throws Exception {
		String name = "驾校" + UUID.randomUUID().toString().substring(0, 6);
		DrivingSchoolServiceBean school = new DrivingSchoolServiceBean();
		school.setName(name);
		school.setResponsiblePersonName("孙校长");
		DataDictionaryBean kind = new DataDictionaryBean();
		kind.setCode(1);
		school.setOrgType(kind);
		collect(school);
		// tapTile opens the home tile with this label; the hub lists agency kinds once they load.
		final Activity hub = tapTile("服务机构");
		assertTrue(waitFor(() -> texts(hub).contains("驾驶培训")));
		assertTrue(texts(hub).contains("农机局"));
		View v = withText(hub, "驾驶培训");
		// Climbs from the label to the first ancestor with a click listener; one must exist, or
		// getParent eventually fails.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		click(v);
		// The intent is taken from the application's shadow, and the result activity is launched
		// by hand with it.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SearchResultActivityReceiveParams.class.getName(), next.getComponent().getClassName());
		final Activity res = launch(SearchResultActivityReceiveParams.class, next);
		assertTrue(waitFor(() -> texts(res).contains(name)));
		assertTrue(texts(res).contains("孙校长"));
	}

	@Test
	public void pickArea_drillsDownAndReturnsItToTheForm() throws Exception {
		final Activity q = openModule(3);
		click(q.findViewById(R.id.btnProvince));
		pickArea(q, "河南省", "郑州市", "金水区");
		assertEquals("河南省郑州市金水区", ((TextView) q.findViewById(R.id.btnProvince)).getText().toString());
	}

	@Test
	public void pickMapPoint_returnsCameraCentreToTheForm() throws Exception {
		locateAt(34.80, 113.66);
		final AddInfo form = launch(AddInfo.class);
		click(withText(form, "地图标记"));
		// The intent is peeked before follow so that it can be matched in receiveResult below.
		Intent asked = shadowOf(form).peekNextStartedActivity();
		final Activity locate = follow(form);
		assertEquals(PoiLocateActivity.class, locate.getClass());
		final AMap aMap = mapOf(locate);
		// 定位后标出 "您的位置", 再拖动地图到要标的点
		assertTrue(waitFor(() -> !aMap.getMapScreenMarkers().isEmpty()));
		// Moving the camera sets the point that 确定 sends back.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(34.82, 113.70), 12));
		click(withText(locate, "确定"));
		assertEquals(Activity.RESULT_OK, shadowOf(locate).getResultCode());
		shadowOf(form).receiveResult(asked, Activity.RESULT_OK, shadowOf(locate).getResultIntent());
		// The form shows the coordinates as plain double text, so 113.70 appears as "113.7".
		assertEquals("113.7", ((EditText) form.findViewById(R.id.jingdu)).getText().toString());
		assertEquals("34.82", ((EditText) form.findViewById(R.id.weidu)).getText().toString());
	}

	// ---------- 规则、分支与出错路径 ----------

	@Test
	public void nearbySearch_withoutFix_warnsAndSearchesAroundZhengzhou() throws Exception {
		// No locateAt call is made here, so the map screen has no fix.
		Activity map = openModule(4);
		settle(300);
		View keys = map.findViewById(R.id.etKeys);
		// An ACTION_UP touch on the keyword field brings up the warning toast and the category
		// dialog.
		keys.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("未找到位置信息，您可以重新定位，也可以按默认地点[郑州]进行周边查询", ShadowToast.getTextOfLatestToast());
		pickInLatestDialog("维修点");
		Intent next = shadowOf(map).getNextStartedActivity();
		// Picking 维修点 sends id 0, with the coordinates of Constants.ZHENGZHOU as the fallback
		// position.
		assertEquals(0, next.getIntExtra("id", -1));
		assertEquals(Constants.ZHENGZHOU.getLatitude(), next.getDoubleExtra("latitude", 0), 1e-9);
		assertEquals(Constants.ZHENGZHOU.getLongitude(), next.getDoubleExtra("longitude", 0), 1e-9);
	}

	@Test
	public void nearbyList_widerRangeFindsFartherDriver() throws Exception {
		// The driver sits 0.03° north of the search point, about 3.3 km away.
		String name = driverAt(34.83, 113.66, "郑州市惠济区");
		final Activity list = nearbyList(3, 34.80, 113.66);
		settle(1500);
		// Under the starting range the driver is absent even after 1.5 s; it shows up only once
		// 5公里 is chosen.
		assertFalse(texts(list).contains(name));
		click(list.findViewById(R.id.btnRange));
		pickInLatestDialog("5公里");
		assertTrue(waitFor(() -> texts(list).contains(name)));
		// The list header combines range, category and sort order.
		assertTrue(texts(list).contains("5公里-维修点-由近到远"));
	}

	@Test
	public void nearbyList_bankCategory_usesMapSearch() throws Exception {
		String bank = "银行" + UUID.randomUUID().toString().substring(0, 6) + "花园路支行";
		// The bank is registered with the map library's POI search, which the 银行 category queries.
		PoiSearch.addPoiItem(new PoiItem("b1", new LatLonPoint(34.801, 113.661), bank, "花园路1号"));
		final Activity list = nearbyList(0, 34.80, 113.66);
		settle(1000);
		click(list.findViewById(R.id.btnCharacter));
		pickInLatestDialog("银行");
		assertTrue(waitFor(() -> texts(list).contains(bank)));
	}

	@Test
	public void nearbyList_groupSmsWithNothingSelected_asksToSelect() throws Exception {
		locateAt(34.80, 113.66);
		driverAt(34.801, 113.661, "郑州市金水区");
		final Activity list = nearbyList(3, 34.80, 113.66);
		settle(1500);
		// Group SMS asks for confirmation first, then refuses because no row is ticked.
		click(list.findViewById(R.id.btnSendSms));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您要群发短信吗？", String.valueOf(shadowOf(ask).getMessage()));
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle(100);
		assertEquals("请先在列表中选择一项", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void servicePoints_cooperativeEntry_listsCollectedCooperative() throws Exception {
		String name = "合作社" + UUID.randomUUID().toString().substring(0, 6);
		CooperBean c = new CooperBean();
		c.setCoopName(name);
		c.setChargePerson("赵社长");
		c.setTelephone("13912340002");
		// Cooperatives are stored through ICooperManager rather than the service-collect helper.
		ClientContext cc = ClientContext.getClientContext("http://agri-info.example", "anonymous", "anonymous");
		cc.getManager(ICooperManager.class).create(c);
		final Activity q = openModule(3);
		click(q.findViewById(R.id.btnInfoCategory));
		// Item 3 of the category dialog is the cooperative entry; the result row shows its 合作社
		// label.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 3, 3);
		((EditText) q.findViewById(R.id.etName)).setText(name);
		click(q.findViewById(R.id.btnQuery));
		final Activity res = follow(q);
		assertTrue(waitFor(() -> texts(res).contains(name)));
		assertTrue(texts(res).contains("赵社长"));
		assertTrue(texts(res).contains("合作社"));
	}

	@Test
	public void pickProvince_fromGrid_returnsIt() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), XzqhActivityNew.class);
		// The "province" extra set to true makes the picker show a grid of provinces, including
		// 全国.
		i.putExtra("province", true);
		final Activity grid = launch(XzqhActivityNew.class, i);
		assertTrue(waitFor(() -> texts(grid).contains("河南省")));
		assertTrue(texts(grid).contains("全国"));
		click(withText(grid, "河南省"));
		assertTrue(grid.isFinishing());
		AdminAreaBean picked = (AdminAreaBean) shadowOf(grid).getResultIntent().getSerializableExtra("xzqh");
		assertEquals(410000, picked.getCode());
		// 第二次选择读本地缓存的区划, 同样交回所点的省
		final Activity again = launch(XzqhActivityNew.class, i);
		assertTrue(waitFor(() -> texts(again).contains("河南省")));
		click(withText(again, "河南省"));
		assertTrue(again.isFinishing());
		picked = (AdminAreaBean) shadowOf(again).getResultIntent().getSerializableExtra("xzqh");
		assertEquals(410000, picked.getCode());
	}

	// ---------- 帮助方法 ----------

	/** 设备的网络与 GPS 定位都给出这一位置 (带地址). */
	static void locateAt(double lat, double lon) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		ShadowLocationManager s = shadowOf(lm);
		// Both providers are enabled and given the same fix, so whichever one the app asks
		// answers.
		for (String p : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
			s.setProviderEnabled(p, true);
			Location l = new Location(p);
			l.setLatitude(lat);
			l.setLongitude(lon);
			l.setAccuracy(10);
			// Each fix is stamped with the current time and carries address extras: province,
			// city, city code and description.
			l.setTime(System.currentTimeMillis());
			Bundle b = new Bundle();
			b.putString("province", "河南省");
			b.putString("city", "郑州市");
			b.putString("citycode", "0371");
			b.putString("desc", "河南省郑州市金水区");
			l.setExtras(b);
			s.simulateLocation(l);
		}
	}

	/** 一个农机手账号, 已上报过一次位置; 返回其姓名. */
	static String driverAt(double lat, double lon, String where) throws Exception {
		// Creates a role "7" account and gives it a DriverBean with the first stub car kind.
		String account = newUser("7");
		StubStore.Account a = StubStore.get().account(account);
		DriverBean d = new DriverBean();
		d.setCarType(StubStore.get().carKinds.get(0));
		a.info.setDriverBean(d);
		UserPositionBean p = new UserPositionBean();
		// The position is keyed by the account's mobile number in sim, which ties it to this user.
		p.setSim(a.user.getMobileNumber());
		p.setLatitude(lat);
		p.setLongitude(lon);
		p.setContent(where);
		ClientContext cc = ClientContext.getClientContext("http://agri-info.example", "anonymous", "anonymous");
		cc.getManager(IPositionManager.class).add(new UserPositionBean[] { p });
		// The user name is returned because that is the text the result list and detail page show.
		return a.user.getUserName();
	}

	/** form 已打开行政区划选择: 逐级点 names, 按 "确定", 把结果交回 form. */
	static void pickArea(Activity form, String... names) throws Exception {
		// The intent is peeked before follow so that the picker's result can be matched to it.
		Intent asked = shadowOf(form).peekNextStartedActivity();
		final Activity xzqh = follow(form);
		assertEquals(XzqhActivity.class, xzqh.getClass());
		for (final String level : names) {
			// Each level's row is waited for because the next level loads after the click.
			assertTrue(level, waitFor(() -> rowWith(xzqh.getWindow().getDecorView(), level) != null));
			clickRow(xzqh, level);
		}
		// 县级以下没有下级, 按 "确定" 选定当前一级
		settle(300);
		click(withText(xzqh, "确定"));
		assertTrue(xzqh.isFinishing());
		// The picker's result code and intent are delivered by hand to the form.
		shadowOf(form).receiveResult(asked, shadowOf(xzqh).getResultCode(), shadowOf(xzqh).getResultIntent());
	}

	/** 像周边查询界面选了类别 id 那样打开结果列表. */
	static Activity nearbyList(int id, double lat, double lon) {
		// These extras match what the map screen sends: category id, latitude and longitude.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PoiSearchResultActivity.class);
		i.putExtra("id", id);
		i.putExtra("latitude", lat);
		i.putExtra("longitude", lon);
		return launch(PoiSearchResultActivity.class, i);
	}

	/** 经服务端的采集接口存下一处服务网点 (如信息采集所做). */
	static void collect(ServiceCollectBean bean) throws Exception {
		// Uses an anonymous client, so the stored point is not tied to any signed-in account.
		ClientContext cc = ClientContext.getClientContext("http://agri-info.example", "anonymous", "anonymous");
		cc.getManager(IServiceCollectManager.class).create(bean);
	}

	/** 以新用户登录, 点首页上模块 code 的按钮打开其界面. */
	static Activity openModule(int code) throws Exception {
		// A fresh role "7" user is created for every call.
		login(newUser("7"), "123456");
		return tapModule(code);
	}

	/**
	 * The activity must be a FragmentActivity holding a SupportMapFragment with id map.
	 */
	static AMap mapOf(Activity a) {
		return ((SupportMapFragment) ((FragmentActivity) a).getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
	}

	/** 在最近弹出的列表对话框里点文字为 text 的一项. */
	static void pickInLatestDialog(String text) throws Exception {
		// Compares String.valueOf of each adapter item and clicks the first match, passing a
		// freshly built row view as the clicked view.
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d);
		ListView lv = find(d.getWindow().getDecorView(), ListView.class);
		assertNotNull(lv);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (text.equals(String.valueOf(lv.getAdapter().getItem(i)))) {
				Thread.sleep(850);
				lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
				return;
			}
		}
		// Reached only when no item's text equals text.
		throw new AssertionError("对话框中没有 " + text);
	}

	/** 点列表中显示 text 的那一行. */
	static void clickRow(Activity a, String text) throws Exception {
		View row = rowWith(a.getWindow().getDecorView(), text);
		assertNotNull("没有一行显示 " + text, row);
		click(row);
	}

	/**
	 * Searches depth first. Inside a ListView only rows currently attached as children are
	 * checked, and the first whose texts contain text wins. Otherwise it recurses into children
	 * and returns null if nothing matches.
	 */
	static View rowWith(View v, String text) {
		if (v instanceof ListView) {
			ListView lv = (ListView) v;
			for (int i = 0; i < lv.getChildCount(); i++) {
				if (texts(lv.getChildAt(i)).contains(text)) {
					return lv.getChildAt(i);
				}
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View r = rowWith(((ViewGroup) v).getChildAt(i), text);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	/** 界面上文字为 text 的按钮或文字 (如标题栏按钮). */
	static View withText(Activity a, String text) {
		// Unlike the main-screen helper, this version fails the test when the text is missing.
		View v = withText(a.getWindow().getDecorView(), text);
		assertNotNull("没有 " + text, v);
		return v;
	}

	private static View withText(View v, String text) {
		return findText(v, text);
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return (T) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T r = find(((ViewGroup) v).getChildAt(i), type);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}
}
