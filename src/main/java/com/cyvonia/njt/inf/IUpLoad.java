/*
 * Base for upload tasks: it keeps a context, a TaskInf listener for subclasses to notify, and a
 * state code, and calls the subclass's upLoad only when the network check reports a connection,
 * otherwise warning the user.
 */
package com.cyvonia.njt.inf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.dordanix.android.module.lbs.util.CheckState_interface;

public abstract class IUpLoad implements TaskInf {

	protected TaskInf ti;// 回调接口
	protected int state = 3;//上传状态
	protected Context context;
	/**
	 * Built from the constructor's context; checkNetWork asks it whether a connection exists.
	 */
	private CheckState_interface checkNet;
	
	public IUpLoad(Context context, Application app) {
		this.context = context;
		checkNet = new CheckState_interface(context);
	};
	
	public void setListener(TaskInf ti) {
		this.ti = ti;
	}
	
	/**
	 * Calls upLoad on the current thread; the warning toast is posted via runOnUiThread, so
	 * context must be an Activity.
	 */
	private void checkNetWork() {
		if (checkNet.checkConnection()) {
			upLoad();
		} else {
			Log.e("xiao" , " 没有网络");
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	public void setState(int state) {
		this.state = state;
	}
	
	public abstract void upLoad();
	
}
