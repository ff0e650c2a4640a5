/*
 * When the broadcast arrives, the incoming intent is reused to start an activity. The target
 * component comes from the packageName and pac_acvity extras, and the saved account and password
 * are attached as name and pwd. Any failure is shown to the user as a message and does not crash
 * the receiver.
 */
package com.cyvonia.njt.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.util.UIUtil;

public class ActivityStartIntentReceiver extends  BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			
			//同样利用广播传来的包名和类名建立componentName
			ComponentName componentName = new ComponentName(intent.getStringExtra("packageName"), intent.getStringExtra("pac_acvity"));
			//利用ComponentName设置intent的跳转组件
			intent.setComponent(componentName);
			//利用sharePre获取
			Bundle bundle = new Bundle();
			bundle.putString("name", new OptsharepreInterface(context).getPres("account"));
			bundle.putString("pwd", new OptsharepreInterface(context).getPres("password"));
			intent.putExtras(bundle);
			//设置启动模式
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Starting an activity from the application context is allowed only with
			// FLAG_ACTIVITY_NEW_TASK, which is why that flag is added first.
			context.getApplicationContext().startActivity(intent);
		}catch (Exception e){
			UIUtil.showMsg(context, "对不起，启动应用程序时出现异常，请与我们联系！");
			e.printStackTrace();
		}
	}

}
