package com.cyvonia.njt.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.cyvonia.njt.register.city.UplocationUtil;
import com.dordanix.android.module.lbs.LocationService;
import com.dordanix.android.module.lbs.bean.LocationInfo;

public class UpLocationService extends LocationService {
	private final String TAG = getClass().getName();
	private Context context = this;
	private UplocationUtil uplocationUtil;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Created in onStartCommand rather than onCreate, so onReceive depends on a start command
		// having arrived first.
		uplocationUtil=new UplocationUtil(context);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected void onReceive(int locType, LocationInfo payload) {
		new Uptask(context, uplocationUtil.prepareData(payload)).execute();
	}
}
