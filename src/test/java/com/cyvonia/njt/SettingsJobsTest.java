/*
 * Robolectric tests that drive the settings-area screens end to end against the stub server data
 * in StubStore. They cover weather display and city picking, the daily weather notification
 * service, the About page links, feedback and crash-log upload, voice and push settings, update
 * download and push-message notices, plus the weather XML parser and the date helpers. Each test
 * launches real activities or services and feeds them simulated input, such as a location fix
 * through the shadow LocationManager, a push broadcast or seek-bar drags. It then polls with
 * waitFor until background work shows up as view text, a toast, a notification or a record in
 * StubStore. Random UUIDs in feedback, crash and push text let a test pick out its own record
 * among those left by other tests.
 */
package com.cyvonia.njt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.base.FeedBackBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.FileUploadBean;
import com.cyvonia.njt.data.CrashHandler;
import com.cyvonia.njt.register.city.City;
import com.cyvonia.njt.register.city.WeatherXzqhActivity;
import com.cyvonia.njt.service.WeatherService;
import com.cyvonia.njt.ui.AboutActivity;
import com.cyvonia.njt.ui.FeedBackActivity;
import com.cyvonia.njt.ui.NxwModulerActivity;
import com.cyvonia.njt.ui.NxwPushInfoDetailActivity;
import com.cyvonia.njt.ui.VoiceSet;
import com.cyvonia.njt.ui.WearthActivityNew;
import com.cyvonia.njt.ui.weather.GetWeatherNewTaskNew;
import com.cyvonia.njt.ui.weather.WeatherBean;
import com.cyvonia.njt.util.DateUtil;
import com.cyvonia.njt.util.TextToSpeechUtil;
import com.cyvonia.stub.server.StubStore;
import com.dordanix.android.module.lbs.util.JqydDateUtil;
import com.iflytek.cloud.SpeechSynthesizer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** 天气, 关于, 意见反馈, 错误日志, 语音设置, 检查更新, 资讯推送; 以及它们所用的日期工具. */
public class SettingsJobsTest extends AppTestBase {

	// ---------- 天气与选择城市 ----------

	@Test
	public void weather_showsLocatedCity_thenThePickedCity() throws Exception {
		// run() is called directly on the test thread rather than on a new thread, so City has
		// done its work before the main screen is launched.
		new City(app()).run();
		// The tab() helper launches the weather tab's own intent as a separate activity instead of
		// switching tabs inside the TabHost.
		final Activity a = tab(launch(com.cyvonia.njt.ui.NjtMainActivity.class), R.string.tabBtnWeather);
		assertEquals(WearthActivityNew.class, a.getClass());
		// The fix carries the province and city in its extras. The weather screen is expected to
		// request weather for that city, which the stub answers with 22℃, overcast and a force-3
		// northwest wind.
		simulateFix("河北省", "石家庄市");
		final TextView celsius = (TextView) a.findViewById(R.id.dqwd_wearth);
		// The weather request finishes in the background, so the temperature label is polled
		// rather than read once.
		assertTrue(waitFor(() -> "22℃".equals(celsius.getText().toString())));
		assertTrue(texts(a).contains("阴"));
		assertTrue(texts(a).contains("西北风3级"));

		// The city button starts the picker for a result. Robolectric only records that start, so
		// the picker is built by hand from the recorded intent.
		click(a.findViewById(R.id.weatherOptBtn));
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		final WeatherXzqhActivity x = Robolectric.buildActivity(WeatherXzqhActivity.class, pick).setup().get();
		// Gives the picker time to fill its list before the clicks below search it by text.
		settle(300);
		click(viewWithText(x, "河南"));
		// The same label is tapped twice because it is expected at two successive list levels.
		// After the second tap the picker must be finishing.
		click(viewWithText(x, "郑州"));
		click(viewWithText(x, "郑州"));
		assertTrue(x.isFinishing());
		// The picker's result is handed back to the weather screen by hand, and this is what makes
		// it reload for the picked city.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(x).getResultIntent());
		assertTrue(waitFor(() -> "26℃".equals(celsius.getText().toString())));
		assertTrue(texts(a).contains("晴"));
		// The city label is padded with three spaces before the name and two after, so the padded
		// string is compared exactly.
		assertTrue(texts(a).contains("   郑州  "));
	}

	// ---------- 每日天气通知 ----------

	@Test
	public void weatherService_startedByMainScreen_postsTodaysWeather() throws Exception {
		// Logging in reaches the main screen, which must start WeatherService at once. That first
		// start is consumed here so the tick below can be checked on its own.
		login(newUser("7"), "123456");
		assertNotNull(nextStartedService(WeatherService.class));
		// 主界面注册的接收者每分钟检查一次, 服务不在运行时再启动它
		app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		// Lets the tick broadcast reach the receiver before the queue of started services is read
		// again.
		settle(100);
		Intent started = nextStartedService(WeatherService.class);
		assertNotNull(started);
		// Robolectric only records startService, so the service is created and started by hand
		// from the recorded intent. startCommand(0, 1) passes no flags and start id 1.
		Robolectric.buildService(WeatherService.class, started).create().startCommand(0, 1);
		simulateFix("河南省", "郑州市");
		// The notification is posted only after the location fix is delivered, so it is polled by
		// title.
		assertTrue(waitFor(() -> notificationTitled("天气预报") != null));
		Notification n = notificationTitled("天气预报");
		// The body joins the temperature range, the sky and the wind with carriage returns.
		// startsWith allows more text after the wind.
		assertTrue(n.extras.getString(Notification.EXTRA_TEXT).startsWith("26℃/14℃\r晴\r东北风2级"));
		// The saved intent inside the notification's PendingIntent must target the weather screen.
		// Launching it shows the same reading and the city exactly as the fix named it, padded
		// like the label in the first test.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(WearthActivityNew.class.getName(), open.getComponent().getClassName());
		WearthActivityNew w = launch(WearthActivityNew.class, open);
		assertTrue(texts(w).contains("26℃"));
		assertTrue(texts(w).contains("   郑州市  "));
	}

	// ---------- 关于 ----------

	@Test
	public void about_showsVersion_opensWebSiteHotlineAndTutorial() throws Exception {
		Activity a = tab(launch(com.cyvonia.njt.ui.NjtMainActivity.class), R.string.tabBtnAbout);
		assertEquals(AboutActivity.class, a.getClass());
		// The version label must show the version name of the test build.
		assertEquals("1.0", ((TextView) a.findViewById(R.id.tvVersion)).getText().toString());

		click(a.findViewById(R.id.btnWebSite));
		// getNextStartedActivity removes the intent it returns, so each later check sees only the
		// start that came after it.
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.farm-portal.example", web.getDataString());

		click(a.findViewById(R.id.btnHotLine));
		// The hotline asks for confirmation first. The dial intent is recorded only after the
		// positive button is pressed, which is why settle follows the click.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(confirm).getMessage().toString().contains("4000000000"));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(100);
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());

		click(a.findViewById(R.id.btnTutorial));
		// follow picks up the tutorial activity the click started, and that activity's WebView
		// must have loaded the help page.
		Activity help = follow(a);
		assertEquals(NxwModulerActivity.class, help.getClass());
		WebView web2 = findWebView(help.getWindow().getDecorView());
		assertEquals("http://www.service.example/portal/fun-help.jsp", shadowOf(web2).getLastLoadedUrl());
	}

	// ---------- 意见反馈 ----------

	@Test
	public void feedback_fromAboutPage_isStoredOnServer() throws Exception {
		AboutActivity a = launch(AboutActivity.class);
		click(a.findViewById(R.id.btnFeedback));
		final Activity f = follow(a);
		assertEquals(FeedBackActivity.class, f.getClass());
		// A random UUID makes the content unique, so the loop below finds this test's record among
		// the feedbacks already stored.
		final String content = "播种机不出种 " + UUID.randomUUID();
		((EditText) f.findViewById(R.id.editTextConstract)).setText("13900001111");
		((EditText) f.findViewById(R.id.editTextContent)).setText(content);
		// Saving goes to the stub server in the background, and the toast is the only sign on this
		// screen that it finished.
		click(f.findViewById(R.id.save_edit));
		assertTrue(waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast())));
		FeedBackBean stored = null;
		// Scans every stored feedback. The last match wins, but the UUID makes a single match
		// expected.
		for (FeedBackBean b : StubStore.get().feedbacks) {
			if (content.equals(b.getContent())) {
				stored = b;
			}
		}
		assertNotNull(stored);
		assertEquals("13900001111", stored.getContactInfo());
		// The test never sets the Android version, so the activity must fill it in itself.
		assertNotNull(stored.getAndroidVersion());
	}

	@Test
	public void feedback_rejectedByServer_saysFailed() throws Exception {
		Activity f = launch(FeedBackActivity.class);
		// Both fields are left empty and the stub rejects the submission. The count is taken first
		// so the test can prove nothing was added, whatever earlier tests stored.
		int before = StubStore.get().feedbacks.size();
		click(f.findViewById(R.id.save_edit));
		assertTrue(waitFor(() -> "反馈失败".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(before, StubStore.get().feedbacks.size());
	}

	// ---------- 上传错误日志 ----------

	@Test
	public void crashLog_writtenByCrashHandler_isUploadedFromAboutPage() throws Exception {
		String cause = "测试崩溃 " + UUID.randomUUID();
		// Writes a log through CrashHandler directly, with a random cause so the uploaded bytes
		// can be matched later. The file is named crash-yyyy-MM-dd.log after the current day.
		File log = CrashHandler.getInstance().saveCrashInfo(Thread.currentThread(), new IllegalStateException(cause));
		String day = DateUtil.getTimeStamp(new Date(), "yyyy-MM-dd");
		assertEquals("crash-" + day + ".log", log.getName());

		final AboutActivity a = launch(AboutActivity.class);
		click(a.findViewById(R.id.btnUploadErrorLog));
		// The upload button lists the log days in a dialog. Entry 0 must be the day string of the
		// log just written, without prefix or suffix.
		ListView days = findListView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertEquals(day, days.getAdapter().getItem(0));
		// Tapping the day starts the upload in the background, and the toast reports when it is
		// done.
		shadowOf(days).performItemClick(0);
		assertTrue(waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
		FileUploadBean up = null;
		for (FileUploadBean b : StubStore.get().uploads) {
			// Each upload is decoded as UTF-8 and matched on the random cause text.
			if (new String(b.getFileData(), "UTF-8").contains(cause)) {
				up = b;
			}
		}
		assertNotNull(up);
		// The upload is named by the bare day, and the local file must be deleted once the upload
		// succeeds.
		assertEquals(day, up.getFileName());
		assertFalse(log.exists());
	}

	@Test
	public void crashLog_noLogs_showsMessage() throws Exception {
		AboutActivity a = launch(AboutActivity.class);
		// The toast is read right after the click, with no waitFor. This test expects that no
		// crash log is present when it runs.
		click(a.findViewById(R.id.btnUploadErrorLog));
		assertEquals("没有错误数据", ShadowToast.getTextOfLatestToast());
	}

	// ---------- 语音与通知设置 ----------

	@Test
	public void voiceSet_fromSideMenu_keepsAndUsesSpeakerAndSliders() throws Exception {
		Activity main = login(newUser("7"), "123456");
		// The voice settings are reached through the side menu: the home tab's back button opens
		// it, and then the voice entry on the main screen is clicked.
		click(home(main).findViewById(R.id.btnBack));
		click(main.findViewById(R.id.btnYyset));
		Activity v = follow(main);
		assertEquals(VoiceSet.class, v.getClass());
		// The display names and stored values are parallel arrays. Index 1 of names is the label
		// on the button, and index 1 of values is what the synthesizer must receive as voice_name.
		String[] names = v.getResources().getStringArray(R.array.preference_entries_tts_role);
		String[] values = v.getResources().getStringArray(R.array.preference_values_tts_role);

		click(v.findViewById(R.id.myButton));
		ListView speakers = findListView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// Picks the second speaker from the list dialog that the speaker button opens.
		shadowOf(speakers).performItemClick(1);
		// Going by the parameters checked below, bar 2 sets speed (80), bar 1 sets volume (30) and
		// bar 3 sets pitch (65).
		slide(v, R.id.VoiceseekBar2, 80);
		slide(v, R.id.voiceseekBar1, 30);
		slide(v, R.id.VoiceseekBar3, 65);
		assertEquals(names[1], ((TextView) v.findViewById(R.id.myButton)).getText().toString());
		assertEquals("80", ((TextView) v.findViewById(R.id.voiceBar2)).getText().toString());

		// 再次打开设置: 选择保留
		VoiceSet again = launch(VoiceSet.class);
		// A fresh launch must restore the chosen speaker and the slider position from storage, not
		// from the first instance.
		assertEquals(names[1], ((TextView) again.findViewById(R.id.myButton)).getText().toString());
		assertEquals(80, ((SeekBar) again.findViewById(R.id.VoiceseekBar2)).getProgress());

		// 朗读时使用
		SpeechSynthesizer tts = synthesizerOf(new TextToSpeechUtil(v));
		assertEquals(values[1], tts.getParameter("voice_name"));
		assertEquals("80", tts.getParameter("speed"));
		assertEquals("30", tts.getParameter("volume"));
		assertEquals("65", tts.getParameter("pitch"));
	}

	@Test
	public void voiceSet_pushSwitches_readNeedsPush_andResetRestoresDefaults() throws Exception {
		VoiceSet v = launch(VoiceSet.class);
		// NjtSoftSet is the preferences file the screen writes, and mode 0 is MODE_PRIVATE.
		android.content.SharedPreferences p = v.getSharedPreferences("NjtSoftSet", 0);
		android.widget.CheckBox push = (android.widget.CheckBox) v.findViewById(R.id.push_notice_check);
		android.widget.CheckBox read = (android.widget.CheckBox) v.findViewById(R.id.read_notice_check);
		// 新安装: 接收通知, 不朗读 (与推送接收者的缺省相同)
		assertTrue(push.isChecked() && !read.isChecked());
		// Unchecking push also unchecks read, so reading aloud depends on push. Both values are
		// stored as the strings yes and no.
		read.setChecked(true);
		push.setChecked(false);
		assertFalse(read.isChecked());
		assertEquals("no", p.getString("isPush", null));
		assertEquals("no", p.getString("isRead", null));
		// The dependency also runs the other way: checking read turns push back on, and both are
		// stored as yes.
		read.setChecked(true);
		assertTrue(push.isChecked());
		assertEquals("yes", p.getString("isRead", null));
		assertEquals("yes", p.getString("isPush", null));

		// Speed and weather push are changed first so that reset has something to undo. It must
		// restore speed to 50 in storage and on the label, and weather push to yes.
		slide(v, R.id.VoiceseekBar2, 90);
		((android.widget.CheckBox) v.findViewById(R.id.checkbox_weatherPush)).setChecked(false);
		click(v.findViewById(R.id.reset_voice));
		assertEquals("50", p.getString("speed", null));
		assertEquals("yes", p.getString("isWeatherPush", null));
		assertEquals("50", ((TextView) v.findViewById(R.id.voiceBar2)).getText().toString());
	}

	// ---------- 检查更新与下载 ----------

	@Test
	public void update_fromAboutPage_offersNewVersion_andDownloadsApk() throws Exception {
		final AboutActivity a = launch(AboutActivity.class);
		// Clears the recorded dialogs so the poll below cannot match a dialog left by an earlier
		// test.
		ShadowAlertDialog.reset();
		click(a.findViewById(R.id.btnUpdate));
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("发现新版本")));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// The exact message names both the current version and the offered one.
		assertEquals("当前版本:1.0,发现新版本2.0请下载更新", shadowOf(offer).getMessage().toString());
		File apk = new File(Environment.getExternalStorageDirectory(), "njt.apk");
		// Any earlier download is deleted so the length check at the end proves this run wrote the
		// file.
		apk.delete();
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The install intent is started only after the download finishes, so its appearance marks
		// completion.
		assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent must point at the downloaded file's path. MyApp must also keep the
		// offered version name.
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		assertTrue(apk.length() > 0);
		assertEquals("2.0", ((com.cyvonia.njt.data.MyApp) app()).getNewVername());
	}

	@Test
	public void update_onHomeScreen_showsBanner_andUpdateServiceDownloads() throws Exception {
		Activity home = home(login(newUser("7"), "123456"));
		final View banner = home.findViewById(R.id.rlUpdateNotice);
		// The banner appears once the background update check finds a newer version.
		assertTrue(waitFor(() -> banner.getVisibility() == View.VISIBLE));
		click(home.findViewById(R.id.tvUpdateTitle));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(offer).getMessage().toString().contains("发现新版本2.0"));
		// Accepting hides the banner and starts UpdateService, which does the download instead of
		// the activity.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(100);
		assertEquals(View.GONE, banner.getVisibility());
		Intent started = nextStartedService(com.cyvonia.njt.service.UpdateService.class);
		assertNotNull(started);
		File apk = new File(Environment.getExternalStorageDirectory(), "njt.apk");
		apk.delete();
		Robolectric.buildService(com.cyvonia.njt.service.UpdateService.class, started).create().startCommand(0, 1);
		// The service starts the installer from the application context, so the application's
		// queue is read, not an activity's.
		assertTrue(waitFor(() -> {
			Intent i = shadowOf(app()).peekNextStartedActivity();
			return i != null && Intent.ACTION_VIEW.equals(i.getAction());
		}));
		assertTrue(apk.length() > 0);
	}

	// ---------- 资讯推送 ----------

	@Test
	public void newsPush_whenLoggedIn_notifiesOpensDetail_andReadsAloud() throws Exception {
		login(newUser("7"), "123456");
		// isRead is written straight into the preferences so that this push is also read aloud.
		app().getSharedPreferences("NjtSoftSet", 0).edit().putString("isRead", "yes").commit();
		String guid = UUID.randomUUID().toString();
		// push sends the broadcast the push library delivers for a custom message. The id in its
		// JSON extra is the guid that must appear in the detail URL.
		push("小麦一喷三防技术要点", "{\"id\":\"" + guid + "\"}");
		assertTrue(waitFor(() -> notificationTitled("农机通") != null));
		Notification n = notificationTitled("农机通");
		assertEquals("小麦一喷三防技术要点", n.extras.getString(Notification.EXTRA_TEXT));
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(NxwPushInfoDetailActivity.class.getName(), open.getComponent().getClassName());
		// The notification opens the detail screen, whose WebView URL carries code=101 and the
		// guid.
		Activity detail = launch(NxwPushInfoDetailActivity.class, open);
		assertEquals("http://www.news-portal.example/portal/portal!getNotice.action?code=101&guid=" + guid,
				shadowOf(findWebView(detail.getWindow().getDecorView())).getLastLoadedUrl());
		// Speech is checked on the latest shadow TextToSpeech instance, which may only be created
		// after the push is handled, so both conditions are polled together.
		assertTrue(waitFor(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null
				&& "小麦一喷三防技术要点".equals(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText())));
	}

	@Test
	public void newsPush_notLoggedIn_orReadOff_staysQuiet() throws Exception {
		// Before login the push must be ignored. settle gives the receiver time before the test
		// asserts that no notification exists.
		push("未登录时的资讯", "{\"id\":\"" + UUID.randomUUID() + "\"}");
		settle(300);
		assertEquals(null, notificationTitled("农机通"));

		login(newUser("7"), "123456");
		push("不朗读的资讯", "{\"id\":\"" + UUID.randomUUID() + "\"}");
		assertTrue(waitFor(() -> notificationTitled("农机通") != null));
		settle(300);
		// isRead is left at its default, so nothing may be spoken. That holds when no TextToSpeech
		// exists or when the existing one has spoken nothing.
		assertTrue(ShadowTextToSpeech.getLastTextToSpeechInstance() == null
				|| shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText() == null);

		// 关闭接收通知推送后: 不再提示
		VoiceSet v = launch(VoiceSet.class);
		((android.widget.CheckBox) v.findViewById(R.id.push_notice_check)).setChecked(false);
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Earlier notifications stay posted, so the current count is the baseline. A further push
		// must not raise it.
		int shown = shadowOf(nm).size();
		push("关闭推送后的资讯", "{\"id\":\"" + UUID.randomUUID() + "\"}");
		settle(300);
		assertEquals(shown, shadowOf(nm).size());
	}

	// ---------- 天气解析与服务的时刻 ----------

	@Test
	public void weatherParse_readsTheLastInfo_andWindAfterFullWidthColon() throws Exception {
		// The same day block is reused in both info elements, and the four later days share a
		// block whose fourth line holds the wind.
		String day = "<one>星期一\n5月6日 晴 转 多云\n28℃/16℃</one>";
		String rest = "";
		for (String d : new String[] { "two", "three", "four", "five" }) {
			rest += "<" + d + ">星期二\n5月7日 小雨\n20℃/12℃\n北风3级</" + d + ">";
		}
		// The document holds two info blocks. The first has a todayWeather with no wind field, and
		// the second uses full-width colons and semicolons, as in the wind field.
		String xml = "<infos><info><wheatherId>a</wheatherId><airQuality>优</airQuality><todayWeather>x；y：z</todayWeather>"
				+ day + rest + "</info><info><wheatherId>b</wheatherId><airQuality>良</airQuality>"
				+ "<todayWeather>气温：28℃；风向/风力：东北风2级；空气质量：良</todayWeather>" + day + rest + "</info></infos>";
		WeatherBean w = new GetWeatherNewTaskNew("河南", "郑州", app(), false)
				.doParse(new ByteArrayInputStream(xml.getBytes()));
		// The parser must keep the last info block, b. Its wind is the text after the full-width
		// colon of the wind field.
		assertEquals("b", w.getWheatherId());
		assertEquals("东北风2级", w.getOneWind());
		// The spaces around the middle word are dropped, so the first day's three sky words become
		// one string.
		assertEquals("晴转多云", w.getOneCloud());
		assertEquals("28℃/16℃", w.getOneCelsius());
		assertEquals("小雨", w.getFiveCloud());
		assertEquals("北风3级", w.getFiveWind());
	}

	@Test
	public void weatherParse_noInfo_orNotXml_givesNull() throws Exception {
		GetWeatherNewTaskNew t = new GetWeatherNewTaskNew("河南", "郑州", app(), false);
		// An infos element without any info, and input that is not XML at all, both give null
		// rather than an exception.
		assertEquals(null, t.doParse(new ByteArrayInputStream("<infos></infos>".getBytes())));
		assertEquals(null, t.doParse(new ByteArrayInputStream("暂无".getBytes())));
	}

	@Test
	public void weather_unknownCity_keepsLoadingView() throws Exception {
		WearthActivityNew a = launch(WearthActivityNew.class);
		simulateFix("火星省", "乌有市");
		// The city is unknown to the stub, so the loading layout must stay visible after waiting.
		// The city label still shows the fixed city, padded as elsewhere.
		settle(1500);
		assertEquals(View.VISIBLE, a.findViewById(R.id.load_Layout).getVisibility());
		assertEquals("   乌有市  ", ((TextView) a.findViewById(R.id.weatherOptBtn)).getText().toString());
	}

	@Test
	public void weatherService_alreadySentToday_doesNotLocateAgain() throws Exception {
		// 正当 7:00 或 19:00 (北京时间) 时服务照发: 等过这一分钟
		while (true) {
			// Minutes since midnight in GMT+8, where 7:00 is 420 and 19:00 is 1140. While the
			// current time is one of those minutes, the loop sleeps one second at a time.
			Calendar now = Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+08:00"));
			int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
			if (minute != 7 * 60 && minute != 19 * 60) {
				break;
			}
			Thread.sleep(1000);
		}
		// Stores the current day in the yyyyMMdd form of getDateDayTwo under sendTime, which marks
		// the notice as already sent.
		new com.cyvonia.njt.data.OptsharepreInterface(app()).putPres("sendTime", JqydDateUtil.getDateDayTwo(new Date()));
		Robolectric.buildService(WeatherService.class).create().startCommand(0, 1);
		simulateFix("河南省", "郑州市");
		settle(1000);
		// No notification may appear, yet the service must still have scheduled an alarm.
		assertEquals(null, notificationTitled("天气预报"));
		assertTrue(shadowOf((android.app.AlarmManager) app().getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm() != null);
	}

	// ---------- 日期工具 (天气服务、错误日志、天气请求所用的格式) ----------

	@Test
	public void dateFormats_usedByWeatherAndLogs() {
		Calendar c = Calendar.getInstance();
		// Calendar.set keeps the current milliseconds, which none of the formats below print.
		// Month constant MARCH is index 2.
		c.set(2024, Calendar.MARCH, 5, 7, 8, 9);
		Date d = c.getTime();
		assertEquals("20240305", JqydDateUtil.getDateDayTwo(d));
		assertEquals("2024-03-05", JqydDateUtil.getDateDayOne(d));
		assertEquals("2024-03-05 07:08:09", JqydDateUtil.getDateSecOne(d));
		assertEquals("07:08", JqydDateUtil.getHourMin(d));
		assertEquals("20240305", DateUtil.getTimeStamp(d, "yyyyMMdd"));
		// A null date must give the empty result instead of throwing.
		assertEquals("", DateUtil.getTimeStamp(null, "yyyyMMdd"));
	}

	@Test
	public void alarmTimes_todayAndTomorrowAtSetHour() {
		Calendar today = JqydDateUtil.getTodayHourMinCalendar(19, 0);
		// tomorrow at 7:00 minus today at 7:00 must be exactly 86,400,000 ms. The calendars are
		// also built with the seconds set to zero.
		Calendar tomorrow = JqydDateUtil.getTomorrowHourMinCalendar(7, 0);
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.DAY_OF_YEAR), today.get(Calendar.DAY_OF_YEAR));
		assertEquals(19, today.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, today.get(Calendar.SECOND));
		assertEquals(7, tomorrow.get(Calendar.HOUR_OF_DAY));
		assertEquals(24L * 3600 * 1000, tomorrow.getTimeInMillis() - JqydDateUtil.getTodayHourMinCalendar(7, 0).getTimeInMillis());
	}

	@Test
	public void parseDate_triesEachPattern_andRejectsNonsense() {
		Calendar c = Calendar.getInstance();
		// parseDate tries several patterns in turn: the slash form gives month index 2, and the
		// dash form with time gives minute 8.
		c.setTime(DateUtil.parseDate("2024/03/05"));
		assertEquals(2, c.get(Calendar.MONTH));
		c.setTime(DateUtil.parseDate("2024-03-05 07:08"));
		assertEquals(8, c.get(Calendar.MINUTE));
		// Month 13 must be rejected, so the parsing is not lenient. Blank input also gives null.
		assertEquals(null, DateUtil.parseDate("2024-13-45"));
		assertEquals(null, DateUtil.parseDate("  "));
		// Single-digit month and day are accepted. An end date that cannot be parsed makes the
		// check return false instead of throwing.
		assertTrue(DateUtil.isEndDateBeforeStartDate("2024-3-5", "2024-3-4"));
		assertFalse(DateUtil.isEndDateBeforeStartDate("2024-3-5", "2024112"));
	}

	// ---------- 辅助 ----------

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** 已启动的服务中, 下一个是 c 的那个 (前面的略过) */
	private static Intent nextStartedService(Class<?> c) {
		// Reading the queue removes intents, so starts of other services before the match are
		// discarded. The method returns null when the queue runs out.
		Intent i = shadowOf(app()).getNextStartedService();
		while (i != null && !c.getName().equals(i.getComponent().getClassName())) {
			i = shadowOf(app()).getNextStartedService();
		}
		return i;
	}

	/** 模拟一次定位, 带省市 (与定位 SDK 给出的地址一样) */
	private static void simulateFix(String province, String city) {
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		// Latitude and longitude are the same for every call, and only the extras tell the screens
		// which city the fix is for.
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(34.75);
		l.setLongitude(113.62);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		Bundle extras = new Bundle();
		extras.putString("province", province);
		extras.putString("city", city);
		extras.putString("citycode", "0371");
		extras.putString("desc", province + " " + city);
		l.setExtras(extras);
		shadowOf(lm).simulateLocation(l);
	}

	private static void push(String title, String extra) {
		// Delivered only to this app's package. The title doubles as the message body.
		Intent i = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		i.setPackage(app().getPackageName());
		i.putExtra(JPushInterface.EXTRA_TITLE, title);
		i.putExtra(JPushInterface.EXTRA_MESSAGE, title);
		i.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		app().sendBroadcast(i);
	}

	private static Notification notificationTitled(String title) {
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Returns the first posted notification whose EXTRA_TITLE equals the title, or null when
		// there is none.
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
				return n;
			}
		}
		return null;
	}

	/** 拖动滑块到 progress 并松手 */
	private static void slide(Activity a, int id, int progress) {
		SeekBar s = (SeekBar) a.findViewById(id);
		// The test fires the registered listener's start and stop tracking callbacks itself, the
		// way a drag would, around setProgress.
		SeekBar.OnSeekBarChangeListener l = shadowOf(s).getOnSeekBarChangeListener();
		l.onStartTrackingTouch(s);
		s.setProgress(progress);
		l.onStopTrackingTouch(s);
	}

	/** 打开主界面上标题为 titleRes 的标签页 (按该页的 intent 启动) */
	private static Activity tab(Activity main, int titleRes) {
		android.widget.TabHost h = ((android.app.TabActivity) main).getTabHost();
		// The tab spec is looked up by its tag, which is the localised title string. Its content
		// intent names the activity class that is loaded and launched; an unknown class fails the
		// test.
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(h).getSpecByTag(main.getString(titleRes)));
		Intent i = spec.getContentAsIntent();
		try {
			return launch(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static Activity home(Activity main) {
		return tab(main, R.string.tabBtnHome);
	}

	private static SpeechSynthesizer synthesizerOf(TextToSpeechUtil util) throws Exception {
		// getDeclaredField throws NoSuchFieldException if TextToSpeechUtil has no mTts field,
		// which fails the caller.
		Field f = TextToSpeechUtil.class.getDeclaredField("mTts");
		f.setAccessible(true);
		return (SpeechSynthesizer) f.get(util);
	}

	private static View viewWithText(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		// Fails with a message naming the text when no clickable view matches.
		assertNotNull("没有 " + text, v);
		return v;
	}

	/** 可点击的, 文字为 text 的视图 */
	private static View find(View v, String text) {
		// Searches depth-first with children in index order. Only TextViews that have a click
		// listener match, so plain labels with the same text are passed over.
		if (v instanceof TextView && v.hasOnClickListeners() && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View r = find(g.getChildAt(i), text);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	private static <T extends View> T findOf(View v, Class<T> c) {
		// Depth-first like find, but matches by type alone. The root itself can be the result, and
		// null comes back when nothing matches.
		if (c.isInstance(v)) {
			return c.cast(v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				T r = findOf(g.getChildAt(i), c);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	private static WebView findWebView(View v) {
		return findOf(v, WebView.class);
	}

	private static ListView findListView(View v) {
		return findOf(v, ListView.class);
	}
}
