/*
 * Builds a string of the current user's role configuration version numbers and compares it with
 * the one saved in preferences to decide whether role modules must be refreshed. It then starts
 * GetRoleAndUserModuleTask with that decision. A ClientContext already on the application is
 * reused; otherwise one is created from the stored credentials.
 */
package com.cyvonia.njt.util.login;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserRolesBean;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IRoleManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 检测角色模板是否更新
 */
public class CheckModuleVersionTask extends AsyncTask<Void, Void, Integer> {

	//日志标签
	private String TAG = "CheckModuleVersionTask";
	//上下文
	private Context context;
	//application
	private MyApp application;
	private OptsharepreInterface sharePre;
	//用户所属的角色的编码集合
	private ArrayList<Integer> roleBeanCodeList = new ArrayList<Integer>();
	//当前用户所属的所有角色的配置版本号拼接串
	private String allVersionCodes = "";
	//配置版本
	private int versionNo;
	
	public CheckModuleVersionTask(Context context) {
		this.context = context;
		this.application = (MyApp) context.getApplicationContext();
		this.sharePre = new OptsharepreInterface(context);
	}

	@Override
	protected Integer doInBackground(Void... params) {
		try {
			ClientContext clientContext = application.getClientContext();
			if (clientContext == null) {
				clientContext = ClientContext
						.getClientContext("http://njt.example", sharePre.getPres("account"), sharePre.getPres("password"));
				application.setClientContext(clientContext);
			}

			UserBean user = clientContext.getUser();
			List<UserRolesBean> allRoleIds = user.getUserRolesBeans();
			IRoleManager roleManager = clientContext
					.getManager(IRoleManager.class);
			
			//获取当前用户所有角色的版本号
			for (UserRolesBean userRolesBean : allRoleIds) {
				versionNo = roleManager.getVersionNoState(userRolesBean.getRoleBean().getCode());
				// Each role adds "&" plus its version, so roles at versions 3 and 5 give "&3&5".
				// An exception partway through leaves the string holding only the roles read so
				// far.
				allVersionCodes += "&" + versionNo;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns the last role's version; onPostExecute decides from allVersionCodes, not from
		// this value.
		return versionNo;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		String nowVersionString = sharePre.getPres("versionNo");
		Log.e(TAG, nowVersionString + "---==---" + allVersionCodes);
		boolean isUpDateRoleModule = application.isWhetherUpdateRolesModule();
		// An update is forced by the application's flag, a saved value of "0", or any difference
		// from the saved string. Only then is the new string saved, and GetRoleAndUserModuleTask
		// starts either way.
		if ("0".equals(nowVersionString) ) {//首次打开软件
			isUpDateRoleModule = true;
		} else if (!nowVersionString.equals(allVersionCodes)) {//角色配置有改变
			isUpDateRoleModule = true;
		}
		if (isUpDateRoleModule) {//保存新的版本号拼接串
			sharePre.putPres("versionNo", allVersionCodes);
		}
		Log.e(TAG, isUpDateRoleModule + "");
		//获取业务模块
		new GetRoleAndUserModuleTask(context, isUpDateRoleModule).execute();
	}
}
