/*
 * Tests the location module's timed-report rules and the settings it keeps. This covers
 * JqydDateUtil's turn arithmetic, how TimerUpLocationService stores a LocationTimerTask and reuses
 * it on restart, the alarms TimingLocating sets, and the preference file read by both
 * Optsharepre_interface and OptsharepreInterface. The rules work on local clock minutes, so
 * @Before sets the default time zone so that the current instant is local noon, and @After
 * restores it. Without that, windows such as 00:00–23:59 or 'one hour from now' could cross
 * midnight. Alarms are read from the application's shadow AlarmManager. Two more tests cover the
 * reverse-geocoded address and the XML document helper.
 */
package com.cyvonia.njt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.service.TimerUpLocationService;
import com.dordanix.android.module.lbs.TimingLocating;
import com.dordanix.android.module.lbs.bean.GeocodeInfo;
import com.dordanix.android.module.lbs.bean.LocationTimerTask;
import com.dordanix.android.module.lbs.util.JqydDateUtil;
import com.dordanix.android.module.lbs.util.Optsharepre_interface;
import com.lorleno.core.utils.xml.IXMLDocument;
import com.lorleno.core.utils.xml.impl.XMLFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** 定位模块 (com.dordanix.android.module.lbs) 的定时上报规则与其存储的设置. */
public class LocationModuleTest extends AppTestBase {

	/**
	 * One minute in milliseconds.
	 */
	private static final long MINUTE = 60000;

	/**
	 * The default zone saved before each test, so restoreZone can put it back for later tests in
	 * the JVM.
	 */
	private TimeZone zone;

	/** 时段规则按本地钟点算: 把默认时区定在此刻为当地正午的时区, 使结果不随运行时刻变. */
	@Before
	public void noonHere() {
		zone = TimeZone.getDefault();
		// Minutes since UTC midnight, from 0 to 1439. For example, at 09:15 UTC this is 555.
		long minuteOfDay = System.currentTimeMillis() / MINUTE % (24 * 60);
		// An offset of (720 - minuteOfDay) minutes makes local time noon: 09:15 UTC plus 165
		// minutes is 12:00. The offset stays between -719 and +720 minutes.
		TimeZone.setDefault(new SimpleTimeZone((int) ((12 * 60 - minuteOfDay) * MINUTE), "noon"));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void outOfPeriod_reportsOncePerTurn() {
		// now is the current time as the int that outOfPeriod compares against. The cases below
		// shift it by 10 and by 24*60.
		int now = JqydDateUtil.longToIntForHisUpTime(System.currentTimeMillis());
		// 间隔无效或上次时间在将来: 立即上报
		assertEquals(0, JqydDateUtil.outOfPeriod(0, 0, now));
		assertEquals(0, JqydDateUtil.outOfPeriod(0, 60, now + 10));
		// 本轮已报过: 等下一轮
		assertEquals(-1, JqydDateUtil.outOfPeriod(0, 24 * 60, now));
		// 上一轮报的: 本轮再报
		assertEquals(1, JqydDateUtil.outOfPeriod(0, 24 * 60, now - 24 * 60));
		// "08:30" 是当天第 510 分钟
		assertEquals(510, JqydDateUtil.longToIntForHisUpTime(JqydDateUtil.timeToLong("08:30")) % (24 * 60));
	}

	@Test
	public void nextTurnTime_isNextStartOfATurn() {
		long now = System.currentTimeMillis();
		// Turns start at minute 3 and repeat every 7 minutes. The next turn is the first minute m
		// at or after now with (m - 3) % 7 == 0.
		Calendar next = JqydDateUtil.getNextTurnTime(3, 7);
		int minute = next.get(Calendar.HOUR_OF_DAY) * 60 + next.get(Calendar.MINUTE);
		assertTrue(next.getTimeInMillis() > now - MINUTE);
		assertTrue(next.getTimeInMillis() <= now + 7 * MINUTE);
		// With the clock near 12:00 (minute 720), turns fall at 717 and 724, so 12:04 is expected.
		assertEquals(0, (minute - 3) % 7);

		// 开始时间还没到: 就是今天的开始时间
		Calendar c = Calendar.getInstance();
		// The start is 90 minutes from now. At noon that is minute 810 (13:30), still today, so
		// the first turn is the start time itself.
		int later = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE) + 90;
		Calendar first = JqydDateUtil.getNextTurnTime(later, 30);
		assertEquals(c.get(Calendar.DAY_OF_YEAR), first.get(Calendar.DAY_OF_YEAR));
		assertEquals(later, first.get(Calendar.HOUR_OF_DAY) * 60 + first.get(Calendar.MINUTE));
	}

	@Test
	public void locationService_storesTask_andRestartWithoutTaskUsesStoredOne() {
		Context app = RuntimeEnvironment.getApplication();
		LocationTimerTask task = new LocationTimerTask();
		// A full-day window with period 5 and location way 4, sent to the service as the 'task'
		// extra.
		task.setStartTime(JqydDateUtil.timeToLong("00:00"));
		task.setEndTime(JqydDateUtil.timeToLong("23:59"));
		task.setPeriod(5);
		task.setLocationWay(4);
		Robolectric.buildService(TimerUpLocationService.class, new Intent(app, TimerUpLocationService.class).putExtra("task", task))
				.create().startCommand(0, 1);
		Optsharepre_interface share = new Optsharepre_interface(app);
		// Each task field is stored as a string under its own key.
		assertEquals("5", share.getDataFromPres("JGSJ"));
		assertEquals(String.valueOf(task.getStartTime()), share.getDataFromPres("KSSJ"));
		assertEquals(String.valueOf(task.getEndTime()), share.getDataFromPres("JSSJ"));
		assertEquals("4", share.getDataFromPres("DWLX"));
		// 第一次没有上报记录: 立即上报, 记下上报时间
		assertTrue(Math.abs(Long.parseLong(share.getDataFromPres("hisSbTime")) - System.currentTimeMillis()) < MINUTE);

		// 上报计划到达: GetPlanTask 存下间隔 12 (分钟)
		share.editPres("JGSJ", "12");
		// 系统重启服务 (intent 为空): 用存下的任务, 本轮已报过, 闹钟定在下一轮
		Robolectric.buildService(TimerUpLocationService.class, (Intent) null).create().startCommand(0, 2);
		// A restart with a null intent must leave exactly one alarm.
		List<ShadowAlarmManager.ScheduledAlarm> list = alarms();
		assertEquals(1, list.size());
		// The trigger follows the stored JGSJ value 12, not the task's 5. It is counted in turns
		// from minute 0, the 00:00 start.
		assertEquals(JqydDateUtil.getNextTurnTime(0, 12).getTimeInMillis(), list.get(0).getTriggerAtMs());
		// The alarm's PendingIntent must target this service, so the alarm starts it again.
		assertEquals(TimerUpLocationService.class.getName(),
				shadowOf(list.get(0).operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void timingLocating_alarmsFollowTheWindow() {
		// The created service serves as the Context for each TimingLocating.
		Service service = Robolectric.buildService(TimerUpLocationService.class).create().get();
		final List<Boolean> told = new ArrayList<Boolean>();
		Calendar c = Calendar.getInstance();
		// Local minute of the day, near 720 because of the zone set in @Before.
		int clock = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);

		// 时段已过: 不设闹钟
		TimingLocating past = new TimingLocating(10 * MINUTE, JqydDateUtil.timeToLong("00:01"),
				JqydDateUtil.timeToLong("00:02"), service);
		past.registerLintener(f -> told.add(f));
		past.start();
		assertTrue(alarms().isEmpty());
		// The passed window leaves hisSbTime at '0', the value for never reported.
		assertEquals("0", new Optsharepre_interface(service).getDataFromPres("hisSbTime"));

		// 时段未到: 闹钟定在开始时刻
		String start = String.format("%02d:%02d", (clock + 60) / 60, (clock + 60) % 60);
		TimingLocating early = new TimingLocating(10 * MINUTE, JqydDateUtil.timeToLong(start),
				JqydDateUtil.timeToLong("23:59"), service);
		early.start();
		long startAt = JqydDateUtil.getTodayHourMinCalendar((clock + 60) / 60, (clock + 60) % 60).getTimeInMillis();
		assertEquals(1, alarms().size());
		// The alarm may differ from today's start time by less than a minute.
		assertTrue(Math.abs(alarms().get(0).getTriggerAtMs() - startAt) < MINUTE);

		// 时段内, 从未上报 (hisSbTime 为 "0"): 立即上报, 间隔后再来
		told.clear();
		// The window runs from just after 00:00 to 23:59, so the current time is inside it.
		TimingLocating now = new TimingLocating(10 * MINUTE, JqydDateUtil.timeToLong("00:00") + 1,
				JqydDateUtil.timeToLong("23:59"), service);
		now.registerLintener(f -> told.add(f));
		long t = System.currentTimeMillis();
		now.start();
		assertEquals(1, alarms().size());
		assertEquals(AlarmManager.RTC_WAKEUP, alarms().get(0).getType());
		// After reporting at once, the next alarm is one period (10 minutes) after t, within 1 s.
		assertTrue(Math.abs(alarms().get(0).getTriggerAtMs() - (t + 10 * MINUTE)) < 1000);
		assertEquals(1, told.size());
		// The listener was called exactly once, with true.
		assertTrue(told.get(0));

		// 停止: 取消闹钟
		now.stop();
		// stop() cancels the alarm, leaving none scheduled.
		assertTrue(alarms().isEmpty());
	}

	@Test
	public void settings_defaultsAndSharedFileWithApp() {
		Context app = RuntimeEnvironment.getApplication();
		Optsharepre_interface share = new Optsharepre_interface(app);
		// 未上报过为 "0", 其他未存的为空
		assertEquals("0", share.getDataFromPres("hisSbTime"));
		// Unset keys read as an empty string, except hisSbTime, which reads '0'.
		assertEquals("", share.getDataFromPres("JGSJ"));
		share.editPres("SBSJ", "6:30");
		// A value written through Optsharepre_interface is read back through OptsharepreInterface,
		// so both classes use the same preference file.
		assertEquals("6:30", new OptsharepreInterface(app).getPres("SBSJ"));
	}

	private static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// Alarms set by any component through the application's AlarmManager.
		return shadowOf(am).getScheduledAlarms();
	}

	/** GPS 定位的地址: 逆地理编码的 XML 经 XMLFactory/XMLNode 读出省市县 */
	@Test
	public void gpsFix_addressReadFromGeocoderXml() {
		// Longitude comes first, since 113.66 is outside the latitude range.
		GeocodeInfo g = new GeocodeInfo(113.66, 34.80);
		assertEquals("河南省", g.getProvince());
		assertEquals("郑州市", g.getCity());
		// At this position getCountry returns the district.
		assertEquals("金水区", g.getCountry());
	}

	/** 已解析的文档上新建根节点: 得到只有这个根的新文档 */
	@Test
	public void xmlDocument_createRootNodeStartsANewDocument() {
		IXMLDocument doc = XMLFactory.getByText("<a><b/></a>");
		// createRootNode on a parsed document replaces the old root a, and d is added under the
		// new root c.
		doc.createRootNode("c").addNode("d");
		assertEquals("c", doc.getRootNode().getNodeName());
		assertEquals("d", doc.getRootNode().getChilds().get(0).getNodeName());
	}
}
