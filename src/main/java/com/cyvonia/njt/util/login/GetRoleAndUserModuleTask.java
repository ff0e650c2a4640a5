/*
 * Fetches the signed-in user's user modules from the server on a background thread, and the role
 * modules too when the constructor flag asks for them, then reconciles them with the module rows
 * stored locally on the main thread. doInBackground reuses the client context held by the
 * application, or creates and stores one. It sets finish only if every remote call returns without
 * an exception, and onPostExecute does nothing further unless finish is set. The stored user
 * modules are rewritten when they are absent, differ in count or are unequal, with a parsed
 * default list as the fallback when the server returns none. A broadcast with action
 * "GetModuleBroatCastReceiver" follows about two seconds later from a separate thread, and when
 * role modules were fetched the role table is replaced and may seed empty user modules.
 */
package com.cyvonia.njt.util.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleClientModuleBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserClientModuleBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserRolesBean;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IRoleClientModuleManager;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IUserClientModuleManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.db.ModuleDBHelper;
import com.cyvonia.njt.model.CModuleBean;
import com.cyvonia.njt.util.ModuleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 异步从服务器获取用户的角色模块和用户模块，并保存到本地数据库
 * 
 */
public class GetRoleAndUserModuleTask extends
		AsyncTask<Void, Void, List<RoleClientModuleBean>> {
	private final static String TAG = "GetRoleAndUserModuleTask";
	private Context context;
	private MyApp application;
	private List<RoleClientModuleBean> roleModuleList;
	private List<UserClientModuleBean> userNewModuleList;
	private OptsharepreInterface sharePre;
	private ModuleDBHelper dbHelper;
	/**
	 * When true, doInBackground also requests role modules and onPostExecute replaces the stored
	 * role modules with them.
	 */
	private boolean isUpDateRoleModule;
	/**
	 * Stays false if any step of doInBackground throws, which makes onPostExecute return before
	 * touching the database or sending the broadcast.
	 */
	private boolean finish = false;

	public GetRoleAndUserModuleTask(Context context, boolean isUpDateRoleModule) {
		this.context = context;
		// The application object holds the client context shared with the other tasks, so a
		// connection made here is reused by them.
		this.application = (MyApp) context.getApplicationContext();
		this.isUpDateRoleModule = isUpDateRoleModule;
		this.sharePre = new OptsharepreInterface(context);
		this.dbHelper = new ModuleDBHelper(context);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Log.e(TAG, "onPreExecute");
	}

	@Override
	protected List<RoleClientModuleBean> doInBackground(Void... params) {
		try {
			// 连接服务器获得用户角色id进行角色的模块分配
			ClientContext context = application.getClientContext();
			// With no cached context, a new one is logged in with the account and password saved
			// in preferences and then cached on the application.
			if (context == null) {
				context = ClientContext.getClientContext(
						"http://www.agri-info.example",
						sharePre.getPres("account"),
						sharePre.getPres("password"));
				application.setClientContext(context);
			}
			// 获得用户对象
			UserBean user = context.getUser();
			List<UserRolesBean> rolesBeanList = user.getUserRolesBeans();
			// One GUID per role of the user, in the server's order; a user with two roles gives a
			// two-element list.
			List<String> roleGuids = new ArrayList<String>();
			for (UserRolesBean userRolesBeanbean : rolesBeanList) {

				roleGuids.add(userRolesBeanbean.getRoleGuid());
			}
			if (isUpDateRoleModule) { // 需要更新角色模块时才请求角色模块
				IRoleClientModuleManager roleManger = context
						.getManager(IRoleClientModuleManager.class);

				roleModuleList = roleManger.getRoleByRoleGuid(roleGuids);
			}
			IUserClientModuleManager userManager = context
					.getManager(IUserClientModuleManager.class);

			userNewModuleList = userManager.getByUserGuid(context.getUser()
					.getGuid());

			// Reached only when every call above returned normally.
			finish = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The role list is null when role modules were not requested or the fetch threw first;
		// onPostExecute reads the fields rather than this result.
		return roleModuleList;
	}

	@Override
	protected void onPostExecute(List<RoleClientModuleBean> result) {
		super.onPostExecute(result);
		Log.e(TAG, "onPostExecute");
		if (!finish) {
			return;
		}
		// Rows stored under the GUID saved in preferences, compared below with the fetched modules
		// converted to the same bean type.
		List<CModuleBean> userOldModuleList = dbHelper
				.queryUserModule(sharePre.getPres("guid"));

		List<CModuleBean> cmoduleUserList = dbHelper
				.getModuleBeanFromUser(userNewModuleList);
		// For a user with no stored rows, the table is cleared and filled from the server, and
		// defaults are added when the server gave nothing.
		if (userOldModuleList == null || userOldModuleList.size() < 1) {// 原来没有这个用户
			// 将拿到的模块新用户模块插入数据库中
			dbHelper.deleteUserModule();
			dbHelper.addUserModule(cmoduleUserList,
					sharePre.getPres("guid"));
			if ((cmoduleUserList == null || cmoduleUserList.size() < 1)) {// 服务器上没有用户模块时
				// 使用默认模块
				ModuleUtil moduleUtil = new ModuleUtil();
				// Default modules arrive as comma-separated strings and are parsed by
				// getCModuleBeanList.
				List<String> userModuleStrList = moduleUtil
						.getUserModuleDefalut();
				cmoduleUserList = getCModuleBeanList(userModuleStrList);
				dbHelper.addUserModule(cmoduleUserList,
						sharePre.getPres("guid"));
			}

		} else { // 原来有这个用户
			// 看两个集合是否相等，如果相等则不修改数据库，不相等则修改数据库
			if (userOldModuleList.size() != cmoduleUserList.size()) {
				// A different count already proves the lists differ, so the rows are replaced
				// without comparing elements, with the same default fallback.
				dbHelper.deleteUserModule();
				dbHelper.addUserModule(cmoduleUserList,
						sharePre.getPres("guid"));
				if ((cmoduleUserList == null || cmoduleUserList.size() < 1)) {// 服务器上没有用户模块时
					// 使用默认模块
					ModuleUtil moduleUtil = new ModuleUtil();
					List<String> userModuleStrList = moduleUtil
							.getUserModuleDefalut();
					cmoduleUserList = getCModuleBeanList(userModuleStrList);
					dbHelper.addUserModule(cmoduleUserList,
							sharePre.getPres("guid"));
				}

			} else if (!userOldModuleList.equals(cmoduleUserList)) {
				// With equal counts, List.equals compares element by element in order, so a change
				// of order alone also triggers a rewrite.
				dbHelper.deleteUserModule();
				dbHelper.addUserModule(cmoduleUserList,
						sharePre.getPres("guid"));
				if ((cmoduleUserList == null || cmoduleUserList.size() < 1)) {// 服务器上没有用户模块时
					// 使用默认模块
					ModuleUtil moduleUtil = new ModuleUtil();
					List<String> userModuleStrList = moduleUtil
							.getUserModuleDefalut();
					cmoduleUserList = getCModuleBeanList(userModuleStrList);
					dbHelper.addUserModule(cmoduleUserList,
							sharePre.getPres("guid"));
				}
			}
		}

		// Sleeping on a new thread keeps the main thread free; an interrupted sleep means no
		// broadcast is sent.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(2000);
					Intent intent = new Intent();
					intent.setAction("GetModuleBroatCastReceiver");
					context.sendBroadcast(intent);// 发送模块已经获取广播
					Log.e(TAG, "\tcontext.sendBroadcast(intent);");
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}).start();

		if (isUpDateRoleModule && finish) {// 在获得用户模块的情况下才修改角色模块的数据库
			// Role rows are replaced wholesale, each tagged with the role GUID saved in
			// preferences.
			dbHelper.deleteRolseModule();
			List<CModuleBean> cmoduleRoleList = dbHelper
					.getModuleBeanFromRole(roleModuleList,
							sharePre.getPres("roleguid"));
			dbHelper.addRoleModule(cmoduleRoleList);
			// 如果用户模块什么都没有则从角色模块里拿到默认的模块放到用户模块里
			if ((cmoduleUserList == null || cmoduleUserList.size() < 1)) {
				for (CModuleBean bean : cmoduleRoleList) {
					if (bean.isDefaultDisplay()) {

						cmoduleUserList.add(bean);
						for (CModuleBean sbean : cmoduleRoleList) {
							if (sbean.getpCode() == bean.getCode()) {
								cmoduleUserList.add(sbean);
							}
						}
					}
				}

			}
			// Re-reads the stored user rows, and role-derived modules are written only if the
			// table is still empty.
			userOldModuleList = dbHelper.queryUserModule(sharePre
					.getPres("guid"));
			if ((userOldModuleList == null || userOldModuleList.size() == 0)) {
				dbHelper.deleteUserModule();
				dbHelper.addUserModule(cmoduleUserList,
						sharePre.getPres("guid"));
			}

		}

	}


	@SuppressLint("NewApi")
	private List<CModuleBean> getCModuleBeanList(List<String> list) {
		CModuleBean cmBean;
		String[] strarray;
		List<CModuleBean> moduleBeanslist = new ArrayList<CModuleBean>();
		for (int i = 0; i < list.size(); i++) {
			strarray = list.get(i).split(",");
			cmBean = new CModuleBean();
			cmBean.setCode(Integer.parseInt(strarray[0]));
			cmBean.setpCode(Integer.parseInt(strarray[1]));
			cmBean.setName(strarray[2]);
			cmBean.setImage(strarray[3]);
			if (strarray[4].equals("1")) {
				cmBean.setShow(true);
			} else
				cmBean.setShow(false);
			cmBean.setOrderNumber(Integer.parseInt(strarray[5]));
			cmBean.setLevel(Integer.parseInt(strarray[6]));
			// Every parsed module gets type "1", an empty URL and the role GUID from preferences.
			cmBean.setTypeModule("1");
			if (strarray[7].equals("1")) {
				cmBean.setDefaultDisplay(true);
			} else
				cmBean.setDefaultDisplay(false);
			cmBean.setUrl("");
			cmBean.setRoleGuid(sharePre.getPres("roleguid"));
			moduleBeanslist.add(cmBean);
		}

		return moduleBeanslist;
	}

}
