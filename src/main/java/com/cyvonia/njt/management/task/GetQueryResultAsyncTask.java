/*
 * Loads service-point records of one type for an administrative area on a background thread and
 * hands the list to a WhenTaskFinish callback. idxInfoType selects a bean class from clz, and that
 * class plus the key go to IServiceCollectManager.getLoad. A loading dialog is shown only when
 * isFirst is true. A failure sets loadFailed, so onPostExecute shows an error message, and the
 * callback still runs with the empty list.
 */
package com.cyvonia.njt.management.task;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.DealerServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.DrivingSchoolServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.GasStationServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.RepairServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.ServiceCollectBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.manager.app.IServiceCollectManager;
import com.cyvonia.mobile.nigo.comeclose.manager.app.SelectServiceKey;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.management.FregmentWorkRepair;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.ProgressDialogStyle;

import java.util.ArrayList;

public class GetQueryResultAsyncTask extends
		AsyncTask<Void, Void, ArrayList<ServiceCollectBean>> {
	@SuppressWarnings("unchecked")
	private Class[] clz = { RepairServiceBean.class, GasStationServiceBean.class, DealerServiceBean.class, DrivingSchoolServiceBean.class};
	private int idxInfoType;
	private boolean isFirst;
	private AdminAreaBean xzqh;
	private Activity context;
	private MyApp application;
	private Dialog pd = null;
	/**
	 * Set only in doInBackground's catch block and read in onPostExecute to decide whether to show
	 * the error text.
	 */
	private boolean loadFailed = false;
	private FregmentWorkRepair.WhenTaskFinish taskFinish;
	private SelectServiceKey key;

	public GetQueryResultAsyncTask(Activity context, boolean isFirst,
			SelectServiceKey key, AdminAreaBean xzqh, int idxInfoType,
			FregmentWorkRepair.WhenTaskFinish taskFinished) {
		this.context = context;
		this.application = (MyApp) context.getApplication();
		this.isFirst = isFirst;
		this.key = key;
		this.xzqh = xzqh;
		this.idxInfoType = idxInfoType;
		this.taskFinish = taskFinished;
	}

	@Override
	protected void onPreExecute() {
		if (isFirst) {
			pd = ProgressDialogStyle.createLoadingDialog(context, null);
			pd.show();
			isFirst = false;
		}
	}

	@Override
	protected ArrayList<ServiceCollectBean> doInBackground(Void... params) {
		ArrayList<ServiceCollectBean> seviceCollectList = new ArrayList<>();
		LoadOnGetList<ServiceCollectBean> search = new  LoadOnGetList<>();
		try {
			ClientContext cc = application.getClientContext();

			// When the user is not logged in, the stored context is dropped, and a new anonymous
			// one is created and stored, even if one already existed.
			if (!application.getIsLogin()) {
				cc = null;
			}

			if (cc == null) {

				cc = ClientContext.getClientContext(
						"http://service.example", "anonymous",
						"anonymous");
				application.setClientContext(cc);
			}

			// Area code 0 is sent when xzqh is null. The caller's key object is changed in place
			// and keeps this code afterwards.
			long code = 0;
			if (xzqh != null) {
				code = xzqh.getCode();
			}
			key.setAdminAreaCode(code);

			IServiceCollectManager m = cc
					.getManager(IServiceCollectManager.class);
			// Driving-school queries also set role code 15 on the key; other types leave its role
			// code as the caller set it.
			if (clz[idxInfoType] == DrivingSchoolServiceBean.class) {
				key.setRoleCode(15);
			}
			search = m.getLoad(clz[idxInfoType], key);
			// If search.getList() is not an ArrayList, the cast throws, is caught, the result
			// is an empty list and an error message is shown.
			seviceCollectList = (ArrayList<ServiceCollectBean>) search.getList();
		} catch (Exception e) {
			loadFailed = true;
			if (pd != null) {
				pd.dismiss();
			}
			e.printStackTrace();
		}
		return seviceCollectList;
	}

	@Override
	protected void onPostExecute(ArrayList<ServiceCollectBean> result) {
		if (pd != null) {
			pd.dismiss();
		}
		if (loadFailed) {
			UIUtil.showMsg(context, "数据获取异常请重新获取");
		}
		// Also called after a failure, then with the empty list created at the start of
		// doInBackground.
		taskFinish.taskFinished(result);
	}
}
