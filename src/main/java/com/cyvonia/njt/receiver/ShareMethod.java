/*
 * Checks whether certain services are running and starts any that are missing. isServiceRunning
 * compares a class name against the running services reported by ActivityManager, and checkService
 * calls it once for each service name before deciding whether to start that service. The
 * constructor also prepares a date-named WriteFile log target and the TelephonyManager.
 */
package com.cyvonia.njt.receiver;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cyvonia.njt.service.WeatherService;
import com.dordanix.android.module.lbs.util.WriteFile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Date;

public class ShareMethod {
	
	private Context context;
	private WriteFile writeFile;
	
	private TelephonyManager tm;
	
	private String log;
	
	@SuppressLint("SimpleDateFormat")
	public ShareMethod(Context context) {
		this.context = context;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		// The log name ends with the current date in yyyy-MM-dd format.
		writeFile = new WriteFile("wl_记录应用管家操作日志："+dateFormat.format(date));
		tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	/**
	 * 对服务的开启情况进行监测
	 */
	public void checkService(){
		String lxsbService = "com.cyvonia.njt.service.WeatherService";
		String screenService = "com.cyvonia.njt.receiver.ScreenService";
		String connectStateServiceName = "com.cyvonia.njt.service.WeatherService";
		
		// log is cleared on each check and afterwards holds only the last status message.
		log = "";
		if(!isServiceRunning(lxsbService)){
			Log.i("CHECK","启动连续上报Service");
			Intent stateService = new Intent(context, WeatherService.class);
			context.startService(stateService);
		}else{
			Log.i("CHECK","连续上报Service已经启动");
		}
		
		// Service name that is looked up here and the ScreenService class that is started.
		if(!isServiceRunning(screenService)){
			log = "启动锁屏开屏Service";
			Log.i("CHECK", log);
			Intent intent = new Intent(context, ScreenService.class);
			context.startService(intent);
		}else{
			log = "锁屏开屏Service已经启动";
			Log.i("CHECK", log);
		}
		
		if(!isServiceRunning(connectStateServiceName)){
			log = ",启动网络监控Service";
			Log.e("CHECK", log);
			Intent intent = new Intent(context, WeatherService.class);
			context.startService(intent);
		}else{
			log = "网络监控Service已经启动";
			Log.i("CHECK", log);
		}
	}
	// 判断service是否开启
	public boolean isServiceRunning(String pac_act) {
		boolean flag = false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The list is capped at 30 entries, so a running service beyond that limit is reported as
		// not running; on newer Android versions only the app's own services are returned.
		List<ActivityManager.RunningServiceInfo> runningService = am.getRunningServices(30);
		for (int i = 0; i < runningService.size(); i++) {
			// The loop does not stop at the first match; any match sets flag to true.
			if (runningService.get(i).service.getClassName().toString().equals(pac_act)) {
				flag = true;
			}
		}
		return flag;
	}
}
