/*
 * Runs one GetRoleAndUserModuleTask each time it is started while idle, and stops itself once that
 * task's onPostExecute has run; the running flag keeps a repeated start command from launching a
 * second task while one is still in flight.
 */
package com.cyvonia.njt.util.login;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleClientModuleBean;

import java.util.List;

/**
 * 登录后在后台取得用户的角色模块和用户模块，存入本地数据库（GetRoleAndUserModuleTask），完成后结束。
 */
public class GetLoginUserDataService extends Service {
	private boolean running;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!running) {
			running = true;
			new GetRoleAndUserModuleTask(this, true) {
				@Override
				protected void onPostExecute(List<RoleClientModuleBean> result) {
					super.onPostExecute(result);
					running = false;
					stopSelf();
				}
			}.execute();
		}
		// Not sticky, so if the process is killed mid-task the system does not restart this
		// service.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
