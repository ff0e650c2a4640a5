package com.cyvonia.njt.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.cyvonia.mobile.nigo.comeclose.bean.app.gps.UserPositionBean;
import com.cyvonia.mobile.nigo.comeclose.manager.app.IPositionManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.register.city.DataUserPositionBean;
import com.cyvonia.njt.register.city.UserPositionDBUtil;
import com.dordanix.android.module.lbs.util.JqydDateUtil;
import com.dordanix.android.module.lbs.util.Optsharepre_interface;
import com.dordanix.android.module.lbs.util.WriteFile;

import java.util.Date;
import java.util.List;

/**
 * 位置信息补传的service
 */
public class RetransmissionService extends Service {
	// 当前service的类路径名
	private final String TAG = getClass().getName();
	private Context context = this;

	private UserPositionDBUtil userPositionDBUtil;
	private OptsharepreInterface sharePre;
	private Optsharepre_interface share;
	private MyApp application = null;
	private int success = 0;
	private int fail = 0;

	private AlarmManager am;
	private PendingIntent pi;
	// 补传启动时间间隔
	private long timeIntervalUpData = 30 * 60 * 1000;

	private WriteFile writeFile = new WriteFile(TAG+JqydDateUtil.getDateDayOne(new Date())); 
 
	private boolean upIngflag=false;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		userPositionDBUtil = new UserPositionDBUtil(context);
		sharePre = new OptsharepreInterface(context);
		share = new Optsharepre_interface(context);
		application = (MyApp) getApplication();
		am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(this, RetransmissionService.class);
		// The same intent and request code 0 are used on every creation, so the alarm always
		// refers to a single pending intent for this service.
		pi = PendingIntent.getService(this, 0, intent, 0);
		// 定时重复启动本服务
		long wakeupTime = System.currentTimeMillis() + timeIntervalUpData;
		// RTC alarm that restarts the service every 30 minutes, first firing one interval after
		// creation; RTC does not wake a sleeping device.
		am.setRepeating(AlarmManager.RTC, wakeupTime, timeIntervalUpData, pi);
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start, including each alarm firing, runs one upload pass.
		upData();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 将本地保存的位置信息补传到服务器
	 */
	private void upData() {
		AsyncTask<Context, Void, UploadResult> task = new AsyncTask<Context, Void, UploadResult>() {
			private List<DataUserPositionBean> dataList;

			protected void onPostExecute(UploadResult result) {
				upIngflag = false;
				dataList=userPositionDBUtil.queryAllUserPosition();
				super.onPostExecute(result);
			};

			@Override
			protected UploadResult doInBackground(Context... params) {
				UploadResult ret = new UploadResult(RetransmissionService.this);
				ret.isSucess = false;
				try {
					// All stored positions are sent in one call and deleted only after add
					// returns, so a failed send keeps them for the next pass.
					dataList = userPositionDBUtil.queryAllUserPosition();
					ClientContext clientContext = application
							.getClientContext();
					try {
						IPositionManager position = clientContext
								.getManager(IPositionManager.class);
						if (dataList != null  
								&& dataList.size() > 0) {
							UserPositionBean[] beans = new UserPositionBean[dataList
									.size()];
							position.add(dataList.toArray(beans));
							// 上传成功后删除本地记录
							userPositionDBUtil.deleteUserPositionList(dataList);
							ret.isSucess = true;
						}
					} catch (Exception e1) {
						// 判断是否是重新登录，如果重新登录，则登录后继续操作
						if (e1.getMessage() == null
								|| e1.getMessage().contains("重新登录")) {
							// 匿名登录
							clientContext = ClientContext.getClientContext("http://www.service.example",
									"anonymous", "anonymous");
							// After a re-login message or an exception without a message, the
							// batch is retried once with an anonymous context; if that also fails,
							// the outer catch runs and the records stay stored.
							IPositionManager position = clientContext
									.getManager(IPositionManager.class);

							UserPositionBean[] beans = new UserPositionBean[dataList
									.size()];
							position.add(dataList.toArray(beans));
						userPositionDBUtil.deleteUserPositionList(dataList);
							ret.isSucess = true;
						}
						e1.printStackTrace();
					}
				} catch (Exception e) {
					ret.isSucess = false;
					e.printStackTrace();
				}
				return ret;
			}
		};
		task.execute(this);
	}
}
