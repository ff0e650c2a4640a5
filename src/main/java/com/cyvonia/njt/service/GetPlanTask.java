package com.cyvonia.njt.service;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.cyvonia.mobile.nigo.comeclose.bean.app.gps.RegularReportBean;
import com.cyvonia.mobile.nigo.comeclose.manager.app.IRegularReportManger;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.register.AllTaskInterface;
import com.cyvonia.njt.register.city.TaskReturnResult;
import com.dordanix.android.module.lbs.util.JqydDateUtil;
import com.dordanix.android.module.lbs.util.Optsharepre_interface;
import com.dordanix.android.module.lbs.util.WriteFile;

import java.util.Date;

/**
 * Fetches the regular-report plan for the logged-in account in the background, stores that day's
 * work times in preferences and hands the bean to the optional callback.
 */
public class GetPlanTask extends AsyncTask<Void, Void, Void> {
	private Context context;
	private final String TAG = getClass().getName();
	private RegularReportBean reportBean;
	// 日志信息
	private String log = "";
	private MyApp application;
	private TaskReturnResult taskReturnResult = new TaskReturnResult();
	// 写日志文件
	private WriteFile writeFile = new WriteFile(TAG
			+ JqydDateUtil.getDateDayOne(new Date()));
	private AllTaskInterface allTaskInterface;
	private OptsharepreInterface sharePre;
	private boolean needRepeat;
	private Optsharepre_interface share;

	public GetPlanTask(Context context) {
		super();
		this.context = context;
		application = (MyApp) context.getApplicationContext();
		sharePre = new OptsharepreInterface(context);
		share = new Optsharepre_interface(context);
	}

	/**
	 * @param context
	 * @param allTaskInterface
	 *            需要实现AllTaskInterface接口，
	 */
	public GetPlanTask(Context context, AllTaskInterface allTaskInterface) {
		super();
		this.context = context;
		this.allTaskInterface = allTaskInterface;
		application = (MyApp) context.getApplicationContext();
		sharePre = new OptsharepreInterface(context);
		share = new Optsharepre_interface(context);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		ClientContext mClientContext = null;
		try {
			// Reuses the application's client context; only when none exists is an anonymous one
			// created and cached on the application.
			mClientContext = application.getClientContext();
			if (mClientContext == null) {
				mClientContext = ClientContext.getClientContext("http://www.service.example",
						"anonymous", "anonymous");
				application.setClientContext(mClientContext);
			}
			// When not logged in nothing is fetched, so the callback receives an array holding a
			// single null.
			if (application.getIsLogin()) {
				IRegularReportManger manager = mClientContext
						.getManager(IRegularReportManger.class);
				reportBean = manager
						.getByAccount(mClientContext.getUser().getAccount());
				if (reportBean != null) {
					log = "获取连续上报信息成功：" + "  帐号  " + reportBean.getAccount()
							+ " 最后一次读取时间 " + reportBean.getLastReadTime() + "  上班时间  "
							+ reportBean.getOnTime() + "  下班时间   "
							+ reportBean.getOffTime() + "  间隔时间  "
							+ reportBean.getRegularInterval();
					Log.i(TAG, log);
				}
				taskReturnResult.setSuccess(true);
				// 未获取到任务信息时按获取失败处理
				int isNull = reportBean == null ? 2
						: reportBean.getIsNull();
				// With a null bean, updatePlan returns before its switch, so case 2 is only
				// reached when the server itself reports 2.
				updatePlan(isNull, reportBean);
				String currentTimeTemp = reportBean == null ? ""
						: reportBean.getCurrentTime();
				updateServerTime(currentTimeTemp);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Falls back to a generic server-error text so the result message is never null.
			if (e.getMessage() != null) {
				taskReturnResult.setMessage(e.getMessage());
			} else {
				taskReturnResult.setMessage("服务端异常，请稍后重试");
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		Log.e(TAG, taskReturnResult.getMessage());
		if (allTaskInterface != null) {
			allTaskInterface
					.taskFinishReturn(new RegularReportBean[] { reportBean });
		}
	}

	/**
	 * 根据检测情况更新巡工计划内容
	 * 
	 * @param isNull
	 *            三种检测任务状态，启用，停用，获取信息失败
	 * @param regularReportBean
	 *            需要解析上下班时间数组里面的对应当天时间
	 * @return 是否已处理任务参数
	 */
	private boolean updatePlan(int isNull, RegularReportBean regularReportBean) {
		// Missing bean or time arrays only reset the interval to "60" through sharePre; all other
		// stored values stay as they were.
		if (regularReportBean == null || regularReportBean.getOnTimes() == null// 服务器端返回数据异常
				|| regularReportBean.getOffTimes() == null) {
			sharePre.putPres("JGSJ", "60");
			return false;
		}
		// Both arrays are indexed by getCurrentDayOfWeek(), so each must hold an entry for every
		// value that method returns.
		String onTime = (String) regularReportBean.getOnTimes()[regularReportBean
				.getCurrentDayOfWeek()];
		String offTime = (String) regularReportBean.getOffTimes()[regularReportBean
				.getCurrentDayOfWeek()];
		boolean success = false;
		// 0 stores the server's times, 1 stores the defaults, 2 keeps yesterday's stored values,
		// and any other value changes nothing and returns false.
		switch (isNull) {
		case 0:
			share.editPres("SBSJ", onTime);
			share.editPres("XBSJ", offTime);
			// A server interval of 0 is stored as "30".
			share.editPres("JGSJ", String.valueOf(regularReportBean
					.getRegularInterval() == 0 ? 30 : regularReportBean
					.getRegularInterval()));
			share.editPres("RWZL", "1");
			success = true;
			log = "与服务器交互成功，更新终端保存的任务参数";
			writeFile.writeToFile(log);
			break;
		case 1:
			// 巡工参数，起始时间，结束时间，间隔时间设置成默认时间
			share.editPres("SBSJ", "7:00");
			share.editPres("XBSJ", "19:00");
			share.editPres("JGSJ", "12");
			share.editPres("RWZL", "1");
			success = true;
			log = "执行删除终端保存的任务参数指令";
			writeFile.writeToFile(log);
			break;
		case 2:
			success = true;
			log = "由于网络或服务器问题造成与后台交互失败，此时取昨天的任务指令执行";
			log += ",手机端时间：" + JqydDateUtil.getHourMin(new Date());
			writeFile.writeToFile(log);
			break;
		default:
			break;
		}
		return success;
	}

	/**
	 * 解析并记录服务器端时间
	 * 
	 * @param timeTemp
	 */
	private void updateServerTime(String timeTemp) {
		// Expects "H:M", for example "8:30", which gives 8 and 30; text without a colon is
		// ignored.
		if (TextUtils.isEmpty(timeTemp) || !timeTemp.contains(":")) {
			return;
		}
		String[] serverTim = timeTemp.split(":");
		int currHour = 0;
		int currMin = 0;
		try {
			currHour = Integer.parseInt(serverTim[0]);
			currMin = Integer.parseInt(serverTim[1]);
		} catch (NumberFormatException e) {
			writeFile.writeToFile("与服务器交互完毕后，解析服务器端时间出现异常");
		}
		long l = currHour * 60 + currMin;
		log = "与服务器任务交互完成后，记录从服务器端获取的时间："
				+ currHour + ":"
				+ currMin;
		Log.i(TAG, log);
		writeFile.writeToFile(log);
	}
}
