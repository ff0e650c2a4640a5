/*
 * Runs one location request per start command and hands the fix to Uptask for upload. GetPlanTask
 * runs alongside to refresh the plan. The callback builds the bean through UplocationUtil and
 * stamps the request identifier on it when present. It then stops the service for that start
 * request.
 */
package com.cyvonia.njt.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.cyvonia.mobile.nigo.comeclose.bean.app.gps.UserPositionBean;
import com.cyvonia.njt.register.city.UplocationUtil;
import com.dordanix.android.module.lbs.Interface.ILocationListener;
import com.dordanix.android.module.lbs.LocationClient;
import com.dordanix.android.module.lbs.bean.LocationInfo;

/**
 * 按推送要求立即定位一次并上报位置。
 * extra "type"：定位方式（1 百度优先，2、3、4 见 LocationUtils.getLocData，其他值按1）；
 * extra "random"：本次请求的标识，作为上报位置的guid，便于服务端对应请求。
 * 每次请求同时用 GetPlanTask 取回本账号的上报计划。
 */
public class UpPositionByTypeService extends Service {
	private static final String TAG = "UpPositionByTypeService";

	@Override
	public int onStartCommand(Intent intent, final int flags, final int startId) {
		final String random = intent == null ? null : intent.getStringExtra("random");
		String type = intent == null ? null : intent.getStringExtra("type");
		// A null or non-numeric type makes parseInt throw, so the value stays 1; an out-of-range
		// value such as "7" is reset to 1 below, while "3" passes through as 3.
		int locationWay = 1;
		try {
			locationWay = Integer.parseInt(type);
		} catch (Exception e) {
		}
		if (locationWay < 1 || locationWay > 4) {
			locationWay = 1;
		}
		Log.i(TAG, "按推送上报位置 random=" + random + " type=" + type);
		// 同时取回上报计划（上下班时间、间隔）
		new GetPlanTask(this).execute();
		new LocationClient(this).request(locationWay, new ILocationListener() {
			@Override
			public void onReceiveLocInfo(int code, LocationInfo info) {
				if (code != 0 && info != null) {
					UserPositionBean bean = new UplocationUtil(UpPositionByTypeService.this)
							.prepareData(info);
					if (!TextUtils.isEmpty(random)) {
						bean.setGuid(random);
					}
					new Uptask(UpPositionByTypeService.this, bean).execute();
				} else {
					Log.e(TAG, "定位失败，未上报");
				}
				// Runs on both callback paths and passes startId, so the service stops only once
				// the most recent start request has reached this point.
				stopSelf(startId);
			}
		});
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
