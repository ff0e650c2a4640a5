/*
 * Drives the app's main screen under Robolectric against the stub server and checks what the user
 * sees and what gets stored. It covers the tabs, home tiles and side menu, the draft badge and
 * notification, and module customisation kept both in the local module tables and on the server.
 * It also covers module resync after a push, one-time install reporting, province detection from a
 * simulated fix, sharing, QR scanning from synthetic camera frames, and starting or downloading
 * companion apps. Every test begins with the inherited login or launch helpers, acts through real
 * views, and reads results from shadows, toasts, dialogs and StubStore. Background work is awaited
 * with waitFor or settle.
 */
package com.cyvonia.njt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cyvonia.mobile.nigo.comeclose.bean.base.UserClientModuleBean;
import com.cyvonia.mobile.nigo.comeclose.bean.client.DownLoadClientBean;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.data.WorkTaskBeanLocal;
import com.cyvonia.njt.db.ModuleDBHelper;
import com.cyvonia.njt.db.WorkTaskNewsBeanDBHelper;
import com.cyvonia.njt.model.CModuleBean;
import com.cyvonia.njt.register.QueryJobsActivityNew;
import com.cyvonia.njt.ui.IndexMainActivity;
import com.cyvonia.njt.ui.ModulerCustomActivity;
import com.cyvonia.njt.ui.NjtMainActivity;
import com.cyvonia.njt.ui.NxwAppLinksGridViewActivity;
import com.cyvonia.njt.ui.NxwAppLinksListViewActivity;
import com.cyvonia.njt.ui.NxwModulerActivity;
import com.cyvonia.njt.ui.UploadInBackgroundActivity;
import com.cyvonia.njt.zxing.MipcaActivityCapture;
import com.cyvonia.stub.server.StubStore;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 主界面、模块定制与同步、安装登记、定位省份、分享、扫码、关联应用. */
public class MainScreenJobsTest extends AppTestBase {

	@Test
	public void home_showsTabsTilesAndSideMenu() throws Exception {
		// login returns the activity reached after signing in, which for this account is the tab
		// host activity.
		NjtMainActivity main = (NjtMainActivity) login(newUser("7"), "123456");
		// texts gathers the strings shown under the tab host, and each of the four tab labels must
		// be among them.
		List<String> shown = texts(main.getTabHost());
		for (int id : new int[] { R.string.tabBtnHome, R.string.tabBtnPost, R.string.tabBtnWeather, R.string.tabBtnAbout })
			assertTrue(shown.contains(main.getString(id)));
		IndexMainActivity home = home(main);
		// Tile labels are checked on the home activity built from the current tab's intent,
		// because the tab host does not start it.
		assertTrue(texts(home).containsAll(Arrays.asList("找农活", "合作社", "维修保养", "服务机构", "找机手", "查周边", "看新闻", "补贴一览")));
		// 格子在横幅之下, 屏幕上看得见
		assertTrue(withText(home, "找农活").getGlobalVisibleRect(new Rect()));

		// 首页的格子经 ModuleOnClick 打开模块
		click(withText(home, "找农活"));
		// Robolectric records started activities instead of running them, and
		// getNextStartedActivity removes the oldest one, so each click's intent is used up before
		// the next check.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(QueryJobsActivityNew.class.getName(), next.getComponent().getClassName());
		// The tile hands its module bean over as the "moduleBean" extra, and this tile's bean must
		// carry code 5.
		assertEquals(5, ((CModuleBean) next.getSerializableExtra("moduleBean")).getCode());

		// 侧滑菜单打开后, 各按钮打开各自的界面
		openMenu(main);
		// Each pair holds a button label and the expected class-name suffix, so the target classes
		// need not be imported.
		String[][] buttons = { { "消息通知", "NoticeListActivity" }, { "模块定制", "ModulerCustomActivity" },
				{ "我的收藏", "MyFavorNewActivity" }, { "语音与推送设置", "VoiceSet" }, { "上传记录", "UploadInBackgroundActivity" },
				{ "扫一扫", "MipcaActivityCapture" } };
		// Each click removes its own intent, so a button that starts nothing fails with a null
		// intent instead of matching an earlier one.
		for (String[] b : buttons) {
			click(withText(main, b[0]));
			assertTrue(b[0], shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith(b[1]));
		}
		// For a signed-in user the name opens settings; the guest case is covered in the next
		// test.
		click(main.findViewById(R.id.loginUserName));
		assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("UserSettingActivity"));
		// 头像: 选择拍照或相册
		click(main.findViewById(R.id.login_layout));
		// The avatar area opens a chooser dialog rather than an activity, so the latest dialog is
		// checked instead of a started intent.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void sideMenu_closedIgnoresClicks_guestNameGoesToLogin() throws Exception {
		// The activity is launched without logging in, so the user is a guest and the side menu
		// starts closed.
		NjtMainActivity main = launch(NjtMainActivity.class);
		click(main.findViewById(R.id.btnModuleCustom));
		// With the menu closed, a click on its button must start nothing.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		// 未登录时点用户名去登录
		openMenu(main);
		click(main.findViewById(R.id.loginUserName));
		assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivityNew"));
	}

	@Test
	public void drafts_showBadgeAndNotification() throws Exception {
		String account = newUser("7");
		NjtMainActivity main = (NjtMainActivity) login(account, "123456");
		WorkTaskBeanLocal draft = new WorkTaskBeanLocal();
		draft.setGuid(UUID.randomUUID().toString());
		// Only a random guid is set; the row is written after login and before the relaunch below.
		new WorkTaskNewsBeanDBHelper(main).create(draft);
		// A fresh main activity is built so that its startup counts the stored draft; the earlier
		// instance would not show it.
		main = launch(NjtMainActivity.class);
		TextView badge = (TextView) main.findViewById(R.id.recordNum);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// The ticker of notification id 119 must report the same count as the badge.
		assertEquals("你有1条待发布信息", shadowOf(nm).getNotification(119).tickerText.toString());
		openMenu(main);
		click(main.findViewById(R.id.btnRecord));
		assertEquals(UploadInBackgroundActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void customiseModules_keepsChoiceLocallyAndOnServer() throws Exception {
		String account = newUser("6");
		NjtMainActivity main = (NjtMainActivity) login(account, "123456");
		final StubStore.Account stored = StubStore.get().account(account);
		final ModuleDBHelper db = new ModuleDBHelper(main);
		final OptsharepreInterface pre = new OptsharepreInterface(main);
		// Waiting until the role's first-level modules reach 13 makes sure module sync has
		// finished before anything is customised.
		assertTrue(waitFor(() -> db.queryRoleFirstModule(pre.getPres("roleguid")).size() == 13));
		// 首页格子下有周边查询的按钮
		ActivityController<IndexMainActivity> home = Robolectric.buildActivity(IndexMainActivity.class).setup();
		assertNotNull(withText(home.get().findViewById(R.id.moduleLinearLayout), "周边查询"));
		home.pause();

		openMenu(main);
		click(withText(main, "模块定制"));
		ModulerCustomActivity custom = (ModulerCustomActivity) follow(main);
		assertTrue(checkBoxFor(custom, "周边查询").isChecked());
		checkBoxFor(custom, "周边查询").setChecked(false);
		click(withText(custom, "保存"));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The server copy is polled because saving completes in the background.
		assertTrue(waitFor(() -> stored.modules.size() == 23));
		// 回到首页: 周边查询的按钮没有了
		home.resume();
		// withText returns null when no view matches, so this proves the unchecked tile is gone
		// while the other tiles remain.
		assertNull(withText(home.get().findViewById(R.id.moduleLinearLayout), "周边查询"));
		assertNotNull(withText(home.get().findViewById(R.id.moduleLinearLayout), "看新闻"));
		// No module left on the server may carry the unchecked module's code.
		for (UserClientModuleBean m : stored.modules)
			assertFalse(m.getCode() == 4);

		// 再进来时仍是所选
		custom = launch(ModulerCustomActivity.class);
		assertFalse(checkBoxFor(custom, "周边查询").isChecked());
		assertTrue(checkBoxFor(custom, "看新闻").isChecked());
	}

	@Test
	public void customiseModules_noneChecked_isRefused() throws Exception {
		String account = newUser("7");
		NjtMainActivity main = (NjtMainActivity) login(account, "123456");
		final StubStore.Account stored = StubStore.get().account(account);
		final ModuleDBHelper db = new ModuleDBHelper(main);
		final OptsharepreInterface pre = new OptsharepreInterface(main);
		// Role "7" accounts get 10 first-level modules, and waiting on that count means sync is
		// done.
		assertTrue(waitFor(() -> db.queryRoleFirstModule(pre.getPres("roleguid")).size() == 10));
		ModulerCustomActivity custom = launch(ModulerCustomActivity.class);
		// 作业查询 有两个 (一级的和供求信息下的), 同名的选框都取消
		for (String name : new String[] { "看新闻", "周边查询", "作业查询", "补贴一览", "常用工具", "公告通知", "政策法规", "农机补贴", "各地动态", "厂商动态", "报修管理",
				"服务网点", "作业发布", "农机发布", "供需发布", "农机查询", "供需查询" }) {
			// findViewsWithText collects every label containing the name, unlike checkBoxFor which
			// takes only the first, so both 作业查询 rows get unticked.
			ArrayList<View> labels = new ArrayList<View>();
			custom.getWindow().getDecorView().findViewsWithText(labels, name, View.FIND_VIEWS_WITH_TEXT);
			for (View label : labels)
				((CheckBox) ((View) label.getParent()).findViewById(R.id.item_checkbox)).setChecked(false);
		}
		click(withText(custom, "保存"));
		assertEquals("定制模块数据不能少于一个", ShadowToast.getTextOfLatestToast());
		// After half a second the server list still holds its 22 entries, showing that the refused
		// save sent nothing.
		settle(500);
		assertEquals(22, stored.modules.size());
		// 恢复默认: 角色的默认模块全部选上
		click(withText(custom, "恢复默认"));
		assertEquals("恢复成功", ShadowToast.getTextOfLatestToast());
		assertTrue(checkBoxFor(custom, "补贴一览").isChecked());
	}

	@Test
	public void push_forOwnRole_resyncsUserModules() throws Exception {
		String account = newUser("7");
		NjtMainActivity main = (NjtMainActivity) login(account, "123456");
		StubStore.Account stored = StubStore.get().account(account);
		final ModuleDBHelper db = new ModuleDBHelper(main);
		final String guid = stored.user.getGuid();
		// The wait lasts until the local table mirrors the server's 22 entries, so a later change
		// in the count can only come from a push.
		assertTrue(waitFor(() -> db.queryUserModule(guid).size() == 22));
		// 服务器上该用户的模块改为只剩一个, 然后推送通知本角色
		UserClientModuleBean only = new UserClientModuleBean();
		only.setUserGuid(guid);
		only.setCode(17);
		only.setName("补贴一览");
		only.setLeavel(1);
		// The stub account's list is replaced in place, so the next sync returns only this module.
		stored.modules.clear();
		stored.modules.add(only);
		// A push naming another role must leave the local table alone, which the 1.5-second settle
		// and recount confirm.
		push(main, "{\"roleCode\":\"6\"}");
		settle(1500);
		assertEquals(22, db.queryUserModule(guid).size());
		push(main, "{\"roleCode\":\"7\"}");
		// A push for the user's own role triggers a resync that shrinks the table to the single
		// module with code 17.
		assertTrue(waitFor(() -> db.queryUserModule(guid).size() == 1));
		assertEquals(17, db.queryUserModule(guid).get(0).getCode());
	}

	@Test
	public void firstInstall_isReportedOnce() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// The IMSI is made unique from nanoTime, so records left by other tests never match. For
		// example, a nanoTime ending in 123456789 gives "46000123456789".
		String imsi = "46000" + System.nanoTime() % 1000000000L;
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
		launch(NjtMainActivity.class);
		final OptsharepreInterface pre = new OptsharepreInterface(app);
		// Both the server record and the firstInstall preference must appear. The second launch
		// below must then add no further record.
		assertTrue(waitFor(() -> installsOf(imsi) == 1 && "firstInstall".equals(pre.getPres("firstInstall"))));
		launch(NjtMainActivity.class);
		settle(1500);
		assertEquals(1, installsOf(imsi));
	}

	@Test
	public void firstInstall_withoutImsi_sendsPlaceholder() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// No subscriber id is set, so a fixed text is reported instead. Counting relative to the
		// earlier total allows for records left by other runs.
		int before = installsOf("获取IMSI号失败");
		launch(NjtMainActivity.class);
		assertTrue(waitFor(() -> installsOf("获取IMSI号失败") == before + 1));
	}

	@Test
	public void startUp_detectsProvinceAndCity() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(34.75);
		fix.setLongitude(113.62);
		fix.setTime(System.currentTimeMillis());
		// Province and city reach the app only through the fix's extras bundle.
		Bundle extras = new Bundle();
		extras.putString("province", "河南省");
		extras.putString("city", "郑州市");
		fix.setExtras(extras);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(fix);
		launch(NjtMainActivity.class);
		final MyApp myApp = (MyApp) app;
		assertTrue(waitFor(() -> "河南省".equals(myApp.getProvince())));
		assertEquals("郑州市", myApp.getCity());
		// The province code comes from the detected name: 河南省 gives 410000.
		assertEquals("410000", myApp.getProvinceCode());
		assertEquals(34.75, myApp.getLat(), 1e-6);
	}

	@Test
	public void share_bySmsAndPlatforms() throws Exception {
		String account = newUser("7");
		NjtMainActivity main = (NjtMainActivity) login(account, "123456");
		openMenu(main);
		click(withText(main, "分享给好友"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		View root = dialog.getWindow().getDecorView();
		click(root.findViewById(R.id.btnSMS));
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS body embeds the sharing account's name.
		assertEquals("好友分享：" + account + "邀您安装农机通客户端大众版http://www.farm-portal.example/n",
				sms.getStringExtra("sms_body"));
		click(root.findViewById(R.id.btnSina));
		Intent sina = shadowOf(main).getNextStartedActivity();
		// This share goes through a chooser, and the text intent inside it is read from
		// EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, sina.getAction());
		Intent send = sina.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("好友分享：" + account + "邀您安装"));
		// 没装微信时只提示
		click(root.findViewById(R.id.btnWechat));
		assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
		click(root.findViewById(R.id.share_cancelButton));
		// The cancel button dismisses the same dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void scanQrCode_fromCameraFrames() throws Exception {
		NjtMainActivity main = launch(NjtMainActivity.class);
		openMenu(main);
		click(withText(main, "扫一扫"));
		MipcaActivityCapture scan = (MipcaActivityCapture) follow(main);
		// startCamera makes the preview surface appear so the capture activity opens its camera.
		Camera camera = startCamera(scan);
		Camera.Size size = camera.getParameters().getPreviewSize();
		// 空白的一帧认不出, 继续等
		shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
		assertFalse(scan.isFinishing());
		// A readable code holding a web address opens NxwModulerActivity with that url and
		// finishes the scanner.
		shadowOf(camera).invokePreviewCallback(qrFrame("http://www.farm-portal.example/n", size.width, size.height));
		Intent web = shadowOf(scan).getNextStartedActivity();
		assertEquals(NxwModulerActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.farm-portal.example/n", web.getStringExtra("url"));
		assertTrue(scan.isFinishing());

		// 不是网址的内容显示出来
		scan = launch(MipcaActivityCapture.class);
		camera = startCamera(scan);
		shadowOf(camera).invokePreviewCallback(qrFrame("农机编号 NJ-2024-001", size.width, size.height));
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		// Content that is not a web address becomes the message of an alert dialog.
		assertEquals("农机编号 NJ-2024-001", shadowOf(shown).getMessage().toString());
	}

	@Test
	public void managementApp_installedIsStartedWithAccount() throws Exception {
		String account = newUser("2");
		NjtMainActivity main = (NjtMainActivity) login(account, "123456");
		PackageInfo pi = new PackageInfo();
		pi.packageName = "com.cyvonia.njt.manage";
		pi.versionName = "1.0";
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pi.packageName;
		// The package is registered before the home tab is built, and the option button is then
		// expected to be visible.
		shadowOf(main.getPackageManager()).installPackage(pi);
		IndexMainActivity home = home(main);
		View manage = home.findViewById(R.id.btnOption);
		assertEquals(View.VISIBLE, manage.getVisibility());
		click(manage);
		// The companion app is started through the application context and arrives asynchronously,
		// so the application's shadow is polled.
		assertTrue(waitFor(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null));
		Intent started = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals("com.cyvonia.njt.manage.ui.SplashActivity", started.getComponent().getClassName());
		// The account name and password are passed as the "name" and "pwd" extras.
		assertEquals(account, started.getStringExtra("name"));
		assertEquals("123456", started.getStringExtra("pwd"));
	}

	@Test
	public void companionApp_notInstalled_isDownloadedAndInstalled() throws Exception {
		login(newUser("7"), "123456");
		// 常用工具 (模块 58) → 分类 → 应用
		NxwAppLinksListViewActivity list = (NxwAppLinksListViewActivity) tapModule(58);
		assertTrue(texts(list).containsAll(Arrays.asList("农机应用", "天气在线", "农业资讯")));
		assertFalse(texts(list).contains("地图导航"));
		// Rows are clicked through the label's parent view, since the label alone is not the row.
		click((View) withText(list, "农机应用").getParent());
		NxwAppLinksGridViewActivity grid = (NxwAppLinksGridViewActivity) follow(list);
		click((View) withText(grid, "农机作业记录").getParent());
		// The confirmation dialog names the chosen app and appears only after background work, so
		// it is waited for.
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("农机作业记录")));
		// Confirming starts the download, and the install intent shows up on the grid once the
		// file exists.
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(waitFor(() -> shadowOf(grid).peekNextStartedActivity() != null));
		Intent install = shadowOf(grid).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("njt_record.apk", apk.getName());
		// The downloaded APK must be non-empty.
		assertTrue(apk.length() > 0);
	}

	/* ---------- 帮助 ---------- */

	/** 当前标签的首页界面 (Robolectric 的 TabHost 不在标签里启动界面, 这里按标签的 Intent 启动) */
	private static IndexMainActivity home(NjtMainActivity main) {
		// The shadow tab spec exposes the content intent that a real TabHost would use to start
		// the tab.
		TabHost.TabSpec spec = shadowOf(main.getTabHost()).getCurrentTabSpec();
		return launch(IndexMainActivity.class, ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent());
	}

	/** 用首页标题栏左边的按钮打开侧滑菜单 */
	private static void openMenu(NjtMainActivity main) throws Exception {
		IndexMainActivity home = home(main);
		click(home.findViewById(R.id.btnBack));
		// The sliding menu lives on MyApp, so its open state is read there.
		assertTrue(((MyApp) main.getApplication()).getsMenu().isOpen());
	}

	/**
	 * Returns null when nothing matches; callers decide whether to assert on it.
	 */
	private static View withText(Activity a, String text) {
		return withText(a.getWindow().getDecorView(), text);
	}

	private static View withText(View v, String text) {
		return findText(v, text);
	}

	/** 模块定制里名为 name 的模块的选框 */
	private static CheckBox checkBoxFor(Activity custom, String name) {
		// Only the first label with this text is used, and its parent row must contain an
		// item_checkbox.
		View label = withText(custom, name);
		assertNotNull(name, label);
		return (CheckBox) ((View) label.getParent()).findViewById(R.id.item_checkbox);
	}

	/**
	 * Sends a JPush message broadcast; the JSON extras carry the roleCode that the app compares
	 * with the signed-in role.
	 */
	private static void push(Context context, String extras) {
		Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, "模块配置已更新");
		intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
		context.sendBroadcast(intent);
	}

	/**
	 * Counts only the install records of type 1 for this IMSI.
	 */
	private static int installsOf(String imsi) {
		int n = 0;
		for (DownLoadClientBean b : StubStore.get().installs)
			if (imsi.equals(b.getImsi()) && b.getType() == 1)
				n++;
		return n;
	}

	/** 预览画面出现(摄像头是设备, 这里替它建好画面), 返回扫码界面打开的摄像头 */
	private static Camera startCamera(MipcaActivityCapture scan) throws Exception {
		// Walks the view tree breadth first and keeps the last SurfaceView found. The capture
		// layout must contain one, or preview stays null.
		SurfaceView preview = null;
		List<View> all = new ArrayList<View>();
		all.add(scan.getWindow().getDecorView());
		while (!all.isEmpty()) {
			View v = all.remove(0);
			if (v instanceof SurfaceView)
				preview = (SurfaceView) v;
			if (v instanceof ViewGroup)
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
					all.add(((ViewGroup) v).getChildAt(i));
		}
		// Calling surfaceCreated on each registered callback is what makes the activity open its
		// camera.
		for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			c.surfaceCreated(preview.getHolder());
		// The camera is a private field of the activity, read by reflection so the test can feed
		// it preview frames.
		Field f = MipcaActivityCapture.class.getDeclaredField("camera");
		f.setAccessible(true);
		return (Camera) f.get(scan);
	}

	/** 一帧 NV21 画面: 白底上居中的二维码 */
	private static byte[] qrFrame(String text, int width, int height) throws Exception {
		// The UTF-8 hint lets Chinese text be encoded.
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// For a 640x480 preview, side = 480*3/4 = 360, so left = (640-360)/2 = 140 and top =
		// (480-360)/2 = 60.
		int side = Math.min(width, height) * 3 / 4;
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side, hints);
		// NV21 holds a width*height Y plane followed by interleaved chroma, and decoders read
		// luminance from the Y plane.
		byte[] frame = new byte[width * height * 3 / 2];
		Arrays.fill(frame, (byte) 0xF0);
		int left = (width - side) / 2, top = (height - side) / 2;
		for (int y = 0; y < side; y++)
			for (int x = 0; x < side; x++)
				if (m.get(x, y))
					frame[(top + y) * width + left + x] = 0x10;
		return frame;
	}
}
