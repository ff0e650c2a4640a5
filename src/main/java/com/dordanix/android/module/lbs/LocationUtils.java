package com.dordanix.android.module.lbs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;
import android.widget.Toast;

import com.dordanix.android.module.lbs.Interface.ILocationListener;
import com.dordanix.android.module.lbs.bean.GeocodeInfo;
import com.dordanix.android.module.lbs.bean.LocationInfo;
import com.dordanix.android.module.lbs.util.CheckState_interface;
import com.dordanix.android.module.lbs.util.JqydDateUtil;
import com.dordanix.android.module.lbs.util.Optsharepre_interface;
import com.dordanix.android.module.lbs.util.WriteFile;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 提供地位入口的工具类，外部只能调用此接口获取定位。
 */
public class LocationUtils{

	public static final String TAG="LOCUTILS";
	private   static final String SHARE_FILES = "LOCATION_FILES";
	private TelephonyManager tm;
	/**
	 * Static, so every new instance reassigns it. All instances, and the GPS thread given this
	 * handle, share the same "LOCATION_FILES" preferences.
	 */
	private  static SharedPreferences loationSharedFile;
	Context context;
	private Application myApp;
	private Optsharepre_interface share;
	public LocationUtils(Context context) {
		this.context=context;
		myApp=(Application) context.getApplicationContext();
		tm=(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		loationSharedFile=context.getSharedPreferences(SHARE_FILES,Context.MODE_PRIVATE);
		share = new Optsharepre_interface(context);
	}

	/**
	 * 判断经纬度是否合法。
	 * @param longitude
	 * @param latitude
	 * @return
	 */
	public boolean validateLonLat(String longitude,String latitude){
		boolean b = true;

		// Only null, empty, "0" and "0.0" are rejected. Any other text passes, including text that
		// is not a number.
		if(longitude == null || latitude == null || longitude.equals("0") || latitude.equals("0") || longitude.equals("0.0") || latitude.equals("0.0")
				||"".equals(longitude) || "".equals(latitude)){
			b = false;
		}
		return b;
	}


	private String log="";
	private WriteFile wf=new WriteFile("LOCUTILS"+JqydDateUtil.getDateDayOne(new Date()));
	/**
	 * 外部调用
	 * @param lintener
	 */
	public LocationInfo getBaiduLocationData(ILocationListener lintener,LocationInfo loc,Baidu_location baidu){ 
		Log.d("location","启动百度监听器，开始搜索位置……"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		wf.writeToFile("启动百度监听器，开始搜索位置……");
		if (baidu!=null && loc == null) {
			baidu.mLocationClient.start();
			baidu.mLocationClient.requestLocation();
			wf.writeToFile("baidu start……");
		}else{
			wf.writeToFile("baidu is null……");
		}
		String locInfo = "";
		for(int i=0;i<10;i++){
			Log.d("location","---------"+baidu);
			wf.writeToFile("baidu is start……"+(baidu!=null && baidu.mLocationClient.isStarted()));
				if(baidu!=null){
					try {
						Log.d("location","百度监听器已经注册并启动成功");
						wf.writeToFile("百度监听器已经注册并启动成功");
					if (loc!=null) {
						String bdTimeTemp = "";
						int CellIdTemp = 0;
						try {
							// The default "-1" means no earlier Baidu time. The stored value must
							// stay numeric because Long.parseLong reads it below, and a parse
							// failure lands in the outer catch.
							bdTimeTemp = loationSharedFile.getString("bdTimeTemp", "-1");
							CellIdTemp = loationSharedFile.getInt("cellId", 0);
						} catch (NumberFormatException e) {
							e.printStackTrace();
							Log.i(TAG,"获取历史时间出现异常");
						}
						int currCellId = getCellId();
						log = "《获取位置--百度定位》*******************"+"百度返回代码："+loc.getErrorcode()+",当前网络CellId："+currCellId
								+",上次获取网络CellId："+CellIdTemp+"，当前百度时间："+new SimpleDateFormat("yyyy-MM-dd-HH-mm").format(loc.getTime())
								+",上次百度时间："+bdTimeTemp+"，获取位置信息：经度："+loc.getLon()+",纬度："+loc.getLat()+",省："+loc.getProvince()
								+",市："+loc.getCity()+",县："+loc.getCountry()+",地址："+loc.getContent()+",type："+loc.getPosour();
						wf.writeToFile(log);

						// Accepted when the code is 161 or the coordinates pass the check, and the
						// fix time differs from the stored one. A repeated time is accepted only
						// if the cell id is also unchanged. Latitude goes first here, but the
						// check treats both arguments alike.
						if ((loc.getErrorcode()==161 || validateLonLat(loc.getLat()+"",loc.getLon()+""))
								&&  ((loc.getTime()	== Long.parseLong((bdTimeTemp)) && currCellId == CellIdTemp) || (loc.getTime()	!= Long.parseLong((bdTimeTemp))))){

							SharedPreferences.Editor editor = loationSharedFile.edit();
							// Stored as a decimal string so Long.parseLong can read it back on the
							// next call.
							editor.putString("bdTimeTemp", loc.getTime()+"");
							editor.putInt("cellId", currCellId);
							editor.commit();
					
							Log.i(TAG, "locinfo "+locInfo);
						}else {
							Log.i(TAG, "************获取位置失败**************");
						}
					}else{
						Log.i(TAG, "************获取位置失败**************");
					}
					}
					catch(Exception e){
						e.printStackTrace();
						wf.writeToFile("请求百度获取位置出现异常"+e.getMessage());
					}
				}
			
			if(loc!=null){
				Log.i(TAG, "获取到百度位置，跳出循环");
				// Success is set for any non-null loc, whether or not the check above accepted it.
				loc.setSuccess(1);
				break;
			}else{
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		//返回定位结果
		if(lintener!=null){
			// Called with code 1 even when loc is still null.
			lintener.onReceiveLocInfo(1, loc);
		}

		if(baidu!=null){
			baidu.stopListener();
		}
		return loc;
	}

	/**
	 * Returns 0 for network types not listed. It also returns 0 when the cell location is null or
	 * of the other kind, because the cast or the call then throws into the catch.
	 */
	public  int getCellId() {  
        int cid = 0;  
        
        int type = tm.getNetworkType();  
        try {  
            // GSM网络  
            if (type == TelephonyManager.NETWORK_TYPE_UMTS  
                    || type == TelephonyManager.NETWORK_TYPE_HSDPA  
                    || type == TelephonyManager.NETWORK_TYPE_HSUPA  
                    || type == TelephonyManager.NETWORK_TYPE_HSPA  
                    || type == TelephonyManager.NETWORK_TYPE_GPRS  
                    || type == TelephonyManager.NETWORK_TYPE_LTE  
                    || type == TelephonyManager.NETWORK_TYPE_EDGE) {  
                GsmCellLocation gcl = (GsmCellLocation) tm.getCellLocation();  
                cid = gcl.getCid();  
                // CDMA网络  
            } else if (type == TelephonyManager.NETWORK_TYPE_1xRTT  
                    || type == TelephonyManager.NETWORK_TYPE_CDMA  
                    || type == TelephonyManager.NETWORK_TYPE_EVDO_0  
                    || type == TelephonyManager.NETWORK_TYPE_EVDO_A  
                    || type == TelephonyManager.NETWORK_TYPE_EHRPD  
                    || type == TelephonyManager.NETWORK_TYPE_EVDO_B) {  
                CdmaCellLocation cdl = (CdmaCellLocation) tm  
                        .getCellLocation();  
                cid = cdl.getBaseStationId();  
            }  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return cid;  
    }

	/**
	 * GPS定位
	 *
	 * @param lintener
	 */
	public LocationInfo getGPSLocationData(LocationInfo loc, ILocationListener lintener){
		// loc and lintener must both be non-null. This waits on the calling thread for up to three
		// one-second polls of values the GPS thread writes into the shared preferences.
		String locInfo="";
		
		// 0 is treated as GPS off.
		int  gps_flag=new CheckState_interface(context).checkGpState();

		// 每秒检查一次GPS信息，最多检查3次。
		if (gps_flag!=0) {
			wf.writeToFile("GPS设备已打开，启动GPS线程");
			GpsThread gpsThread = new GpsThread(myApp,loationSharedFile);
			gpsThread.start();
			int k=0;
			while(k<3){
				// locInfo becomes "1" when no new fix is found, which still passes this test, so
				// all three rounds poll.
				if (locInfo.equals("") || locInfo.equals("1")) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					long timeTemp = 0L;
					try {
						timeTemp = loationSharedFile.getLong("gpsTimeTemp", -1L);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						Log.i(TAG,"获取历史时间出现异常");
						
					}
					int activeInt=loationSharedFile.getInt("active", -1);
					String laStr=loationSharedFile.getString("lat", "-1");
					String lonStr=loationSharedFile.getString("lon", "-1");
					long currT = loationSharedFile.getLong("time", 0);
					log = "《获取位置--卫星定位》*******************"+"当前时间："+currT+",上次时间："+timeTemp+"，获取位置信息：经度："
			+lonStr+",纬度："+laStr;
					wf.writeToFile("GPSlog："+currT+","+lonStr+","+laStr+",历史时间："+timeTemp+" isActive:"+activeInt+"\n");
					Log.i(TAG,currT+","+lonStr+","+laStr+",历史时间："+timeTemp);
					// A fix counts as new only when it is marked active and its time differs from
					// the last examined fix time.
					if (activeInt == 1 && currT != timeTemp) {
						//校验GPS下来的经纬度
						if(validateLonLat(lonStr, laStr)){
							try {
								// A parse failure here leaves loc partly updated and falls through
								// to record the fix time.
								loc.setLon(Double.valueOf(lonStr));
								share.editPres("lon", loc.getLon()+"");
								loc.setLat(Double.valueOf(laStr));
								share.editPres("lat", loc.getLat()+"");
								loc.setTime(currT);
								share.editPres("time", loc.getTime()+"");
								loc.setRadius(0);
								share.editPres("radius", "0");
								loc.setSuccess(1);
								share.editPres("success", "1");
								loc.setPosour(1);
								share.editPres("posour", "1");
								// 通过GPS获取位置后，获取经纬度对应的地址信息。
								loc.setGisInfo(new GeocodeInfo(loc.getLon(), loc.getLat()));

								// 	保存经纬度对应的地址信息
								share.editPres("province", loc.getGisInfo().getProvince());
								share.editPres("city", loc.getGisInfo().getCity());
								share.editPres("code", loc.getGisInfo().getCode());
								share.editPres("country", loc.getGisInfo().getCountry());
								share.editPres("poi", loc.getGisInfo().getPoi());
								share.editPres("content",loc.getGisInfo().getContent());
								share.editPres("xCross", loc.getGisInfo().getCross());
								share.editPres("xmlStr", loc.getGisInfo().getXmlStr());
								share.editPres("str1", loc.getGisInfo().getStr1());
								
								GeocodeInfo geo = new GeocodeInfo(loc.getLon(),loc.getLat());
								loc.setGisInfo(geo);
								// On success this reports code 2 and returns at once.
								// 已取得位置，停止GPS线程（否则它一直循环读取位置）
								gpsThread.stopGspListener();
								lintener.onReceiveLocInfo(2,loc);
								return loc;
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}

						// Reached only for invalid or unparsable coordinates. Recording the time
						// stops the same fix from being examined again.
						SharedPreferences.Editor editor = loationSharedFile.edit();
						editor.putLong("gpsTimeTemp", currT);
						editor.commit();

					} else {
						locInfo = "1";
					}
					Log.i(TAG,"GPSlog："+log);
					wf.writeToFile(log);
				}
				k++;
			}
			
			gpsThread.stopGspListener();
			// After three rounds without a valid fix, loc is reported with whatever success value
			// it already had.
			lintener.onReceiveLocInfo(2,loc);

		}else{
			// The device status fields are filled in and loc is reported to the listener.
			log = "GPS模块未打开，获取位置失败！";

			loc.setGpsStatus(0);
			share.editPres("gpsStatus", loc.getGpsStatus()+"");
			loc.setWlanStatus(new CheckState_interface(context).checkWiFi());
			share.editPres("wlanStatus", loc.getWlanStatus()+"");
			loc.setMobileNetworkStatus(new CheckState_interface(context).checkNet());
			share.editPres("mobileNetworkStatus", loc.getMobileNetworkStatus()+"");
			
			wf.writeToFile(log);
			lintener.onReceiveLocInfo(2,loc);
		}
		return loc;
		
	}

	/**
	 * 更新定位模式。
	 *
	 * @return true保存成功，false保存失败。
	 */
	public boolean updateDwMode(int dwMode) {
		SharedPreferences.Editor editor = loationSharedFile.edit();
		editor.putInt("DWMODE", dwMode);
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}
	/**
	 * Listener codes are 1 for a Baidu result, 2 for GPS and 0 for failure. Any type other than 1
	 * to 4 throws.
	 */
	public  void getLocData(int locType,final ILocationListener lintener){
		if (!(locType== 1|| locType== 2 || locType== 3 || locType== 4)) {
			throw new RuntimeException("定位类型只能传1,2,3,4，不能传其他值。");
		}

		switch (locType) {
		case 1:		//百度基站优先定位
			
			
			new Baidu_location(context, new ILocationListener() {
				
				@Override
				public void onReceiveLocInfo(int what, LocationInfo info) {
					if(info.getSuccess()==1){
						  lintener.onReceiveLocInfo(1, info);
					}else{
						
//						如果百度定位失败后，启动GPS线程开始定位。
						LocationUtils.this.getGPSLocationData(info, new ILocationListener() {
							@Override
							public void onReceiveLocInfo(int what, LocationInfo info) {
								if (info.getSuccess()==1) {
									lintener.onReceiveLocInfo(2, info);
								}else{
									lintener.onReceiveLocInfo(0, info);
								}
							}
						});
					}
				}
			});
			
			break;
			
		case 2:			//GPS定位优先定位
			LocationInfo bean=new LocationInfo();
			// Runs on the calling thread and can block it for about three seconds before falling
			// back to Baidu.
			getGPSLocationData(bean,new ILocationListener() {
				@Override
				public void onReceiveLocInfo(int what, LocationInfo info) {
					if(info.getSuccess()==1){
						lintener.onReceiveLocInfo(2, info);
					}else{
						//如果GPS定位失败后，启动百度定位开始定位。
						new Baidu_location(context, new ILocationListener() {
							@Override
							public void onReceiveLocInfo(int what, LocationInfo info) {
								if (info.getSuccess()==1) {
									lintener.onReceiveLocInfo(1, info);
								}else{
									lintener.onReceiveLocInfo(0, info);
								}
							}
						});
					}
				}
			});
			
			
			break;
			
		case 3:			//GPS定位(卫星定位)
			
			int  gps_flag=new CheckState_interface(context).checkGpState();
			if (gps_flag==0) {
				// Toast.makeText needs a thread with a Looper. No callback is made when GPS is
				// off.
				Toast.makeText(context, "请打开GPS", Toast.LENGTH_SHORT).show();
			}else{
				getGPSLocationData(new LocationInfo(),new ILocationListener() {

					@Override
					public void onReceiveLocInfo(int what, LocationInfo info) {
						if(info.getSuccess()==1){
							lintener.onReceiveLocInfo(2, info);
						}else{
							lintener.onReceiveLocInfo(0, info);
						}

					}
				});
			}
			
			
			break;
			
		case 4:			//百度基站定位
			
			
			new Baidu_location(context, new ILocationListener() {
				
				@Override
				public void onReceiveLocInfo(int what, LocationInfo info) {
					if(info.getSuccess()==1){
						  lintener.onReceiveLocInfo(1, info);
					}else{
						lintener.onReceiveLocInfo(0, info);
						
					}
				}
			});
			
			break;

		

		}
	}
}
