package com.cyvonia.njt.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.register.city.UplocationUtil;
import com.dordanix.android.module.lbs.LocationService;
import com.dordanix.android.module.lbs.bean.LocationInfo;
import com.dordanix.android.module.lbs.util.JqydDateUtil;
import com.dordanix.android.module.lbs.util.Optsharepre_interface;

/**
 * 定时上传位置的服务类
 */
public class TimerUpLocationService extends LocationService {
	private Context context = this;
	private String TAG = getClass().getName();

	private MyApp application;
	private OptsharepreInterface sharePre;
	private Optsharepre_interface share;

	private UplocationUtil uplocationUtil;

	@Override
	public void onCreate() {
		application = (MyApp) getApplication();
		sharePre = new OptsharepreInterface(context);
		share = new Optsharepre_interface(context);
		uplocationUtil = new UplocationUtil(context);
		// Helpers are created before super.onCreate(), so they exist before the base service
		// starts.
		super.onCreate();
	}

	/**
	 * Default preferences: the whole day from 00:00 to 24:00, and the interval stored in
	 * milliseconds, 5 * 60 * 1000 = 300000.
	 */
	private void initData() {
		String beginTime1 = String.valueOf(JqydDateUtil.timeToLong("00:00"));
		String endTime1 = String.valueOf(JqydDateUtil.timeToLong("24:00"));
		// 开始时间
		share.editPres("KSSJ", beginTime1);
		// 结束时间
		share.editPres("JSSJ", endTime1);
		// 间隔默认 5分钟
		share.editPres("JGSJ", String.valueOf(5 * 60 * 1000));
		// 默认定时上传
		share.editPres("DWLX", "1");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e(TAG, TAG + "启动");
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 收到定位结果后上传位置
	 */
	@Override
	protected void onReceive(int locType,LocationInfo payload) {
		Log.e(TAG, "获取到位置"+payload.toString());
		
		// Each received fix is prepared and then uploaded by its own Uptask.
		new Uptask(context, uplocationUtil.prepareData(payload)).execute();
	}

}
