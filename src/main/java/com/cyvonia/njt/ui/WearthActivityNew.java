/*
 * Shows a weather screen for one place: today's conditions, the four following days and a
 * background picture. The place comes from a WeatherBean passed in the launching intent, from a
 * location fix whose province and city are relayed through the handler, or from a city picked in a
 * second screen. The fix and the picked city both lead to getWeather, whose GetWeatherNewTaskNew
 * callback hands any non-null result to setUIData. The fields province, city and cityBean hold the
 * current place and are read by getWeather and the refresh button.
 */
package com.cyvonia.njt.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.CheckStateInterface;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.register.city.CityBean;
import com.cyvonia.njt.register.city.WeatherXzqhActivity;
import com.cyvonia.njt.ui.weather.GetWeatherNewTaskNew;
import com.cyvonia.njt.ui.weather.WeatherBean;
import com.cyvonia.njt.util.AMapUtil;
import com.cyvonia.njt.util.UIUtil;
import com.dordanix.android.module.lbs.util.WriteFile;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WearthActivityNew extends BaseActivity implements
		AMapLocationListener, View.OnClickListener {
	/**
	 * SimpleDateFormat pattern giving month, day and full weekday name, used for today's date and
	 * for each forecast row.
	 */
	public static final String YYYY_MM_DD_HH_MM = "MM月dd日 EEEE";
	/**
	 * True when the intent carries a ready WeatherBean, in which case no location lookup is
	 * started.
	 */
	private boolean flag;
	private TextView weatherTV, weatherDateTV, weatherCloudTV;
	private TextView weatherCelsiusTV, weatherTempterTV;
	private String city;
	private MyApp application;
	private String province;
	private WeatherBean weather;
	private SimpleDateFormat sdf = new SimpleDateFormat(YYYY_MM_DD_HH_MM);
	private Button optBtn, refreshBtn;
	private SharedPreferences weatherShare;
	private TextView oneDateTV, oneWeatherTV, twoDateTV, twoWeatherTV,
			threeDateTV, threeWeatherTV, fourDateTV, fourWeatherTV;
	private View weatherLayout, load_Layout, middlelayout;
	private static final String TAG = "WearthActivityNew";
	/**
	 * City returned by the picker; while it is null, refresh looks up weather by province and city
	 * instead of by its id.
	 */
	private CityBean cityBean;
	private WriteFile writeFile = new WriteFile(TAG);
	private LocationManagerProxy mAMapLocManager;
	private OptsharepreInterface sharePre;
	/**
	 * Built without a Looper argument, so messages run on the thread that creates the activity,
	 * which lets the location result touch views. Only what 5 is handled; the empty message 2 sent
	 * first by onLocationChanged falls through.
	 */
	private Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
					case 5:
						province = msg.getData().getString("province");
						city = msg.getData().getString("city");

						// A fix without a province still gets a usable first lookup argument by
						// reusing the city.
						if (province == null)
							province = city;
						// When the fix lacked extras the bundle is empty and city is null, so
						// nothing is fetched and location updates keep running.
						if (!TextUtils.isEmpty(city)) {
							optBtn.setText("   "
									+ (city == null ? "" : city) + "  ");
							// Stopping updates here means one successful fix triggers one lookup.
							disableMyLocation();
							getWeather(false, false);
							}

			}
			}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doinit();
	}

	private void doinit() {
		// initParam may start location updates before any view exists; this works because handler
		// messages are only processed after onCreate returns, while initUI depends on initWidgets
		// having set the layout first.
		initParam();
		initWidgets();
		initListeners();
		initUI();
	}

	private void initParam() {
		Intent in = getIntent();
		flag = in.getBooleanExtra("flag", false);
		if (flag) {
			weather = (WeatherBean) in.getSerializableExtra("WeatherBean");
		} else {
			enableMyLocation();
		}
		weatherShare = getSharedPreferences("weather", Context.MODE_PRIVATE);
		application = (MyApp) getApplication();
		sharePre=new OptsharepreInterface(this);
	}

	private void initWidgets() {
		setContentView(R.layout.wearth_show_activity_new);
		optBtn = (Button) findViewById(R.id.weatherOptBtn);
		refreshBtn = (Button) findViewById(R.id.weatherRefreshBtn);
		weatherLayout = findViewById(R.id.weatherLayout);
		load_Layout = findViewById(R.id.load_Layout);
		middlelayout = findViewById(R.id.middlelayout);

		weatherCelsiusTV = (TextView) findViewById(R.id.dqwd_wearth);
		weatherTempterTV = (TextView) findViewById(R.id.weatherTempterTV);
		weatherTV = (TextView) findViewById(R.id.dqtq_wearth);
		weatherCloudTV = (TextView) findViewById(R.id.sd_wearth);
		weatherDateTV = (TextView) findViewById(R.id.rq_wearth);
		oneDateTV = (TextView) findViewById(R.id.weatherOneDateTV);
		oneWeatherTV = (TextView) findViewById(R.id.weatherOneWeatherTV);
		twoDateTV = (TextView) findViewById(R.id.weatherTwoDateTV);
		twoWeatherTV = (TextView) findViewById(R.id.weatherTwoWeatherTV);
		threeDateTV = (TextView) findViewById(R.id.weatherThreeDateTV);
		threeWeatherTV = (TextView) findViewById(R.id.weatherThreeWeatherTV);
		fourDateTV = (TextView) findViewById(R.id.weatherFourDateTV);
		fourWeatherTV = (TextView) findViewById(R.id.weatherFourWeatherTV);
	}

	private void initListeners() {
		optBtn.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);
	}

	private void initUI() {
		if (application.getCity() != null
				&& !TextUtils.isEmpty(application.getCity())) {
			// Shows the app-wide city on the button until setUIData overwrites it with the city
			// field.
			optBtn.setText("   " + application.getCity() + "  ");
		}
		// weather is only assigned when flag is true, so this branch is the only place it is read.
		if (flag) {
			province = weather.getProCity();
			city = weather.getCity();
			setUIData(weather);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weatherOptBtn:// 选择区域
			Intent in = new Intent();
			in.setClass(WearthActivityNew.this, WeatherXzqhActivity.class);
			in.putExtra("weatherCity", cityBean);
			startActivityForResult(in, 1);
			break;
		case R.id.weatherRefreshBtn:// 刷新
			// Uses the picked city's id when one exists, otherwise the province and city from the
			// last fix or intent, and always shows the progress dialog.
			getWeather(cityBean != null, true);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the picker started in onClick; a cancelled pick leaves the
		// current place unchanged.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// 选择城市获取天气
			cityBean = (CityBean) data.getSerializableExtra("weatherCity");
			if (cityBean != null) {
				// province takes the city id here, while the fetch itself reads the id from
				// cityBean directly.
				province = cityBean.getCityId();
				city = cityBean.getCountyName();
				getWeather(true, true);
			}
		}
	}

	/**
	 * 激活定位
	 */
	public void enableMyLocation() {
		if (mAMapLocManager == null) {
			mAMapLocManager = LocationManagerProxy.getInstance(this);
		}
		CheckStateInterface checkStateInterface = new CheckStateInterface(this);
		// Without a connection no updates are requested, so no fix arrives and weather only loads
		// if the user picks a city.
		if (checkStateInterface.checkConnection()) {
			// The 5000 and 1 arguments are the time and distance thresholds between updates.
			mAMapLocManager.requestLocationUpdates("lbs", 5000, 1, this);
		}
	}

	/**
	 * 禁用定位接口
	 */
	public void disableMyLocation() {
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
			mAMapLocManager.destory();
		}
		// Nulling the manager makes a later enableMyLocation get a fresh instance after destory.
		mAMapLocManager = null;
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * Packs the fix into a what 5 message for the handler; the text built in sb goes only into
	 * msg.obj, which the handler does not read.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		handler.sendEmptyMessage(2);
		Message msg = new Message();
		if (location != null) {
			Double geoLat = location.getLatitude();
			Double geoLng = location.getLongitude();
			StringBuffer sb = new StringBuffer();
			Bundle locBundle = location.getExtras();
			if (locBundle != null) {
				String cityCode = locBundle.getString("citycode");
				String desc = locBundle.getString("desc");

				sb.append("定位方式:").append(location.getProvider());
				sb.append("\n精    度    :").append(location.getAccuracy())
						.append("米");
				sb.append("\n定位时间:").append(AMapUtil.convertToTime(location.getTime()));
				sb.append("\n城市编码:").append(cityCode);
				sb.append("\n位置描述:").append(desc);
				sb.append("\n省:").append(location.getProvince());
				sb.append("\n市：").append(location.getCity());
				sb.append("\n区(县)：").append(location.getDistrict());
				sb.append("\n城市编码：").append(location.getCityCode());
				sb.append("\n区域编码：").append(location.getAdCode());
				sb.append("\n详细经纬度" + geoLat + "-------" + geoLng);
				msg.getData().putDouble("latitude", geoLat);
				msg.getData().putDouble("longitude", geoLng);
				msg.getData().putString("desc", desc);
				msg.getData().putLong("time", location.getTime());
				msg.getData().putDouble("radius", location.getAccuracy());
				msg.getData().putString("city", location.getCity());
				msg.getData().putString("country", location.getDistrict());
				msg.getData().putString("province", location.getProvince());
				msg.getData().putString("provider", location.getProvider());
				// Coordinates are saved as decimal strings, e.g. 34.75 is stored as "34.75".
				sharePre.putPres(
						"PREFERENCE_KEY_LATITUDE", geoLat+"");
				sharePre.putPres(
						"PREFERENCE_KEY_LONGITUDE", geoLng+"");

			} else {
				sb.append("定位失败，默认位置为郑州，请自行调整");
			}
			msg.what = 5;
			msg.obj = sb.toString();

			if (handler != null) {
				handler.sendMessage(msg);
			}
		} else {
			// A null location sends no message, so no weather is fetched from it.
			System.out.println("位置是空的");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.e("WearthActivity:", "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops updates whenever the screen leaves the foreground; onResume does not restart them.
		disableMyLocation();
	}

	/**
	 * When isGetWeatherByTID is true, cityBean must be non-null because its id is read directly;
	 * otherwise the task receives province and city. Both tasks report back through showUI.
	 */
	private void getWeather(Boolean isGetWeatherByTID, Boolean showDilag) {
		if (isGetWeatherByTID) {
			new GetWeatherNewTaskNew(WearthActivityNew.this,
					showDilag,
					cityBean.getCityId(), 
					new GetWeatherNewTaskNew.ReturnWeatherData() {
						@Override
						public void getWeatherData(WeatherBean weather) {
							showUI(weather);
						}
					}).execute();
		} else {
			new GetWeatherNewTaskNew(province, city,
					this, 
					showDilag,
					new GetWeatherNewTaskNew.ReturnWeatherData() {
					@Override
					public void getWeatherData(WeatherBean weather) {
						showUI(weather);
					}
				})
				.execute();
		}
	}

	private void showUI(WeatherBean weather) {
		// A null result leaves the previous display untouched.
		if (weather != null) {
			setUIData(weather);
		}
	}

	private void setUIData(WeatherBean weather) {
		UIUtil.showView(weatherLayout);
		UIUtil.hideView(load_Layout);
		String oneCelsius = weather.getOneCelsius();

		// A range such as "25/18" puts "25" in the large field and "  /18" in the second; text
		// without a slash goes whole into the first field and the second keeps its old text.
		if (oneCelsius.contains("/")) {
			weatherCelsiusTV.setText(oneCelsius.split("/")[0]);
			weatherTempterTV.setText("  /" + oneCelsius.split("/")[1]);
		} else {
			weatherCelsiusTV.setText(oneCelsius);
		}
		optBtn.setText("   " + (city == null ? "" : city) + "  ");
		weatherTV.setText(weather.getOneCloud());
		weatherCloudTV.setText(weather.getOneWind());

		// One Calendar is advanced a day before each row, so the rows show today plus one to four,
		// paired with the bean's Two to Five fields.
		Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();
		String week = sdf.format(date);
		weatherDateTV.setText(week);

		// one
		calendar.add(Calendar.DAY_OF_YEAR, 1);

		date = calendar.getTime();
		oneDateTV.setText(sdf.format(date));
		oneWeatherTV.setText(weather.getTwoCloud() + " "
				+ weather.getTwoCelsius());
		// 两天后
		calendar.add(Calendar.DAY_OF_YEAR, 1);

		date = calendar.getTime();
		twoDateTV.setText(sdf.format(date));
		twoWeatherTV.setText(weather.getThreeCloud() + " "
				+ weather.getThreeCelsius());
		// 三天后
		calendar.add(Calendar.DAY_OF_YEAR, 1);

		date = calendar.getTime();
		threeDateTV.setText(sdf.format(date));
		threeWeatherTV.setText(weather.getFourCloud() + " "
				+ weather.getFourCelsius());
		// 四天后
		calendar.add(Calendar.DAY_OF_YEAR, 1);

		date = calendar.getTime();
		fourDateTV.setText(sdf.format(date));
		fourWeatherTV.setText(weather.getFiveCloud() + " "
				+ weather.getFiveCelsius());

		// The bean's weather id selects the background picture.
		weatherPic(weather.getWheatherId());
	}

	private void weatherPic(final String weatherPic) {
		// The picture is fetched off the main thread and set once it arrives.
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				// The weather id is placed into the picture path; the download runs here, off the
				// main thread.
				return getBitmap("http://cityphoto.example/cityphoto/2/"+weatherPic+".jpg");
			}

			@Override
			protected void onPostExecute(Bitmap bm) {
				// A failed download or an undecodable image falls back to the bundled tqyb
				// drawable.
				if(bm!=null){	
					BitmapDrawable drawable = new BitmapDrawable(getResources(),bm);
					
					if (drawable != null) {
						middlelayout.setBackgroundDrawable(drawable);
					} else {
						middlelayout.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.tqyb));
					}
					
					
				}else{
					middlelayout.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.tqyb));
				}
			}
		}.execute();

	}
	 /**
	  * Opens the URL, decodes the stream through an 8192-byte buffer and returns the bitmap, or
	  * null when any step throws or the data is not an image.
	  */
	 private Bitmap getBitmap(String url){
		 Bitmap bm = null;
		 try {
		  URL iconurl = new URL(url);
		  URLConnection conn = iconurl.openConnection();
		  conn.connect();
		  InputStream is = conn.getInputStream();
		  BufferedInputStream bis = new BufferedInputStream(is, 8192);
		  bm = BitmapFactory.decodeStream(bis);
		  bis.close();
		  is.close();
		 } catch (Exception e) {
		  e.printStackTrace();
		 }
		  
		 return bm;
		 }

}
