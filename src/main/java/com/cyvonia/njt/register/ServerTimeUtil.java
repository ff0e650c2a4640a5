/*
 * Returns a current time value by trying sources in order: a JSON endpoint, then SNTP, then a web
 * server's Date header, and finally the device clock. Each later source is tried only when the
 * ones before it left the value unset.
 */
package com.cyvonia.njt.register;

import android.content.Context;
import android.os.SystemClock;

import com.cyvonia.njt.data.HttpHelper;
import com.cyvonia.njt.util.SntpClient;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerTimeUtil {
	private String TAG= this.getClass().getName();
	private Context context;

	public ServerTimeUtil(Context context) {
		this.context = context;
	}

	public static long getServerTime(){
		long serverTime = 0;
		boolean fristFlag = true;
		SntpClient sntpClient = SntpClient.getInstance();
		List<BasicNameValuePair> queryParams = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair joinScheme = new BasicNameValuePair("getTime", "yes");
		queryParams.add(joinScheme);
		// 服务器时间为第一时间
		try {
			String stateJson = new HttpHelper().getEntity("http://api.time-service.example:9090/server_client/login!getServerTime.action",(List) queryParams);
			// A null, "-1" or "500" reply counts as failure, as do parse and I/O errors; each
			// clears fristFlag to start the fallbacks.
			if(stateJson == null || stateJson.equals("-1") || stateJson.equals("500")){
				fristFlag = false;
			}else{
				try {
					JSONObject json = new JSONObject(stateJson);
					serverTime = json.getLong("timeSec");
				} catch (JSONException e) {
					e.printStackTrace();
					fristFlag = false;
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			fristFlag = false;
		}
		if (!fristFlag) {
			if (sntpClient.requestTime("cn.pool.ntp.org", 60000)) {
				// Adds the time elapsed since the NTP reading to the NTP time; for example, NTP
				// time 1,000,000 ms at reference 5,000 with elapsed 8,000 gives 1,003,000.
				serverTime = sntpClient.getNtpTime()
						+ SystemClock.elapsedRealtime()
						- sntpClient.getNtpTimeReference();
			}
			// getDate returns 0 when the response has no Date header, which leaves the value for
			// the device clock step.
			if (serverTime == 0) {
				try {
					URL url = new URL("http://www.bjtime.cn");
					URLConnection uc = url.openConnection();// 生成连接对象
					uc.connect(); // 发出连接
					long ld = uc.getDate(); // 取得网站日期时间（时间戳）
					serverTime = ld;
				} catch (Exception e) {
					e.printStackTrace(); // 显示错误信息
				}
			}
		}
		// 都未取到时使用本机时间
		if (serverTime == 0) {
			// Also reached when the endpoint itself returned a timeSec of 0, since that path skips
			// the network fallbacks.
			serverTime = System.currentTimeMillis();
		}
		return serverTime;
	}
}
