/*
 * Gets a location fix and hands it to an upload task. onPreExecute shows a progress dialog.
 * doInBackground asks LocationUtils for location data, and its listener posts a new XxcjTask with
 * the fix's coordinates onto the main thread. onPostExecute removes the dialog and shows
 * alertMessage if the listener has set it. Both the alertMessage write and the XxcjTask start
 * happen inside the listener callback, so when they happen compared with onPostExecute depends on
 * when LocationUtils calls it.
 */
package com.cyvonia.njt.ui.xxcj;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.cyvonia.mobile.nigo.comeclose.bean.NiGoBean;
import com.cyvonia.njt.util.RepairUtils;
import com.cyvonia.njt.util.UIUtil;
import com.dordanix.android.module.lbs.Interface.ILocationListener;
import com.dordanix.android.module.lbs.LocationUtils;
import com.dordanix.android.module.lbs.bean.LocationInfo;

public class GetLocationByGPSTask extends AsyncTask<Void, Void, Boolean>
{
	private XxcjTask.DataType dataType;
	private Context context;
	private Dialog dialog;
	/**
	 * Empty means there is nothing to show; only the listener's failure branch fills it, and
	 * onPostExecute checks it.
	 */
	private String alertMessage = "";
	private NiGoBean nigoBean;
	/**
	 * Passed unchanged to XxcjTask, where "service" or "cooper" picks the remote manager.
	 */
	private String flag;

	public GetLocationByGPSTask(Context context, XxcjTask.DataType dataType, NiGoBean nigoBean, String flag)
	{
		this.context = context;
		this.dataType = dataType;
		this.nigoBean = nigoBean;
		this.flag = flag;
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
	}

	@Override
	protected void onPreExecute()
	{

		// 显示网络连接的样式，提示更新数据...
		dialog = RepairUtils.myShowDialog(this.context, 1);
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Void... params)
	{
		// This local hides the flag field and is never changed, so the task always returns false
		// and onPostExecute ignores the result; the runnable reaches the field as
		// GetLocationByGPSTask.this.flag.
		boolean flag = false;
		LocationUtils locationUtils = new LocationUtils(context);
		locationUtils.getLocData(3, new ILocationListener()
		{
			
			@Override
			public void onReceiveLocInfo(int locType, final LocationInfo bean) {
				// 类型0为定位失败：不上传，任务结束时提示
				if (locType == 0) {
					alertMessage = "定位失败";
					return;
				}
				// 定位结果在后台线程返回，上传任务须在主线程启动
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// The outer task's dataType, nigoBean and flag fields are forwarded, with
						// the fix's coordinates passed in longitude, latitude order to match the
						// XxcjTask constructor.
						new XxcjTask(context,dataType,nigoBean,GetLocationByGPSTask.this.flag,bean.getLon(),bean.getLat()).execute();
					}
				});
			}
		});
		return flag;
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		super.onPostExecute(result);
		RepairUtils.myRemoveDialog(dialog);
		// A message appears only if the failure callback ran before this point; a successful fix
		// shows nothing here, and XxcjTask reports the upload result itself.
		if (!"".equals(alertMessage)) {
			UIUtil.showMsg(context, alertMessage);
		}
	}

}
