/*
 * Drives the app's startup, login, session renewal, registration, role choice, profile, password,
 * account-switch, photo and status screens under Robolectric. The tests check which screen opens
 * next, toasts, alert dialogs, shared preferences and the accounts held in the StubStore
 * singleton. Each test creates its own account through newUser or a random number through
 * newMobile, and looks up only those records. Input is typed into views and clicked, then the main
 * looper is advanced or waitFor polls until posted work finishes. The private helpers at the end
 * read preferences, search view trees and dialogs, and forge an incoming SMS broadcast.
 */
package com.cyvonia.njt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleCode;
import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.mobile.nigo.comeclose.ws.server.Session;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.register.NewRegister;
import com.cyvonia.njt.register.NewRegisterByOther;
import com.cyvonia.njt.register.PerfectInformation;
import com.cyvonia.njt.register.SelectRole;
import com.cyvonia.njt.register.city.CityDataUtil;
import com.cyvonia.njt.son.ChangePwd;
import com.cyvonia.njt.son.MyState;
import com.cyvonia.njt.son.ResetPasswordActivity;
import com.cyvonia.njt.son.UserSettingActivity;
import com.cyvonia.njt.ui.GuideActivity;
import com.cyvonia.njt.ui.LoginActivityNew;
import com.cyvonia.njt.ui.NjtMainActivity;
import com.cyvonia.njt.ui.SplashActivity;
import com.cyvonia.stub.server.StubStore;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 启动, 登录和账号. */
public class AccountJobsTest extends AppTestBase {

	/* ---------- 1. 启动 ---------- */

	@Test
	public void start_firstLaunchImportsCitiesAndShowsGuide() throws Exception {
		// Advancing the main looper clock by three seconds lets work that the splash posts for up
		// to that long run before its next screen is read.
		Activity splash = launch(SplashActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Activity guide = follow(splash);
		assertEquals(GuideActivity.class, guide.getClass());
		// The import flag is polled because it is expected only after city loading ends. The
		// province query then checks that rows really exist.
		assertTrue(waitFor(() -> "1".equals(pref("savecitydata"))));
		assertFalse(new CityDataUtil(app()).queryProvince().isEmpty());
		click(withText(guide, "跳过"));
		assertEquals(NjtMainActivity.class, follow(guide).getClass());
	}

	@Test
	public void start_laterLaunchGoesToMainAsGuestOrToLoginWhenAutoLoginIsSet() throws Exception {
		// Marks the guide as seen for this version, so the splash is expected to skip it.
		seenGuide();
		Activity splash = launch(SplashActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(NjtMainActivity.class, follow(splash).getClass());
		// Without credentials the user reaches the main screen as a guest, so the login flag stays
		// false.
		assertFalse(((MyApp) app()).getIsLogin());

		// Setting the auto-login preference alone moves the splash's target from the main screen
		// to the login screen.
		putPref("isAutoLogin", "1");
		splash = launch(SplashActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(LoginActivityNew.class, follow(splash).getClass());
	}

	/* ---------- 2. 登录 ---------- */

	@Test
	public void logIn_goesToMainScreen() throws Exception {
		String account = newUser("7");
		Activity next = login(account, "123456");
		assertEquals(NjtMainActivity.class, next.getClass());
		assertTrue(((MyApp) app()).getIsLogin());
	}

	@Test
	public void logIn_remembersPasswordAndLogsInByItselfNextTime() throws Exception {
		String account = newUser("7");
		// Only the auto-login box is clicked, yet the assertions that follow expect the
		// remember-password flag to be set as well.
		loginClicking(account, R.id.isAutoLogin);
		assertEquals("1", pref("isRemPwd"));
		assertEquals("1", pref("isAutoLogin"));
		assertEquals("123456", pref("password"));
		// A fresh login screen should fill both fields from preferences and then open the main
		// screen without any button click.
		LoginActivityNew again = launch(LoginActivityNew.class);
		assertEquals(account, text(again, R.id.etAccountName));
		assertEquals("123456", text(again, R.id.etPassword));
		assertEquals(NjtMainActivity.class, next(again).getClass());
	}

	@Test
	public void logIn_untickedBoxesNeitherFillPasswordNorLogInNextTime() throws Exception {
		String account = newUser("7");
		// One click on the remember box is expected to leave both flags at "0", so the remember
		// box starts ticked and auto-login starts unticked.
		loginClicking(account, R.id.remPwd);
		assertEquals("0", pref("isRemPwd"));
		assertEquals("0", pref("isAutoLogin"));
		LoginActivityNew again = launch(LoginActivityNew.class);
		assertEquals("", text(again, R.id.etPassword));
		// Half a second of settling gives any automatic login time to start a screen, and none may
		// appear.
		settle(500);
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void logIn_withoutRolesGoesToChooseRoles() throws Exception {
		// An account made with no argument to newUser is the case this test expects to be sent to
		// role selection.
		String noRoles = newUser();
		assertEquals(SelectRole.class, login(noRoles, "123456").getClass());
	}

	@Test
	public void logIn_withProfileMissingGoesToCompleteIt() throws Exception {
		String cooper = newUser("6");
		// Clearing info removes the stored profile, which should route the login to the profile
		// form.
		StubStore.get().account(cooper).info = null;
		assertEquals(PerfectInformation.class, login(cooper, "123456").getClass());
	}

	@Test
	public void logIn_wrongPasswordShowsServersMessage() throws Exception {
		String account = newUser("7");
		Activity stays = login(account, "654321");
		// A null result means no next screen opened. The toast text is the message the server
		// gives for bad credentials.
		assertNull(stays);
		assertEquals("用户名或密码错误！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logIn_emptyAccountShowsCodesMessage() throws Exception {
		LoginActivityNew a = launch(LoginActivityNew.class);
		((EditText) a.findViewById(R.id.etPassword)).setText("123456");
		click(a.findViewById(R.id.btnLogin));
		// An empty account is reported in an alert dialog rather than a toast.
		assertEquals("请输入用户名！", alertMessage());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/** 问题 4: 按账号密码取客户端上下文 */
	@Test
	public void clientContext_givesUuidSessionOrLoginException() throws Exception {
		String account = newUser("7");
		ClientContext ctx = ClientContext.getClientContext("http://server.example", account, "123456");
		// UUID.fromString throws IllegalArgumentException when the session ID is not in UUID form,
		// so this line is itself the check.
		UUID.fromString(ctx.getSessionID());
		assertEquals(account, ctx.getUser().getAccount());
		try {
			ClientContext.getClientContext("http://server.example", account, "000000");
			fail("wrong password accepted");
		} catch (LoginException e) {
			// The exception carries the same message that the login screen shows as a toast.
			assertEquals("用户名或密码错误！", e.getMessage());
		}
	}

	/* ---------- 3. 会话刷新 ---------- */

	@Test
	public void autoLogin_startedByAnotherAppLogsInAndBroadcasts() throws Exception {
		String account = newUser("7");
		// The name and pwd extras imitate another app starting the splash with credentials.
		Intent in = new Intent().putExtra("name", account).putExtra("pwd", "123456");
		Activity splash = launch(SplashActivity.class, in);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The login flag and the stored username are polled together because the login finishes
		// asynchronously.
		assertTrue(waitFor(() -> ((MyApp) app()).getIsLogin() && account.equals(pref("username"))));
		assertTrue(waitFor(() -> shadowOf(app()).getBroadcastIntents().stream()
				.anyMatch(i -> "loginSuccess".equals(i.getAction()))));
		// seenGuide was not called in this test, so the splash still goes on to the guide after
		// logging in.
		assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void autoLogin_withWrongStoredPasswordGoesBackToLogin() throws Exception {
		String account = newUser("7");
		Intent in = new Intent().putExtra("name", account).putExtra("pwd", "000000");
		Activity splash = launch(SplashActivity.class, in);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(waitFor(() -> ShadowToast.showedToast("用户名或密码错误！")));
		assertFalse(((MyApp) app()).getIsLogin());
		List<String> started = new ArrayList<String>();
		// The splash may start more than one screen, so every queued start is drained and the
		// login screen only has to be among them.
		for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null;)
			started.add(i.getComponent().getClassName());
		assertTrue(started.contains(LoginActivityNew.class.getName()));
	}

	@Test
	public void expiredSession_logsInAgainByItself() throws Exception {
		String account = newUser("7");
		login(account, "123456");
		String old = ((MyApp) app()).getClientContext().getSessionID();
		// Ending the session on the server forces the next server call from MyState to log in
		// again with the stored credentials.
		Session.loginOut(old);
		MyState state = launch(MyState.class);
		// Filling this spinner needs a server reply, so a non-zero count shows that the renewed
		// call went through.
		assertTrue(waitFor(() -> ((Spinner) state.findViewById(R.id.spinner_dl)).getCount() > 0));
		String now = ((MyApp) app()).getClientContext().getSessionID();
		assertFalse(old.equals(now));
		assertNotNull(Session.getSession(now));

		// 会话又过期: 账号设置 → 我的状态仍打开修改信息
		Session.loginOut(now);
		UserSettingActivity settings = launch(UserSettingActivity.class);
		click(settings.findViewById(R.id.btn_wdzt));
		assertTrue(texts(follow(settings)).contains("修改信息"));
	}

	/* ---------- 4. 手机号注册 ---------- */

	@Test
	public void registerBySms_codeFromSmsRegistersAndNewUserCanLogIn() throws Exception {
		LoginActivityNew login = launch(LoginActivityNew.class);
		click(withText(login, "注册"));
		NewRegister reg = (NewRegister) follow(login);
		String mobile = newMobile();
		((EditText) reg.findViewById(R.id.register_Edit_phoneNumber)).setText(mobile);
		// Short settles let text watchers and posted UI work run before the next click.
		settle(300);
		click(reg.findViewById(R.id.register_Btn_sendVerificationCode));
		// The code appears in the store only once the server has handled the send request.
		assertTrue(waitFor(() -> StubStore.get().smsCode(mobile) != null));
		settle(300);
		String code = StubStore.get().smsCode(mobile);
		// The forged SMS carries the code in its body, and the screen is expected to read it from
		// there and fill the code field.
		receiveSms("10690000", "【全国农机化生产信息管理服务平台】您的注册验证码为" + code + "，十分钟内有效。");
		assertEquals(code, text(reg, R.id.register_Edit_VerificationCode));
		click(reg.findViewById(R.id.register_Btn_nextStep));
		assertEquals(SelectRole.class, next(reg).getClass());
		assertTrue(ShadowToast.showedToast("已经注册成功，初始密码是手机号的后六位"));
		// For an 11-digit number such as 13754999999, substring(5) gives 999999, the last six
		// digits that the success toast names as the initial password.
		assertEquals(SelectRole.class, login(mobile, mobile.substring(5)).getClass());
	}

	/* ---------- 5. 其他方式注册 ---------- */

	@Test
	public void registerAnotherWay_storesAccountAndOffersFourRoles() throws Exception {
		NewRegister reg = launch(NewRegister.class);
		click(reg.findViewById(R.id.register_Tv_byOther));
		NewRegisterByOther other = (NewRegisterByOther) follow(reg);
		// A letter plus eight characters of a random UUID gives a nine-character account that is
		// unlikely to exist already.
		String account = "a" + UUID.randomUUID().toString().substring(0, 8);
		String mobile = newMobile();
		((EditText) other.findViewById(R.id.otherRegister_Edit_userAccount)).setText(account);
		((EditText) other.findViewById(R.id.otherRegister_Edit_userPass)).setText("pass1234");
		((EditText) other.findViewById(R.id.otherRegister_Edit_phoneNumber)).setText(mobile);
		click(other.findViewById(R.id.otherRegister_Btn_sendVerificationCode));
		assertTrue(waitFor(() -> StubStore.get().smsCode(mobile) != null));
		settle(300);
		((EditText) other.findViewById(R.id.otherRegister_Edit_VerificationCode)).setText(StubStore.get().smsCode(mobile));
		click(other.findViewById(R.id.otherRegister_Btn_nextStep));
		Activity roles = next(other);
		assertEquals(SelectRole.class, roles.getClass());
		assertEquals(mobile, StubStore.get().account(account).user.getMobileNumber());
		assertEquals("pass1234", StubStore.get().account(account).password);
		// The role screen reached by this route lists 合作社 but not 农机手, which the login route in a
		// later test does offer.
		assertTrue(texts(roles).contains("合作社"));
		assertFalse(texts(roles).contains("农机手"));
	}

	/* ---------- 6. 选择角色 ---------- */

	@Test
	public void chooseRoles_storesRolesAndAsksForProfile() throws Exception {
		String account = newUser();
		StubStore.get().account(account).info = null;
		SelectRole roles = (SelectRole) login(account, "123456");
		tick(roles, "合作社");
		tick(roles, "经销商");
		click(roles.findViewById(R.id.selectRole_btn_finish));
		assertEquals(PerfectInformation.class, next(roles).getClass());
		String stored = StubStore.get().account(account).user.getRolesString();
		// Each chosen role must appear in the stored roles string under its getWeiyima value.
		assertTrue(stored.contains(RoleCode.Cooper.getWeiyima()) && stored.contains(RoleCode.Dealer.getWeiyima()));
	}

	@Test
	public void chooseRoles_noneOrMoreThanThreeIsRefused() throws Exception {
		String account = newUser();
		SelectRole roles = (SelectRole) login(account, "123456");
		click(roles.findViewById(R.id.selectRole_btn_finish));
		assertEquals("至少选择一个角色（最多选3个角色）", ShadowToast.getTextOfLatestToast());
		// Four ticks exceed the three-role limit, so the finish click must neither open a screen
		// nor store any roles.
		for (String r : new String[] { "合作社", "农机手", "经销商", "加油站" })
			tick(roles, r);
		click(roles.findViewById(R.id.selectRole_btn_finish));
		settle(500);
		assertNull(shadowOf(roles).getNextStartedActivity());
		assertEquals("", StubStore.get().account(account).user.getRolesString());
	}

	/* ---------- 7. 完善信息 ---------- */

	@Test
	public void completeProfile_cooperativeIsSavedAndMainScreenShown() throws Exception {
		String account = newUser("6");
		StubStore.get().account(account).info = null;
		PerfectInformation p = (PerfectInformation) login(account, "123456");
		// The cooperative section becomes visible only after the form has loaded, so the test
		// waits for it before typing.
		assertTrue(waitFor(() -> p.findViewById(R.id.perfect_cooperativesLinearLayout).getVisibility() == View.VISIBLE));
		settle(500);
		setText(p, R.id.perfect_edit_userName, "张三");
		setText(p, R.id.perfect_edit_contacts, "李四");
		setText(p, R.id.perfect_edit_contactPhone, "13912345678");
		setText(p, R.id.perfect_edit_cooperativesName, "东风农机合作社");
		click(p.findViewById(R.id.perfect_btn_cooperativesProperty));
		// Index 1 of the property list is expected to be 综合合作社, which the next line checks on the
		// button.
		pickListItem(1);
		assertEquals("综合合作社", text(p, R.id.perfect_btn_cooperativesProperty));
		click(p.findViewById(R.id.perfect_btn_finish));
		Activity main = next(p);
		assertEquals(NjtMainActivity.class, main.getClass());
		assertEquals("完善信息成功", ShadowToast.getTextOfLatestToast());
		// 完善信息后即已登录: 侧边菜单显示姓名而不是“点击登录”
		assertTrue(waitFor(() -> "张三".equals(text(main, R.id.loginUserName))));
		assertTrue(((MyApp) app()).getIsLogin());
		StubStore.Account a = StubStore.get().account(account);
		assertEquals("东风农机合作社", a.info.getCooperBean().getCoopName());
		assertEquals("综合合作社", a.info.getCooperBean().getCoopProperty().getName());
		assertEquals("张三", a.user.getUserName());
	}

	@Test
	public void editProfile_fromAccountSettingsShowsAndSavesStoredInfo() throws Exception {
		String account = newUser("9");
		login(account, "123456");
		UserSettingActivity settings = launch(UserSettingActivity.class);
		click(settings.findViewById(R.id.btn_wdzt));
		PerfectInformation p = (PerfectInformation) follow(settings);
		assertTrue(texts(p).contains("修改信息"));
		// The repair-point section appears for this account only once the stored data has loaded.
		assertTrue(waitFor(() -> p.findViewById(R.id.perfect_repairPointLinearLayout).getVisibility() == View.VISIBLE));
		settle(500);
		setText(p, R.id.perfect_edit_userName, "王五");
		setText(p, R.id.perfect_edit_contacts, "王五");
		setText(p, R.id.perfect_edit_contactPhone, "13812345678");
		setText(p, R.id.perfect_edit_repairPointName, "丰收农机维修站");
		click(p.findViewById(R.id.perfect_btn_repairPointQualifications));
		pickListItem(0);
		click(p.findViewById(R.id.perfect_btn_whetherProvideServiceOfDTD));
		pickListItem(1);
		AdminAreaBean lankao = StubStore.get().area(410225);
		click(p.findViewById(R.id.perfect_btn_selectLocation));
		// The location request is answered directly with an area taken from the store, placed in
		// the xzqh extra as the picker's result.
		shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("xzqh", lankao));
		click(p.findViewById(R.id.perfect_btn_finish));
		// In edit mode a successful save closes the form instead of opening another screen.
		assertTrue(waitFor(() -> p.isFinishing()));
		assertEquals("信息修改成功", ShadowToast.getTextOfLatestToast());
		StubStore.Account a = StubStore.get().account(account);
		assertEquals("丰收农机维修站", a.info.getRepairServiceBean().getName());
		// Picking index 1 for door-to-door service is stored as 1 and shown again as 是 further
		// down.
		assertEquals(1, a.info.getRepairServiceBean().getIsDoorToDoorService());

		// 再进修改信息: 维修点的名称、上门服务与所在地区都读回
		PerfectInformation again = launch(PerfectInformation.class, new Intent().putExtra("isModifyMessage", true));
		assertTrue(waitFor(() -> "丰收农机维修站".equals(text(again, R.id.perfect_edit_repairPointName))));
		assertEquals("是", text(again, R.id.perfect_btn_whetherProvideServiceOfDTD));
		assertEquals(lankao.getFullName(), text(again, R.id.perfect_btn_selectLocation));
	}

	@Test
	public void completeProfile_emptyFieldOrAreaAboveCountyIsRefused() throws Exception {
		String account = newUser("11");
		StubStore.get().account(account).info = null;
		PerfectInformation p = (PerfectInformation) login(account, "123456");
		settle(500);
		click(p.findViewById(R.id.perfect_btn_finish));
		assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());

		setText(p, R.id.perfect_edit_userName, "赵六");
		setText(p, R.id.perfect_edit_contacts, "赵六");
		// A seven-digit number fails the phone check once the name fields pass.
		setText(p, R.id.perfect_edit_contactPhone, "1381234");
		setText(p, R.id.perfect_edit_agencyName, "赵六农机");
		click(p.findViewById(R.id.perfect_btn_finish));
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

		setText(p, R.id.perfect_edit_contactPhone, "13812345679");
		click(p.findViewById(R.id.perfect_btn_selectLocation));
		ShadowActivity.IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
		shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra("xzqh", StubStore.get().area(410100)));
		click(p.findViewById(R.id.perfect_btn_finish));
		assertEquals("请选择省市县(详细到县级)", ShadowToast.getTextOfLatestToast());
		settle(300);
		// None of the three refused attempts may save a profile.
		assertNull(StubStore.get().account(account).info);
	}

	/* ---------- 8. 找回密码 ---------- */

	@Test
	public void resetPassword_smsCodeSetsNewPasswordThatLogsIn() throws Exception {
		String account = newUser("7");
		String mobile = StubStore.get().account(account).user.getMobileNumber();
		// openResetPassword has already asked for a code, so the store holds one for the account's
		// mobile number.
		ResetPasswordActivity r = openResetPassword(account);
		assertTrue(waitFor(() -> r.findViewById(R.id.alertLayout).getVisibility() == View.VISIBLE));
		setText(r, R.id.yanzhengma, StubStore.get().smsCode(mobile));
		setText(r, R.id.newpwd, "abc789");
		setText(r, R.id.newpwdOk, "abc789");
		click(r.findViewById(R.id.submit));
		assertTrue(waitFor(() -> r.isFinishing()));
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
		assertEquals(NjtMainActivity.class, login(account, "abc789").getClass());
	}

	@Test
	public void resetPassword_wrongCodeOrUnknownAccountIsRefused() throws Exception {
		String account = newUser("7");
		ResetPasswordActivity r = openResetPassword(account);
		assertTrue(waitFor(() -> r.findViewById(R.id.alertLayout).getVisibility() == View.VISIBLE));
		String code = StubStore.get().smsCode(StubStore.get().account(account).user.getMobileNumber());
		// Choosing whichever of 111111 and 222222 differs from the real code guarantees a wrong
		// code.
		setText(r, R.id.yanzhengma, code.equals("111111") ? "222222" : "111111");
		setText(r, R.id.newpwd, "abc789");
		setText(r, R.id.newpwdOk, "abc789");
		click(r.findViewById(R.id.submit));
		assertTrue(waitFor(() -> "验证码输入错误".equals(ShadowToast.getTextOfLatestToast())));
		// The password must stay at the value newUser gave the account.
		assertEquals("123456", StubStore.get().account(account).password);

		ResetPasswordActivity unknown = openResetPassword("nobody" + UUID.randomUUID().toString().substring(0, 6));
		assertTrue(waitFor(() -> "输入的账号不存在".equals(ShadowToast.getTextOfLatestToast())));
		// For an unknown account the get-code button is expected to be clickable again.
		assertTrue(unknown.findViewById(R.id.getyanzhengma).isEnabled());
	}

	/* ---------- 9. 修改密码 ---------- */

	@Test
	public void changePassword_savesNameAndPasswordThenAsksToLogInAgain() throws Exception {
		String account = newUser("7");
		login(account, "123456");
		UserSettingActivity settings = launch(UserSettingActivity.class);
		click(settings.findViewById(R.id.btn_grsz));
		ChangePwd c = (ChangePwd) follow(settings);
		assertEquals(account, text(c, R.id.account));
		setText(c, R.id.userName, "新名字");
		setText(c, R.id.formerpwd, "123456");
		setText(c, R.id.newpwd, "new666");
		setText(c, R.id.newpwdOk, "new666");
		click(c.findViewById(R.id.changepwd));
		// After a successful change the user is sent back to the login screen.
		assertEquals(LoginActivityNew.class, next(c).getClass());
		assertTrue(ShadowToast.showedToast("修改成功"));
		StubStore.Account a = StubStore.get().account(account);
		assertEquals("new666", a.password);
		assertEquals("新名字", a.user.getUserName());
	}

	@Test
	public void changePassword_wrongFormerOrBadNewPasswordIsRefused() throws Exception {
		String account = newUser("7");
		login(account, "123456");
		ChangePwd c = launch(ChangePwd.class);
		setText(c, R.id.formerpwd, "999999");
		setText(c, R.id.newpwd, "new666");
		setText(c, R.id.newpwdOk, "new666");
		click(c.findViewById(R.id.changepwd));
		// Password errors on this screen come as alert dialogs, not toasts.
		assertEquals("原始密码输入错误", alertMessage());
		setText(c, R.id.formerpwd, "123456");
		setText(c, R.id.newpwd, "12");
		setText(c, R.id.newpwdOk, "12");
		click(c.findViewById(R.id.changepwd));
		assertEquals("密码须为6-16位字母或数字", alertMessage());
		settle(300);
		assertEquals("123456", StubStore.get().account(account).password);
	}

	/* ---------- 10. 账号设置与切换账号 ---------- */

	@Test
	public void accountSettings_fromSideMenuAndSwitchAccount() throws Exception {
		String first = newUser("7");
		NjtMainActivity main = (NjtMainActivity) login(first, "123456");
		((MyApp) app()).getsMenu().openMenu();
		click(main.findViewById(R.id.loginUserName));
		Activity settings = follow(main);
		assertEquals(UserSettingActivity.class, settings.getClass());
		click(withText(settings, "切换账号"));
		LoginActivityNew login = (LoginActivityNew) follow(settings);
		settle(500);
		// Switching accounts must not log back in automatically with the stored credentials.
		assertNull(shadowOf(login).getNextStartedActivity());
		String second = newUser("7");
		setText(login, R.id.etAccountName, second);
		setText(login, R.id.etPassword, "123456");
		click(login.findViewById(R.id.btnLogin));
		assertEquals(NjtMainActivity.class, next(login).getClass());
		// The preferences should now hold the second account and its guid in place of the first.
		assertEquals(second, pref("account"));
		assertEquals(StubStore.get().account(second).user.getGuid(), pref("guid"));
	}

	/* ---------- 11. 头像 ---------- */

	@Test
	public void profilePhoto_fromGalleryIsCroppedUploadedAndShown() throws Exception {
		String account = newUser("7");
		login(account, "123456");
		UserSettingActivity settings = launch(UserSettingActivity.class);
		click(settings.findViewById(R.id.btn_myPhoto));
		Dialog chooser = ShadowDialog.getLatestDialog();
		click(withText(chooser.getWindow().getDecorView(), "从手机相册选择"));
		ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		ShadowActivity.IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Bitmap face = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		// The crop result returns a 150 by 150 bitmap in the data extra, which the screen is
		// expected to upload.
		shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", face));
		StubStore.Account a = StubStore.get().account(account);
		assertTrue(waitFor(() -> a.user.getImagePath() != null));
		// Removing the /upload/ prefix gives the file key, so a path of /upload/abc.jpg is looked
		// up as abc.jpg.
		assertTrue(StubStore.get().files.containsKey(a.user.getImagePath().substring("/upload/".length())));
		assertTrue(waitFor(() -> a.user.getImagePath().equals(pref("imageURL"))));
		NjtMainActivity main = launch(NjtMainActivity.class);
		// A freshly launched main screen should show the uploaded picture in its login_layout
		// image view.
		assertNotNull(((ImageView) main.findViewById(R.id.login_layout)).getDrawable());
		assertFalse(pref("imagename").isEmpty());
	}

	/* ---------- 12. 我的状态 ---------- */

	@Test
	public void myState_showsCarKindsAndSavesChoiceAndPublicFlag() throws Exception {
		String account = newUser("7");
		login(account, "123456");
		MyState s = launch(MyState.class);
		assertTrue(waitFor(() -> spinner(s, R.id.spinner_dl).getCount() > 0));
		assertEquals("耕整地机械", spinner(s, R.id.spinner_dl).getSelectedItem());
		// Selecting index 1 in the top spinner should refill the two lower spinners with that
		// category's first entries.
		spinner(s, R.id.spinner_dl).setSelection(1);
		settle(300);
		assertEquals("谷物收获机械", spinner(s, R.id.spinner_xl).getSelectedItem());
		assertEquals("自走轮式谷物联合收割机", spinner(s, R.id.spinner_pm).getSelectedItem());
		click(s.findViewById(R.id.isPublic));
		// Clicking the public box is expected to show a warning in an alert before anything is
		// saved.
		assertEquals("农机需求者将无法找到您", alertMessage());
		click(s.findViewById(R.id.optbutton));
		assertTrue(waitFor(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast())));
		StubStore.Account a = StubStore.get().account(account);
		assertEquals(20101L, a.driver.getCarType().getCode());
		assertEquals(1, a.driver.getIsPublicInfo());

		MyState again = launch(MyState.class);
		// The reopened screen restores the saved choice; it is polled because the spinners are
		// filled asynchronously.
		assertTrue(waitFor(() -> "自走轮式谷物联合收割机".equals(spinner(again, R.id.spinner_pm).getSelectedItem())));
		assertEquals("收获机械", spinner(again, R.id.spinner_dl).getSelectedItem());
		assertFalse(((CheckBox) again.findViewById(R.id.isPublic)).isChecked());
	}

	/* ---------- 问题 6: 校验规则 (注册与密码界面) ---------- */

	@Test
	public void validator_registerByMobileChecksNumberEmptyDigitsAndSendStep() throws Exception {
		NewRegister reg = launch(NewRegister.class);
		setText(reg, R.id.register_Edit_phoneNumber, "1234567");
		click(reg.findViewById(R.id.register_Btn_sendVerificationCode));
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		// A malformed number must not reach the server, so no code is stored for it.
		assertNull(StubStore.get().smsCode("1234567"));

		setText(reg, R.id.register_Edit_phoneNumber, "");
		click(reg.findViewById(R.id.register_Btn_nextStep));
		// An empty number is reported before the verification code is looked at.
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

		setText(reg, R.id.register_Edit_phoneNumber, "139123456");
		setText(reg, R.id.register_Edit_VerificationCode, "12a4");
		click(reg.findViewById(R.id.register_Btn_nextStep));
		assertEquals("只能输入数字", ShadowToast.getTextOfLatestToast());

		setText(reg, R.id.register_Edit_VerificationCode, "1234");
		click(reg.findViewById(R.id.register_Btn_nextStep));
		// With a digits-only code but no code sent yet, next step asks for the send button first.
		assertEquals("请点击发送验证码按钮", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void validator_registerByAccountChecksAccountRuleAndMaxLength() throws Exception {
		NewRegisterByOther o = launch(NewRegisterByOther.class);
		setText(o, R.id.otherRegister_Edit_userAccount, "ab");
		setText(o, R.id.otherRegister_Edit_phoneNumber, newMobile());
		click(o.findViewById(R.id.otherRegister_Btn_sendVerificationCode));
		assertEquals("账号须为6-16位字母或数字", ShadowToast.getTextOfLatestToast());

		StringBuilder longName = new StringBuilder();
		// A 201-character account is expected to draw the empty-account prompt, not the
		// account-rule message.
		for (int i = 0; i < 201; i++)
			longName.append('x');
		setText(o, R.id.otherRegister_Edit_userAccount, longName.toString());
		setText(o, R.id.otherRegister_Edit_userPass, "pass1234");
		setText(o, R.id.otherRegister_Edit_VerificationCode, "123456");
		click(o.findViewById(R.id.otherRegister_Btn_nextStep));
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());

		// Six characters pass the length rule, but the underscore and exclamation mark break the
		// letters-or-digits rule.
		setText(o, R.id.otherRegister_Edit_userAccount, "ab_cd!");
		click(o.findViewById(R.id.otherRegister_Btn_nextStep));
		assertEquals("账号须为6-16位字母或数字", ShadowToast.getTextOfLatestToast());
	}

	/* ---------- 辅助 ---------- */

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static String pref(String key) {
		return new OptsharepreInterface(app()).getPres(key);
	}

	private static void putPref(String key, String value) {
		new OptsharepreInterface(app()).putPres(key, value);
	}

	/** 记下本版本已看过引导 */
	private static void seenGuide() throws Exception {
		// Stores the installed versionCode as the last version seen and sets isWelcome to yes, the
		// values the splash is expected to check before showing the guide.
		int code = app().getPackageManager().getPackageInfo("com.cyvonia.njt", 0).versionCode;
		putPref("lastVersionCode", String.valueOf(code));
		putPref("isWelcome", "yes");
	}

	/** 在登录界面先点所给的勾选框, 再以密码 123456 登录, 返回登录后打开的界面 */
	private static Activity loginClicking(String account, int... boxes) throws Exception {
		LoginActivityNew a = launch(LoginActivityNew.class);
		for (int box : boxes)
			click(a.findViewById(box));
		setText(a, R.id.etAccountName, account);
		setText(a, R.id.etPassword, "123456");
		click(a.findViewById(R.id.btnLogin));
		return next(a);
	}

	/** 等 a 启动下一个界面并启动它 */
	private static Activity next(Activity a) throws Exception {
		assertTrue("no next screen from " + a.getClass().getSimpleName(),
				waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
		return follow(a);
	}

	private static Spinner spinner(Activity a, int id) {
		return (Spinner) a.findViewById(id);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void setText(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static String alertMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no alert dialog has been shown.
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	private static View withText(Activity a, String s) {
		return withText(a.getWindow().getDecorView(), s);
	}

	/** 界面上文字为 s 的第一个控件 */
	private static View withText(View v, String s) {
		return findText(v, s);
	}

	/** 勾选角色 */
	private static void tick(Activity a, String role) throws Exception {
		View box = withText(a, role);
		// A missing label (null) and a view that is not a checkbox both fail with the role's name,
		// rather than with a ClassCastException.
		assertTrue("no role " + role, box instanceof CheckBox);
		((CheckBox) box).setChecked(true);
	}

	/** 在最近弹出的列表对话框中点第 i 项 */
	private static void pickListItem(int i) {
		Dialog d = ShadowDialog.getLatestDialog();
		ListView list = findList(d.getWindow().getDecorView());
		assertNotNull("no list dialog", list);
		// The row view is built from the adapter so the click reaches the list's item-click
		// listener. Idling the main looper then lets the dialog's handler run.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first search that returns the first ListView it meets, or null if the tree has none.
	 */
	private static ListView findList(View v) {
		if (v instanceof ListView)
			return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = findList(((ViewGroup) v).getChildAt(i));
				if (l != null)
					return l;
			}
		return null;
	}

	/** 从登录页的“忘记密码”进入, 填账号并获取验证码 */
	private static ResetPasswordActivity openResetPassword(String account) throws Exception {
		LoginActivityNew login = launch(LoginActivityNew.class);
		click(login.findViewById(R.id.btnForgetPassword));
		ResetPasswordActivity r = (ResetPasswordActivity) follow(login);
		setText(r, R.id.userName, account);
		click(r.findViewById(R.id.getyanzhengma));
		return r;
	}

	private static String newMobile() {
		// Math.random() is below 1, so the added part runs from 10000000 to 99999998 and always
		// has eight digits. With 0.5 it is 54999999, giving 13754999999.
		return "137" + (10000000 + (int) (Math.random() * 89999999));
	}

	/** 像手机收到短信一样发出 SMS_RECEIVED 广播 (GSM 的 SMS-DELIVER, UCS2 编码) */
	private static void receiveSms(String from, String body) throws Exception {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.write(0x00);
		o.write(0x04);
		// This is the sender's digit count, not its byte count.
		o.write(from.length());
		o.write(0x81);
		// An odd-length sender is padded with F, and each pair is written with its two characters
		// swapped. For example, 10690000 becomes the bytes 0x01, 0x96, 0x00, 0x00.
		String d = from.length() % 2 == 1 ? from + "F" : from;
		for (int i = 0; i < d.length(); i += 2)
			o.write(Integer.parseInt("" + d.charAt(i + 1) + d.charAt(i), 16));
		o.write(0x00);
		o.write(0x08);
		o.write(new byte[] { 0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00 });
		// The body is encoded as UTF-16BE, two bytes per character for these texts, and its byte
		// count is written as one length byte in front of it.
		byte[] ud = body.getBytes("UTF-16BE");
		o.write(ud.length);
		o.write(ud);
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// The PDU goes into the pdus array with format 3gpp. Idling the main looper delivers the
		// broadcast to registered receivers before the method returns.
		sms.putExtra("pdus", new Object[] { o.toByteArray() });
		sms.putExtra("format", "3gpp");
		app().sendBroadcast(sms);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
