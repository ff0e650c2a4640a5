/*
 * Robolectric base for job tests, with helpers that drive screens the way a user would. Before
 * each test class, StubServer.ensureStarted is called. launch builds an activity through its full
 * lifecycle. follow reads the next intent recorded on an activity's shadow and launches that
 * class, so a test moves from screen to screen by chaining launch, click and follow. waitFor and
 * settle idle the main looper between real sleeps, so background work and the messages it posts
 * back can finish. newUser and roleModule read and write the StubStore singleton that the server
 * answers from.
 */
package com.cyvonia.njt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleClientModuleBean;
import com.cyvonia.njt.ui.IndexMainActivity;
import com.cyvonia.njt.ui.LoginActivityNew;
import com.cyvonia.njt.ui.staffmanagement.AddStaffActivity;
import com.cyvonia.stub.server.StubServer;
import com.cyvonia.stub.server.StubStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 作业测试的基类: 启动本机的服务端替身, 像 Android 一样启动界面并跟随跳转. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.ensureStarted();
	}

	/**
	 * Shorthand for launch with an empty intent, for screens that need no extras.
	 */
	protected static <T extends Activity> T launch(Class<T> c) {
		return launch(c, new Intent());
	}

	protected static <T extends Activity> T launch(Class<T> c, Intent intent) {
		// setup() runs create, start, postCreate, resume and visible, so the returned activity is
		// already laid out and clickable.
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** 启动 from 所启动的下一个界面, 没有则返回 null. */
	protected static Activity follow(Activity from) throws Exception {
		// getNextStartedActivity removes the intent it returns, so a second follow on the same
		// activity after one start returns null.
		Intent next = shadowOf(from).getNextStartedActivity();
		// If nothing was started, or an implicit intent has no component, there is no class to
		// launch.
		if (next == null || next.getComponent() == null) {
			return null;
		}
		// The target class is resolved by name and must be an Activity. The same intent is passed
		// on, so the new screen sees the extras its caller set.
		Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return launch(c, next);
	}

	/** 运行主线程的消息, 等后台任务完成, 直到条件成立 (最多 10 秒). */
	protected static boolean waitFor(Callable<Boolean> cond) throws Exception {
		// The deadline is 10000 ms of wall time. Each poll idles the main looper first, so the
		// condition sees results that background threads posted back.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(cond.call())) {
				return true;
			}
			// The 50 ms sleep gives real background threads time to run. On timeout it returns
			// false instead of failing, so callers assert on the result.
			Thread.sleep(50);
		}
		return false;
	}

	/** 在服务端替身上开一个账号, 带所给的角色编码, 信息已完善; 返回账号名 (密码为 "123456"). */
	protected static String newUser(String... roleCodes) {
		// A 'u' plus the first 8 characters of a random UUID keeps each account name distinct,
		// e.g. 'u3f9a12bc'.
		String name = "u" + UUID.randomUUID().toString().substring(0, 8);
		StubStore store = StubStore.get();
		// The mobile is '139' plus a number from 10000000 to 99999998, which always gives 11
		// digits.
		StubStore.Account a = store.newAccount(name, "139" + (10000000 + (int) (Math.random() * 89999999)), "123456", name);
		store.setRoles(a, roleCodes);
		// info gets an empty PerfectInfoBean instead of staying unset. No fields are filled on it.
		a.info = new com.cyvonia.mobile.nigo.comeclose.bean.base.PerfectInfoBean();
		// The account is added to the store's list only after its roles and info are set.
		store.accounts.add(a);
		return name;
	}

	/** 像用户一样在登录界面输入账号密码并点登录, 返回登录后打开的界面. */
	protected static Activity login(String account, String password) throws Exception {
		final LoginActivityNew a = launch(LoginActivityNew.class);
		((EditText) a.findViewById(R.id.etAccountName)).setText(account);
		((EditText) a.findViewById(R.id.etPassword)).setText(password);
		// 启动记录是整个应用共用的: 先清掉前面步骤留下的
		shadowOf(a).clearNextStartedActivities();
		// click waits out the debounce. The login request then runs in the background, so the next
		// line polls until a start is recorded.
		click(a.findViewById(R.id.btnLogin));
		// If nothing starts within 10 s, waitFor's false is ignored and follow returns null.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return follow(a);
	}

	/** 点首页上名为 name 的格子, 返回打开的界面. */
	protected static Activity tapTile(String name) throws Exception {
		// A fresh home screen is launched on each call instead of reusing one from login.
		IndexMainActivity home = launch(IndexMainActivity.class);
		clickText(home, name);
		return follow(home);
	}

	/** 像用户一样点首页上模块 code 的按钮 (二级模块先点其上级, 再在弹出的列表里选它), 返回打开的界面. 按钮名取自替身的角色模块. */
	protected static Activity tapModule(int code) throws Exception {
		// roleModule returns null for an unknown code, which would make the next line throw a
		// NullPointerException.
		RoleClientModuleBean m = roleModule(code);
		// A pCode of 0 marks a module with its own button on the home screen. Otherwise the parent
		// module's button is the one to tap.
		final RoleClientModuleBean top = m.getpCode() == 0 ? m : roleModule(m.getpCode());
		IndexMainActivity home = launch(IndexMainActivity.class);
		final View buttons = home.findViewById(R.id.moduleLinearLayout);
		// Module buttons appear only after data arrives, so this waits until a button shows the
		// name.
		org.junit.Assert.assertTrue("首页没有模块: " + top.getName(), waitFor(() -> findText(buttons, top.getName()) != null));
		// Earlier recorded starts are cleared, so follow picks up only the start caused by this
		// tap.
		shadowOf(home).clearNextStartedActivities();
		click(findText(buttons, top.getName()));
		if (top != m) {
			// The child module is picked from the list dialog that the parent button opens, by the
			// position of its name. A name not in the list gives index -1.
			ShadowAlertDialog choose = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			choose.clickOnItem(Arrays.asList(choose.getItems()).indexOf(m.getName()));
		}
		return follow(home);
	}

	/** 在首页的员工管理中点"增加", 填姓名和手机号并提交 */
	protected static void addStaff(String name, String mobile) throws Exception {
		// tapModule(13) must open a screen whose actionright button starts AddStaffActivity, or
		// the cast below fails.
		Activity list = tapModule(13);
		// Lets the list screen's first load run before add is tapped.
		settle(200);
		shadowOf(list).clearNextStartedActivities();
		click(list.findViewById(R.id.actionright));
		AddStaffActivity add = (AddStaffActivity) follow(list);
		((EditText) add.findViewById(R.id.etContacts)).setText(name);
		((EditText) add.findViewById(R.id.etPhone)).setText(mobile);
		// Settling first lets the form finish pending work. ShadowToast.reset then ensures the
		// asserted toast comes from this submit and not an earlier one.
		settle(1000);
		ShadowToast.reset();
		click(add.findViewById(R.id.btnSubmit));
		org.junit.Assert.assertTrue(waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
	}

	/**
	 * Linear search of the store's role modules. The first code match wins, and null is returned
	 * if there is none.
	 */
	private static RoleClientModuleBean roleModule(int code) {
		for (RoleClientModuleBean m : StubStore.get().roleModules) {
			if (m.getCode() == code) {
				return m;
			}
		}
		return null;
	}

	/** 点击; 先等过 UIUtil 防连击的间隔. */
	protected static void click(View v) throws Exception {
		// Every click costs 850 ms of wall time, which adds up over long flows.
		Thread.sleep(850);
		v.performClick();
	}

	/** 点击显示 text 的控件 (或其可点击的上级) */
	protected static void clickText(Activity a, String text) throws Exception {
		// The search walks the activity's decor view depth first and takes the first exact match.
		View v = findText(a.getWindow().getDecorView(), text);
		org.junit.Assert.assertNotNull("找不到: " + text, v);
		// Climbs to the nearest ancestor with a click listener, e.g. from a label up to its
		// clickable tile. If none has one, the loop ends at the decor view, whose parent is not a
		// View.
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		click(v);
	}

	protected static View findText(View v, String text) {
		// Match on the full text, exact and case-sensitive. Children are visited in order, so the
		// first match found wins.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = findText(g.getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** 让后台任务和主线程的消息运行 ms 毫秒. */
	protected static void settle(long ms) throws Exception {
		// Unlike waitFor there is no early exit: it always runs the full ms. For example,
		// settle(200) gives about four idle-and-sleep rounds.
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/** 界面上可见的文字. */
	protected static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A view that is not VISIBLE is skipped with its whole subtree, whether it is INVISIBLE or
		// GONE.
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			// Empty texts are left out. Entries follow depth-first child order.
			if (t != null && t.length() > 0) {
				out.add(t.toString());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	protected static List<String> texts(Activity a) {
		// Collects from the activity's whole window, starting at the decor view.
		return texts(a.getWindow().getDecorView());
	}
}
