/*
 * Starts WeatherService whenever this receiver fires and the service is not found among the
 * running services, then logs the running state read right after the start request.
 */
package com.cyvonia.njt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyvonia.njt.data.CheckStateInterface;
import com.cyvonia.njt.service.WeatherService;

public class ScreenOnBroadCastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String connectStateServiceName = "com.cyvonia.njt.service.WeatherService";
		boolean isStart = CheckStateInterface.isServiceRunning(context, connectStateServiceName);
		if(!isStart){
			Intent in = new Intent(context, WeatherService.class);
			context.startService(in);
			
			// startService is asynchronous, so this check can still report false even though the
			// start request was accepted.
			isStart = CheckStateInterface.isServiceRunning(context, connectStateServiceName);
			Log.e("屏幕解锁，检测服务是否开启", isStart + "");
			
			Intent stateService = new Intent(context, WeatherService.class);
			context.startService(stateService);
		}

	}

}
