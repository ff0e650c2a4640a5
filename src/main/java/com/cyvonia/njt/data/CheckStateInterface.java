/*
 * Inherits the network checks of the location module's checker unchanged. It adds one static
 * helper that builds a ShareMethod on each call to answer whether a service, named by its full
 * class name, is running.
 */
package com.cyvonia.njt.data;

import android.content.Context;

import com.cyvonia.njt.receiver.ShareMethod;
import com.dordanix.android.module.lbs.util.CheckState_interface;

/**
 * 网络状态与后台服务运行状态检测（网络部分沿用定位模块的 CheckState_interface）。
 */
public class CheckStateInterface extends CheckState_interface {

	public CheckStateInterface(Context context) {
		super(context);
	}

	/**
	 * 按完整类名判断服务是否在运行
	 */
	public static boolean isServiceRunning(Context context, String serviceClassName) {
		return new ShareMethod(context).isServiceRunning(serviceClassName);
	}
}
