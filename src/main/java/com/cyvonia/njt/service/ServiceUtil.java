package com.cyvonia.njt.service;

import android.content.Context;
import android.content.Intent;

import com.cyvonia.njt.db.WorkTaskNewsBeanDBHelper;
import com.cyvonia.njt.receiver.ShareMethod;
import com.dordanix.android.module.lbs.LocationClient;
import com.dordanix.android.module.lbs.bean.LocationTimerTask;
import com.dordanix.android.module.lbs.util.CheckState_interface;
import com.dordanix.android.module.lbs.util.JqydDateUtil;

public class ServiceUtil {
	/**
	 * 开启服务
	 */
	public static void startService(Context context) {
		ShareMethod systemInfo = new ShareMethod(context);

		boolean isServiceRunning = false;
		isServiceRunning = systemInfo
				.isServiceRunning("com.cyvonia.njt.service.UploadRecordSerice");
		WorkTaskNewsBeanDBHelper taskNewsBeanDBHelper = new WorkTaskNewsBeanDBHelper(
				context);
		CheckState_interface checkState = new CheckState_interface(context);
		// The record upload service is started only when task records are stored and a connection
		// is available.
		if (taskNewsBeanDBHelper.queryAll() != null
				&& taskNewsBeanDBHelper.queryAll().size() > 0
				&& checkState.checkConnection()) {
			Intent intent = new Intent(context, UploadRecordSerice.class);
			context.startService(intent);
		}
		//轨迹上传服务
		startUpLocService(context);
		//补传服务
		startRetransmissionService(context);
		//天气、锁屏开屏服务
		systemInfo.checkService();
	}
	/**
	 * 启动轨迹上传任务
	 * @param context
	 */
	public static void startUpLocService(Context context) {
		ShareMethod systemInfo = new ShareMethod(context);
		boolean isServiceRunning = false;
		isServiceRunning = systemInfo
				.isServiceRunning("com.cyvonia.njt.service.TimerUpLocationService");
		// Registers the timer task only when TimerUpLocationService is not running, so repeated
		// calls do not register it twice.
		if (!isServiceRunning) {
			// 启动gps服务和任务
			LocationClient locationClient = new LocationClient(context);
			
			// Location way 1 with period 5, covering the whole day from 00:00 to 23:59.
			LocationTimerTask locationTimerTask = new LocationTimerTask();
			locationTimerTask.setLocationWay(1);
			locationTimerTask.setStartTime(JqydDateUtil.timeToLong("00:00"));
			locationTimerTask.setPeriod(5);
			locationTimerTask.setEndTime(JqydDateUtil.timeToLong("23:59"));
			
			
			locationClient.regTimerTask(locationTimerTask, TimerUpLocationService.class);
		}
	}
	/**
	 * 开启补传服务
	 * @param context
	 */
	public static void startRetransmissionService(Context context) {
		ShareMethod systemInfo = new ShareMethod(context);
		//开启补传service
		boolean isServiceRunning = false;
		isServiceRunning = systemInfo
				.isServiceRunning("com.cyvonia.njt.service.RetransmissionService");
		// Starting a running service would call onStartCommand again and trigger an extra upload
		// pass; this check avoids that.
		if (!isServiceRunning) {
			Intent intent = new Intent(context, RetransmissionService.class);
			context.startService(intent);
		}
	}
}
