/*
 * Runs a daily weather push inside a 07:00–19:00 window. Each start arms a one-shot alarm that
 * restarts this service at the next window boundary. Unless a forecast was already sent today and
 * now is not exactly a boundary, or the user has turned weather push off, it asks the map library
 * for a location fix. The AMap location callback packs province, city and coordinates into a
 * Message for the handler. The handler stops location updates, runs the weather fetch task, and on
 * a usable result posts a notification that opens the weather screen and stores today's date as
 * the send time, which the next start checks.
 */
package com.cyvonia.njt.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.cyvonia.njt.data.CheckStateInterface;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.model.NameIDMap;
import com.cyvonia.njt.ui.WearthActivityNew;
import com.cyvonia.njt.ui.weather.GetWeatherNewTaskNew;
import com.cyvonia.njt.ui.weather.WeatherBean;
import com.cyvonia.njt.util.AMapUtil;
import com.cyvonia.njt.util.UIUtil;
import com.dordanix.android.module.lbs.util.JqydDateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

public class WeatherService extends Service implements AMapLocationListener {

	private final static String TAG = "WEATHER_SERVICE";

	private OptsharepreInterface sharePre;

	private AlarmManager upAlarm;// 定时器
	/**
	 * Built by setRunTime, which onStartCommand calls before handing it to the alarm.
	 */
	private PendingIntent upPi;

	private StringBuffer sBuffer;

	private boolean flag = false;

	/**
	 * Window bounds as minutes of the day: 7*60+0=420 and 19*60+0=1140; nothing shown changes
	 * them.
	 */
	private int startHour = 7;// 开始提醒时
	private int startMinute = 0;// 开始提醒分
	private int endHour = 19;// 结束提醒时
	private int endMinute = 0;// 结束提醒分
	private String city;

	/** 高德定位 */
	private LocationManagerProxy mAMapLocManager;
	/** 时区 */
	private TimeZone china = TimeZone.getTimeZone("GMT+08:00");
	/** 日期格式化 */
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
	private String cityId;
	private String province;

	/**
	 * 处理信息
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 1 is handled, and only onLocationChanged(AMapLocation) posts it.
			switch (msg.what) {
			case 1:
				/**高德地图*/
				disableMyLocation();
				province=msg.getData().getString("province");
				city =msg.getData().getString("city");
				msg.getData().getString("country");
				// Falls back to the city name so the fetch task is never given a null province.
				if(province==null){
					province=city;
				}
				if(!TextUtils.isEmpty(city)){
					disableMyLocation();
							
					// Drops the last character before the lookup, e.g. "郑州市" becomes "郑州"; the id
					// lands in cityId and the return value is ignored here.
					if(city.contains("市")){
						getCityIdByName(city.substring(0,city.length()-1));
					}
					Log.i("service", "-----WeatherService  通过位置获取天气信息---");
					double lat=msg.getData().getDouble("latitude");
					double lon=msg.getData().getDouble("longitude");
					// When the fix had no extras bundle, no coordinates were put in, so getDouble
					// yields 0.0 and no fetch starts.
					if(lat!=0.0&&lon!=0.0){
						// The result comes back on the main thread once the fetch ends; on a
						// failure the bean is null, and the check below skips the notification.
						new GetWeatherNewTaskNew(province, city, WeatherService.this, false,
								new GetWeatherNewTaskNew.ReturnWeatherData() {
							@Override
							public void getWeatherData(WeatherBean weatherBean) {
								// The "暂无数据" placeholder temperature counts as no data, so nothing
								// is sent for it.
								if (weatherBean != null&& !"暂无数据"
										.equals(weatherBean.getOneCelsius())) {
									weatherBean.setProCity(province);
									weatherBean.setCity(city);
									sendWeather(weatherBean);
								}
							}
						}).execute();
						
					}
				}
			  break;
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("service", "-----WeatherService  oncreate----");
		upAlarm = (AlarmManager) getSystemService(ALARM_SERVICE);
		sharePre = new OptsharepreInterface(WeatherService.this);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i("service", "-----WeatherService  onStart----");
		super.onStart(intent, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("service", "-----WeatherService  onStartCommand----");
		setRunTime();
		TimeData timeData = getTimeData(startHour, startMinute, endHour,
				endMinute);
		// Type 0 is RTC_WAKEUP. Each start reuses the same PendingIntent, so this replaces any
		// earlier alarm and chains the next start.
		upAlarm.set(0, timeData.getJgsj(), upPi);

		//判断天气预报执行时间，以及当前时间
		//如果今天已发送过且当前不在提醒时刻，则不执行
		if (sharePre.getPres("sendTime").equals(
				JqydDateUtil.getDateDayTwo(new Date()))
				&& timeData.getTimeState() <= 2) {
			
		} else if ("yes".equals(getSharedPreferences("NjtSoftSet", MODE_PRIVATE).getString("isWeatherPush", "yes"))) {
			//关闭了接收天气推送时不定位、不发送
			enableMyLocation();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		Log.i("service", "-----WeatherService  onDestroy----");
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.i("service", "-----WeatherService  onUnbind----");
		return super.onUnbind(intent);

	}

	/**
	 * 设置定时器
	 */
	private void setRunTime() {
		// Request code 0 with no flags matches the same PendingIntent on every call, which lets
		// the alarm above overwrite rather than add.
		Intent upIntent = new Intent(this, WeatherService.class);
		upPi = PendingIntent.getService(this, 0, upIntent, 0);
	}

	/**
	 * 获取闹钟运行时间等信息
	 */
	private TimeData getTimeData(int startHour, int startMinute, int endHour,
			int endMinute) {
		// Example: at 12:30 in GMT+8, now is 750. With 420 and 1140 that is state 1, so the alarm
		// is set for today at 19:00.
		final int startMinuteTime = startHour * 60 + startMinute;
		final int endMinuteTime = endHour * 60 + endMinute;
		TimeData timeData = new TimeData();

		Calendar calendar = Calendar.getInstance(china);
		int nowMinuteTime = calendar.get(Calendar.HOUR_OF_DAY) * 60
				+ calendar.get(Calendar.MINUTE);

		long jgsj = 0;
		// The strict comparisons leave exact equality to the last two branches. Together the five
		// branches cover every minute, so jgsj is always replaced. At 06:00, 360<420 gives state 0
		// and today 07:00; at 20:00, 1200>1140 gives state 2 and tomorrow 07:00.
		if (nowMinuteTime < startMinuteTime) {
			timeData.setTimeState(0);
			jgsj = JqydDateUtil.getTodayHourMinCalendar(startHour, startMinute)
					.getTimeInMillis();
		} else if (nowMinuteTime > startMinuteTime
				&& nowMinuteTime < endMinuteTime) {
			timeData.setTimeState(1);
			jgsj = JqydDateUtil.getTodayHourMinCalendar(endHour, endMinute)
					.getTimeInMillis();
		} else if (nowMinuteTime > endMinuteTime) {
			timeData.setTimeState(2);
			jgsj = JqydDateUtil.getTomorrowHourMinCalendar(startHour,
					startMinute).getTimeInMillis();
		} else if (nowMinuteTime == startMinuteTime) {
			timeData.setTimeState(3);
			jgsj = JqydDateUtil.getTodayHourMinCalendar(endHour, endMinute)
					.getTimeInMillis();
		} else if (nowMinuteTime == endMinuteTime) {
			timeData.setTimeState(4);
			jgsj = JqydDateUtil.getTomorrowHourMinCalendar(startHour,
					startMinute).getTimeInMillis();
		}

		timeData.setJgsj(jgsj);
		return timeData;
	}

	private class TimeData {
		private int timeState;// 此时是闹钟的哪个时段 0闹钟开始提醒之前，1闹钟开始提醒之后结束提醒之前，2已过闹钟结束提醒，3正好开始提醒，4正好结束提醒
		/**
		 * Absolute trigger time in epoch milliseconds taken from the calendar, not a delay.
		 */
		private long jgsj;// 多少毫秒

		public int getTimeState() {
			return timeState;
		}

		public void setTimeState(int timeState) {
			this.timeState = timeState;
		}

		public long getJgsj() {
			return jgsj;
		}

		public void setJgsj(long jgsj) {
			this.jgsj = jgsj;
		}
	}

	/**
	 * 定位后调用，把天气预报发到通知中
	 * 
	 * @param weatherBean
	 */
	private void sendWeather(WeatherBean weatherBean) {
		String dqwdstr = weatherBean.getOneCelsius();
		String dqtqstr = weatherBean.getOneCloud();
		String fsstr = weatherBean.getOneWind();
		// The body is temperature, sky condition and wind, each followed by "\r".
		sBuffer = new StringBuffer();
		sBuffer.append("");
		sBuffer.append(dqwdstr);
		sBuffer.append("\r");
		sBuffer.append(dqtqstr);
		sBuffer.append("\r");
		sBuffer.append(fsstr);
		sBuffer.append("\r");
		Intent intent = new Intent(WeatherService.this, WearthActivityNew.class);
		intent.putExtra("flag", true);
		intent.putExtra("WeatherBean", weatherBean);
		// NEW_TASK is required to start an activity from a service context; CLEAR_TOP reuses an
		// open weather screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Log.i("service", "-----WeatherService  发送天气预报信息---");
		UIUtil.sendNotification(WeatherService.this, "天气预报",
				sBuffer.toString(), intent);

		// 修改状态首次启动时
		// 准确获取天气状况
		flag = true;
		// 将第一次发送天气预报时间保存
		sharePre.putPres("sendTime",
				JqydDateUtil.getDateDayTwo(new Date()));

	}
	/**
	 * 开启定位
	 */
	public void enableMyLocation() {
		// The manager is created lazily because disableMyLocation nulls it after destroying it.
		if (mAMapLocManager == null) {
			mAMapLocManager = LocationManagerProxy.getInstance(this);
		}
		
		CheckStateInterface checkstate = new CheckStateInterface(
				this);
		
		// Without a connection no request is made, so no fix, handler message or notification
		// follows this start.
		if(checkstate.checkConnection()){
			// 请求定位
			// 高德
			mAMapLocManager.requestLocationUpdates(
					"lbs", 5000, 1, this);
		}
		
	}
	/**
	 * Builds a fresh NameIDMap on each call and returns null for a name it does not contain.
	 */
	private String getCityIdByName(String cityName) {
		NameIDMap mNameIDMap = new NameIDMap();
		Map<String, String> mapAllNameID = mNameIDMap.getMapAllNameID();
		cityId = mapAllNameID.get(cityName);
		return cityId;
	}

	/**
	 * 禁用定位
	 */
	public void disableMyLocation() {
		// Removing the listener before destroying the proxy stops further callbacks into this
		// service.
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
			mAMapLocManager.destory();
		}
		mAMapLocManager = null;
	}

	@Override
	public void onLocationChanged(Location location) {
		// The plain Android Location overloads only log; fixes are consumed through the
		// AMapLocation overload.
		Log.e(TAG, "高德定位 " +  location);
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.e(TAG, "高德定位 " +  provider);
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.e(TAG, "高德定位 " +  provider);
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		Log.e(TAG, "高德定位 " +  provider);
		
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// A null location posts nothing, so the handler is never run for it.
		Message msg = new Message();
		if (location != null) {
			Log.i("service", "-----WeatherService  定位获取到位置onLocationChanged---");
			Double geoLat = location.getLatitude();
			Double geoLng = location.getLongitude();
			StringBuffer sb = new StringBuffer();
			Bundle locBundle = location.getExtras();
			// Coordinates, place names and saved preferences come only from a fix with extras.
			// Without extras an empty-data message is still posted, and the handler ignores it
			// because city is empty.
			if (locBundle != null) {
				String cityCode = locBundle.getString("citycode");
				String desc = locBundle.getString("desc");
				sb.append("定位方式:").append(location.getProvider());
				sb.append("\n精    度    :").append(location.getAccuracy() + "米");
				sb.append("\n定位时间:").append(AMapUtil.convertToTime(location.getTime()));
				sb.append("\n城市编码:").append(cityCode);
				sb.append("\n位置描述:").append(desc);
				sb.append("\n省:").append(location.getProvince());
				sb.append("\n市：").append(location.getCity());
				sb.append("\n区(县)：").append(location.getDistrict());
				sb.append("\n城市编码：").append(location.getCityCode());
				sb.append("\n区域编码：").append(location.getAdCode());
				

				// Keys here must match the getDouble and getString keys read in the handler.
				msg.getData().putDouble("latitude", geoLat);
				msg.getData().putDouble("longitude", geoLng);
				msg.getData().putString("desc", desc);
				msg.getData().putLong("time", location.getTime());
				msg.getData().putDouble("radius", location.getAccuracy());
				msg.getData().putString("city", location.getCity());
				msg.getData().putString("country", location.getDistrict());
				msg.getData().putString("province", location.getProvince());
				msg.getData().putString("provider", location.getProvider());

				// The last coordinates are kept as strings in the shared preference store.
				sharePre.putPres("PREFERENCE_KEY_LATITUDE",
						geoLat + "");
				sharePre.putPres("PREFERENCE_KEY_LONGITUDE",
						geoLng + "");
			}else{
				sb.append("定位失败，默认位置为郑州，请自行调整");
			}
			msg.obj=sb.toString();
			msg.what = 1;
			// sendMessage queues the work onto the handler's thread instead of running it inside
			// the location callback.
			if (handler != null) {
				handler.sendMessage(msg);
			}
		} else {
			System.out.println("位置是空的");
		}
	}
}
