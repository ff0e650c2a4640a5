/*
 * Tests the information-collection flow end to end. Each test logs in a new user with role code 5,
 * opens module 9 from the home screen, and drives the add form or the query screens by clicks.
 * Outcomes are checked in the StubStore lists services and coopers, and through the latest toast
 * or alert dialog. A position either comes from locateAt or is picked on PoiLocateActivity by
 * moving the AMap camera. In the second case the locate screen's result intent is handed back to
 * the calling screen by hand with receiveResult. Item names carry a random six-character suffix,
 * so a lookup by name finds the item this test created.
 */
package com.cyvonia.njt;

import static com.cyvonia.njt.MapJobsTest.clickRow;
import static com.cyvonia.njt.MapJobsTest.locateAt;
import static com.cyvonia.njt.MapJobsTest.mapOf;
import static com.cyvonia.njt.MapJobsTest.pickArea;
import static com.cyvonia.njt.MapJobsTest.pickInLatestDialog;
import static com.cyvonia.njt.MapJobsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.RepairServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.ServiceCollectBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.coop.CooperBean;
import com.cyvonia.njt.ui.PoiLocateActivity;
import com.cyvonia.njt.ui.SearchResultActivityReceiveParams;
import com.cyvonia.njt.ui.xxcj.AddInfo;
import com.cyvonia.njt.ui.xxcj.XxcxCondition;
import com.cyvonia.njt.ui.xxcj.XxcxDetail;
import com.cyvonia.stub.server.StubStore;

import java.util.UUID;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 信息采集 (新增设施或合作社, 查询并修正位置). */
public class CollectJobsTest extends AppTestBase {

	@Test
	public void collectRepairPoint_storesItWithGpsPosition() throws Exception {
		// The form is expected to store exactly this position, checked to 1e-6 below.
		locateAt(34.79, 113.64);
		String name = "维修点" + UUID.randomUUID().toString().substring(0, 6);
		AddInfo form = openAddForm();
		fillForm(form, "维修点", name, "张师傅", "13912345678");
		click(form.findViewById(R.id.upload));
		// The upload is asynchronous, so the test polls the store until the named item appears.
		assertTrue(waitFor(() -> service(name) != null));
		ServiceCollectBean s = service(name);
		// Category '维修点' must be stored as the RepairServiceBean subtype.
		assertTrue(s instanceof RepairServiceBean);
		assertEquals(34.79, s.getLatitude(), 1e-6);
		assertEquals(113.64, s.getLongitude(), 1e-6);
		// 410102 is the area code the store must hold for the area fillForm picks (河南省郑州市中原区).
		assertEquals(410102, s.getAdminArea().getCode());
		assertTrue(waitFor(() -> "数据上传成功".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void collect_gpsOnWithoutFix_uploadsNothing() throws Exception {
		// The GPS provider is on but no location is set, so the form has no fix to send.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		String name = "维修点" + UUID.randomUUID().toString().substring(0, 6);
		AddInfo form = openAddForm();
		fillForm(form, "维修点", name, "张师傅", "13912345671");
		click(form.findViewById(R.id.upload));
		assertTrue(waitFor(() -> "定位失败".equals(ShadowToast.getTextOfLatestToast())));
		// Along with the failure toast, nothing may be stored under the name.
		assertNull(service(name));
	}

	@Test
	public void queryCollected_andCorrectItsPosition() throws Exception {
		locateAt(34.79, 113.64);
		String name = "维修点" + UUID.randomUUID().toString().substring(0, 6);
		AddInfo form = openAddForm();
		fillForm(form, "维修点", name, "李师傅", "13912345679");
		click(form.findViewById(R.id.upload));
		assertTrue(waitFor(() -> service(name) != null));
		// 信息查询: 类别 "维修点", 名称
		final XxcxCondition cond = (XxcxCondition) tapModule(9);
		((Spinner) cond.findViewById(R.id.xxcx_xxlb)).setSelection(2);
		((EditText) cond.findViewById(R.id.gjName)).setText(name);
		// The query uses the spinner position and name set above. Position 2 is taken to be the
		// '维修点' category.
		click(cond.findViewById(R.id.query));
		final Activity list = follow(cond);
		assertEquals(SearchResultActivityReceiveParams.class, list.getClass());
		// The result list loads asynchronously, so the test waits until a row shows the name.
		assertTrue(waitFor(() -> texts(list).contains(name)));
		clickRow(list, name);
		final Activity detail = follow(list);
		assertEquals(XxcxDetail.class, detail.getClass());
		assertTrue(texts(detail).contains(name));
		// 地图标记: 把位置改到新点
		click(withText(detail, "地图标记"));
		// The intent the detail screen started is kept so its result can be routed back later.
		// peek leaves it in place for follow to consume.
		Intent asked = shadowOf(detail).peekNextStartedActivity();
		Activity locate = follow(detail);
		assertEquals(PoiLocateActivity.class, locate.getClass());
		final AMap aMap = mapOf(locate);
		// At least one marker must be on the map before the camera is moved.
		assertTrue(waitFor(() -> !aMap.getMapScreenMarkers().isEmpty()));
		// The confirm button is expected to report the camera target (34.7612, 113.6234) as the
		// chosen point.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(34.7612, 113.6234), 12));
		click(withText(locate, "确定"));
		// Activities built separately are not linked, so the locate screen's result intent is
		// delivered to the detail screen by hand.
		shadowOf(detail).receiveResult(asked, Activity.RESULT_OK, shadowOf(locate).getResultIntent());
		// The detail screen must show the new latitude before the upload.
		assertTrue(texts(detail).contains("34.7612"));
		click(detail.findViewById(R.id.upload));
		// After the correction upload lands, the stored latitude must be exactly 34.7612.
		assertTrue(waitFor(() -> service(name).getLatitude() == 34.7612));
		assertEquals(113.6234, service(name).getLongitude(), 1e-9);
		assertTrue(waitFor(() -> "数据上传成功".equals(ShadowToast.getTextOfLatestToast())));
	}

	// ---------- 规则、分支与出错路径 ----------

	@Test
	public void collectCooperative_withMapPoint_storedAsCooper() throws Exception {
		locateAt(34.79, 113.64);
		String name = "合作社" + UUID.randomUUID().toString().substring(0, 6);
		AddInfo form = openAddForm();
		fillForm(form, "合作社", name, "赵社长", "13912345670");
		click(withText(form, "地图标记"));
		// Same hand-off as in the query test: peek first, then follow, then feed the result back.
		Intent asked = shadowOf(form).peekNextStartedActivity();
		Activity locate = follow(form);
		final AMap aMap = mapOf(locate);
		assertTrue(waitFor(() -> !aMap.getMapScreenMarkers().isEmpty()));
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(34.77, 113.61), 12));
		click(withText(locate, "确定"));
		shadowOf(form).receiveResult(asked, Activity.RESULT_OK, shadowOf(locate).getResultIntent());
		click(form.findViewById(R.id.upload));
		// Category '合作社' is stored in coopers, not services.
		assertTrue(waitFor(() -> cooper(name) != null));
		// The map point 34.77/113.61 must win over the GPS fix 34.79/113.64 set at the start.
		assertEquals(34.77, cooper(name).getLatitude(), 1e-9);
		assertEquals(113.61, cooper(name).getLongitude(), 1e-9);
		assertEquals("赵社长", cooper(name).getChargePerson());
	}

	@Test
	public void addForm_checksNameAndMobile() throws Exception {
		AddInfo form = openAddForm();
		// Only a category is chosen, so the first upload trips the empty-name check.
		click(form.findViewById(R.id.add_buttonLb));
		pickInLatestDialog("加油站");
		click(form.findViewById(R.id.upload));
		// Each validation failure is shown as an alert dialog, and latestAlertMessage reads the
		// newest one.
		assertEquals("采集名称不能为空", latestAlertMessage());
		((EditText) form.findViewById(R.id.add_name)).setText("加油站甲");
		((EditText) form.findViewById(R.id.add_lxr)).setText("钱站长");
		((EditText) form.findViewById(R.id.add_lxdh)).setText("12345");
		// Five digits fail the mobile format check.
		click(form.findViewById(R.id.upload));
		assertEquals("手机号码格式不正确！", latestAlertMessage());
		// 已注册的手机号不能采集
		((EditText) form.findViewById(R.id.add_lxdh)).setText(StubStore.get().account(newUser("7")).user.getMobileNumber());
		// The new role-7 user's mobile is already registered. settle gives the form a second of
		// looper time before the upload.
		settle(1000);
		click(form.findViewById(R.id.upload));
		assertEquals("该手机号用户已经被创建，请更换手机号", latestAlertMessage());
	}

	@Test
	public void query_withoutCategory_asksForOne() throws Exception {
		// Logging in as a role-5 user is what puts module 9 on the home screen in these tests.
		login(newUser("5"), "123456");
		XxcxCondition cond = (XxcxCondition) tapModule(9);
		click(cond.findViewById(R.id.query));
		assertEquals("请选择信息类别", latestAlertMessage());
		// Without a category, no screen is started.
		assertEquals(null, shadowOf(cond).getNextStartedActivity());
	}

	// ---------- 帮助方法 ----------

	/** 信息查询界面点 "添加", 打开采集表单. */
	private static AddInfo openAddForm() throws Exception {
		// Each call creates and logs in a new role-5 user, so tests share no account.
		login(newUser("5"), "123456");
		Activity cond = tapModule(9);
		assertEquals(XxcxCondition.class, cond.getClass());
		click(withText(cond, "添加"));
		// The cast fails if the started screen is not AddInfo, and assertNotNull catches a missing
		// start.
		AddInfo form = (AddInfo) follow(cond);
		assertNotNull(form);
		// 首次布局后下拉框报一次 "请选择"
		settle(300);
		return form;
	}

	/** 选类别, 填名称、联系人、电话, 选所在地 (河南省郑州市中原区). */
	private static void fillForm(AddInfo form, String category, String name, String person, String mobile)
			throws Exception {
		// The category button opens a list dialog, and pickInLatestDialog chooses the item by its
		// text.
		click(form.findViewById(R.id.add_buttonLb));
		pickInLatestDialog(category);
		((EditText) form.findViewById(R.id.add_name)).setText(name);
		((EditText) form.findViewById(R.id.add_lxr)).setText(person);
		((EditText) form.findViewById(R.id.add_lxdh)).setText(mobile);
		// Lets pending UI work from the edits run before the area picker opens.
		settle(300);
		click(form.findViewById(R.id.add_szd));
		// pickArea walks province, city and district. The label then shows all three joined with
		// no separator.
		pickArea(form, "河南省", "郑州市", "中原区");
		assertEquals("河南省郑州市中原区", ((TextView) form.findViewById(R.id.add_szd)).getText().toString());
	}

	/**
	 * Returns the first service with a matching name, or null. It also serves as a waitFor
	 * condition, so it returns null rather than failing when nothing matches.
	 */
	private static ServiceCollectBean service(String name) {
		for (ServiceCollectBean s : StubStore.get().services) {
			if (name.equals(s.getName())) {
				return s;
			}
		}
		return null;
	}

	/**
	 * Same lookup, over coopers by getCoopName.
	 */
	private static CooperBean cooper(String name) {
		for (CooperBean c : StubStore.get().coopers) {
			if (name.equals(c.getCoopName())) {
				return c;
			}
		}
		return null;
	}

	private static String latestAlertMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no dialog has been shown. String.valueOf turns a null message into the
		// text 'null'.
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}
}
