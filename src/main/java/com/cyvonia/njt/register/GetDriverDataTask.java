/*
 * Downloads a three-level machinery category tree from the server and caches it in the local
 * database. onPreExecute opens the database, creates the table and shows a dialog, and
 * doInBackground walks the tree top-down into three lists. On success onPostExecute writes all
 * three lists to one table, narrows the second and third lists to the entries under the first
 * top-level entry, and passes the lists to the callback. The database opened in onPreExecute is
 * closed at the end of onPostExecute on both the success and the failure path.
 */
package com.cyvonia.njt.register;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.cyvonia.mobile.nigo.comeclose.bean.base.KindsOfCarBean;
import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IKindsOfCarManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.Optdb_interfce;
import com.cyvonia.njt.util.RepairUtils;
import com.cyvonia.njt.util.UIUtil;

import java.util.ArrayList;

public class GetDriverDataTask extends AsyncTask<Void, Void, String> {
private Optdb_interfce database;
	
	// 进度框
	private Dialog pd;
	// 农机大类
	private ArrayList<KindsOfCarBean> agriculturalBCategoryList = new ArrayList<KindsOfCarBean>();
	// 农机小类
	private ArrayList<KindsOfCarBean> agriculturalSCategoryList = new ArrayList<KindsOfCarBean>();
	// 农机品目
	private ArrayList<KindsOfCarBean> agriculturalPCategoryList = new ArrayList<KindsOfCarBean>();

	private AllTaskInterface allTaskInterface;

	private Context context;
	private MyApp application;

	public GetDriverDataTask(Context context, AllTaskInterface allTaskInterface) {
		this.context = context;
		this.allTaskInterface = allTaskInterface;
		application = (MyApp) context.getApplicationContext();
	}

	// 初始化
	@Override
	protected void onPreExecute() {
		database = new Optdb_interfce(context);
		database.createNJTable();
		pd = RepairUtils.myShowDialog(context, 5);

		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... params) {
		// An empty string means success; any other value is the error text shown to the user.
		String result = "";
		try {
			ClientContext context = application.getClientContext();
			if (context == null) {
				context = ClientContext.getClientContext("http://www.server.example", "anonymous",
						"anonymous");
				application.setClientContext(context);
			}
			IKindsOfCarManager manager = context
					.getManager(IKindsOfCarManager.class);

			// Code 0 fetches the top level, and each child's code then fetches its own children,
			// so the number of server calls is 1 plus the top-level count plus the non-null
			// second-level count.
			KindsOfCarBean[] kindsOfCarBeanArray = manager.getChildren(0L);
			KindsOfCarBean[] mapsNJ_XL;
			KindsOfCarBean[] mapsNJ_PM;
			if (kindsOfCarBeanArray != null && kindsOfCarBeanArray.length > 0) {
				for (int j = 0; j < kindsOfCarBeanArray.length; j++) {

					agriculturalBCategoryList.add(kindsOfCarBeanArray[j]);
					mapsNJ_XL = manager.getChildren(kindsOfCarBeanArray[j]
							.getCode());
					for (int i = 0; i < mapsNJ_XL.length; i++) {
						// Null entries are skipped and never queried.
						if (mapsNJ_XL[i] != null) {
							agriculturalSCategoryList.add(mapsNJ_XL[i]);
							mapsNJ_PM = manager.getChildren(mapsNJ_XL[i]
									.getCode());
							for (int k = 0; k < mapsNJ_PM.length; k++) {
								if (mapsNJ_PM[k] != null) {
									agriculturalPCategoryList.add(mapsNJ_PM[k]);
								}

							}
						}
					}

				}
			}
		} catch (LoginException e) {
			e.printStackTrace();
			// A login failure shows the server's own message; every other exception maps to a
			// fixed text.
			result = e.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
			result = "服务端异常，请稍后重试";
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		RepairUtils.myRemoveDialog(pd);
		if ("".equals(result)) {
			// All three levels go into the same table, and only on success, so a failed fetch
			// writes nothing.
			database.InsertToDb(Optdb_interfce.TABLE_NJLEIBIE, agriculturalBCategoryList);
			database.InsertToDb(Optdb_interfce.TABLE_NJLEIBIE, agriculturalSCategoryList);
			database.InsertToDb(Optdb_interfce.TABLE_NJLEIBIE, agriculturalPCategoryList);
			if (agriculturalBCategoryList.size() != 0) {
				// 将大类第一个作为默认值。
				agriculturalSCategoryList = database.getSmallKindsOfCarBeanInfo("2", agriculturalBCategoryList.get(0).getBigClassName());
				if(agriculturalSCategoryList.size() != 0){
					agriculturalPCategoryList = database.getSmallKindsOfCarBeanPMInfo("3", agriculturalSCategoryList.get(0).getSmallClassName());
					
				}
			}
			allTaskInterface.taskFinishReturn(agriculturalBCategoryList,agriculturalSCategoryList,agriculturalPCategoryList);

		} else {
			// 失败，提示相关错误信息
			UIUtil.showMsg(context, result);
			// On failure the callback gets null instead of the three lists.
			allTaskInterface.taskFinishReturn(null);
		}
		database.close_SqlDb();
	}
}
