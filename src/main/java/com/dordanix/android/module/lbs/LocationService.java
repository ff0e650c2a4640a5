/*
 * Runs a started, unbound service that performs timed location requests and hands every result to
 * the subclass's onReceive. onStartCommand takes a LocationTimerTask from the Intent. If it has
 * none, it rebuilds the schedule from the preference keys JGSJ, KSSJ, JSSJ and DWLX, which a start
 * with a task saves. It then replaces any running TimingLocating with one built from that
 * schedule. Each positive alarm runs LocationUtils.getLocData on a new looper thread with this
 * service as listener, and onReceiveLocInfo passes each result on to onReceive.
 */
package com.dordanix.android.module.lbs;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.dordanix.android.module.lbs.Interface.IAlarm;
import com.dordanix.android.module.lbs.Interface.ILocationListener;
import com.dordanix.android.module.lbs.bean.LocationInfo;
import com.dordanix.android.module.lbs.bean.LocationTimerTask;
import com.dordanix.android.module.lbs.util.JqydDateUtil;
import com.dordanix.android.module.lbs.util.Optsharepre_interface;
import com.dordanix.android.module.lbs.util.WriteFile;

import java.util.Date;

public abstract class LocationService extends Service implements ILocationListener {
	/**
	 * A null intent leaves this task as it was. In a fresh instance that value is null, so the
	 * stored keys are used instead.
	 */
	private LocationTimerTask task = null;
	private Optsharepre_interface share;
	private Context context;
	private long jgsj;
	private long startTime;
	private long endTime;
	private int locType;
	private TimingLocating tl;
	private WriteFile file;

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (tl != null) {
			tl.stop();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		share = new Optsharepre_interface(context);
		file = new WriteFile("LocationServiceLog"
				+ JqydDateUtil.getDateDayOne(new Date()));

		Log.e("lbs", "oncreate____locationService");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("lbs", "onstartcommand____locationService");
		// 判断Intent是否为空
		file.writeToFile("判断Intent是否为空::" + intent);
		if (intent != null) {
			// 将Intent传送的每一项还原
			task = (LocationTimerTask) intent.getSerializableExtra("task");
		}
		// 判断传送过来的Task，如果没有，使用本地存储
		if (task != null) {
			file.writeToFile("传送过来的task：：" + task.getStartTime());
			// The period is in minutes, as GetPlanTask stores JGSJ; only the timer gets milliseconds.
			jgsj = task.getPeriod();
			startTime = task.getStartTime();
			endTime = task.getEndTime();
			locType = task.getLocationWay();
			file.writeToFile("间隔时间：" + jgsj + "开始时间：" + startTime + "结束时间："
					+ endTime + "定位模式：" + locType);
			share.editPres("KSSJ", startTime + "");
			share.editPres("JSSJ", endTime + "");
			share.editPres("DWLX", locType + "");
			share.editPres("JGSJ",jgsj+"");
		} else {
			//将从本地读取的数据赋值
			jgsj = Long.parseLong(share.getDataFromPres("JGSJ"));
			startTime = Long.parseLong(share.getDataFromPres("KSSJ"));
			endTime = Long.parseLong(share.getDataFromPres("JSSJ"));
			locType = Integer.parseInt( share.getDataFromPres("DWLX"));
			file.writeToFile("使用本地存储的task：间隔时间："
					+ share.getDataFromPres("JGSJ") + "开始时间："
					+ share.getDataFromPres("KSSJ") + "结束时间："
					+ share.getDataFromPres("JSSJ") + "定位模式："
					+ share.getDataFromPres("DWLX")
					);
		}
		// Each start stops the previous TimingLocating before building a new one. onDestroy
		// stops the current one.
		if (tl != null) {
			tl.stop();
		}
		// The period in minutes is converted to milliseconds here. For example, 5 becomes 300000.
		tl = new TimingLocating(jgsj * 60000, startTime, endTime, this);
		// 注册时间检查监听
		tl.registerLintener(new IAlarm() {
			@Override
			public void isExecute(boolean flag) {
				file.writeToFile("是否可以定位：" + flag);
				if (flag) {
					// Each true alarm starts a new thread with its own looper. The result comes
					// back through onReceiveLocInfo.
					new Thread(){
						@Override
						public void run() {
							Looper.prepare();
							new LocationUtils(context).getLocData(locType,
									LocationService.this);
							Looper.loop();
						}
					}.start();
				}
			}
		});
		file.writeToFile("开始执行，定时任务");
		// 开始监听
		tl.start();

		// The restart behaviour is left to the Service default.
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onReceiveLocInfo(int type,LocationInfo bean) {
		Log.e("lbs", "super.onLoc");
		file.writeToFile("定位结果显示：" + bean.getSuccess());
		// The type from the location code is passed on as resultCode.
		onReceive(type,bean);
	}

	/**
	 * receive all message;
	 * @param resultCode
	 * @param info
	 */
	protected abstract void onReceive(int resultCode,LocationInfo info);

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service can only be started, not bound.
		return null;
	}
}
