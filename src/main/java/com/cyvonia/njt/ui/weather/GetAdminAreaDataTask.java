/*
 * Loads one level of administrative areas off the UI thread and returns the parent area with its
 * children. The manager comes from a ClientContext cached on the application object. An anonymous
 * context is created when none is cached, or when the error asks for a fresh login. Results and
 * failures, with a message, go into an XzqhReturnObject. onPostExecute closes the progress dialog,
 * shows a no-data toast on failure or an empty list, and passes only successful results to the
 * AdminAreaData callback.
 */
package com.cyvonia.njt.ui.weather;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IAdminAreaManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.util.RepairUtils;

import java.lang.reflect.UndeclaredThrowableException;

public class GetAdminAreaDataTask extends
		AsyncTask<AdminAreaBean, Void, XzqhReturnObject> {
	private Context context;
	private Dialog pd;
	private AdminAreaBean xzqh = null;
	private IAdminAreaManager manager;
	private MyApp application;
	private AdminAreaData returnAreaData;

	/**
	 * The context is cast directly to MyApp, so the first two constructors need the application
	 * object itself, not an Activity.
	 */
	public GetAdminAreaDataTask(Context context2) {
		context = context2;
		application = (MyApp) context2;

	}

	public GetAdminAreaDataTask(Context context2, AdminAreaBean xzqh) {
		context = context2;
		this.xzqh = xzqh;
		application = (MyApp) context2;
	}

	public GetAdminAreaDataTask(Context context, AdminAreaBean xzqh,
			AdminAreaData returnAreaData) {
		this.context = context;
		this.xzqh = xzqh;
		application = (MyApp) context.getApplicationContext();
		this.returnAreaData = returnAreaData;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pd = RepairUtils.myShowDialog(context, 5);
	}

	@Override
	protected XzqhReturnObject doInBackground(AdminAreaBean... params) {
		XzqhReturnObject returnObject = new XzqhReturnObject();

		try {
			if (manager == null) {
				ClientContext context1 = null;
				try {
					context1 = application.getClientContext();
					// 如果app中没有 创建一个
					if (context1 == null) {
						context1 = ClientContext.getClientContext(
								"http://www.area-service.example", "anonymous",
								"anonymous");
						application.setClientContext(context1);
					}
					manager = context1.getManager(IAdminAreaManager.class);
				} catch (Exception e) {
					// A message asking for a new login is handled by replacing the cached context
					// with a fresh anonymous one; any other failure is rethrown to the outer
					// handlers.
					if (e.getMessage() != null && e.getMessage().contains("重新登录")) {
						context1 = ClientContext.getClientContext(
								"http://www.area-service.example", "anonymous",
								"anonymous");
						manager = context1
								.getManager(IAdminAreaManager.class);
						application.setClientContext(context1);
					} else {
						throw e;
					}
					e.printStackTrace();
				}
			}

			// Two or more params load the children of params[0]'s parent, that is params[0] and
			// its siblings; with fewer, params is ignored and the constructor's area, or the root,
			// is used.
			if (params.length > 1) {
				xzqh = params[0];
				AdminAreaBean parent = manager.findByCode(xzqh.getpCode());
				returnObject.data = manager.getClildNodes(parent.getGuid());
				returnObject.pxzqh = parent;
				returnObject.isSuccess = true;
			} else {
				if (xzqh == null) {
					xzqh = manager.getRootNode();
				}
				returnObject.data = manager.getClildNodes(xzqh.getGuid());
				returnObject.pxzqh = xzqh;
				returnObject.isSuccess = true;
			}
		} catch (LoginException ex) {
			// Handlers run from specific to general, so errorMsg tells login failures and
			// reflection-wrapped ones apart from everything else.
			returnObject.isSuccess = false;
			returnObject.exception = ex;
			returnObject.errorMsg = "登录时出现异常";
			ex.printStackTrace();
		} catch (UndeclaredThrowableException ex) {
			returnObject.isSuccess = false;
			returnObject.exception = ex;
			returnObject.errorMsg = "UndeclaredThrowableException异常";
			ex.printStackTrace();

		} catch (Exception ex) {
			returnObject.isSuccess = false;
			returnObject.exception = ex;
			returnObject.errorMsg = "其他异常";
			ex.printStackTrace();

		}

		return returnObject;
	}

	@Override
	protected void onPostExecute(XzqhReturnObject result) {
		RepairUtils.myRemoveDialog(pd);
		if (result.isSuccess) {

			if (result.pxzqh != null) {
				String xzqhName = result.pxzqh.getName();
				if (!TextUtils.isEmpty(xzqhName)
						&& result.pxzqh.getCode() == 0) {
					result.pxzqh.getpCode();
				}
			}

			AdminAreaBean[] res = (AdminAreaBean[]) result.data;

			if (res.length > 0) {
				// A copy one slot longer is built with a nationwide entry (province code 1) first:
				// for 3 children newData holds 4, with res[0..2] at indices 1..3.
				if (res[0].getLevel() == 1) { // 区域中心中的省份将增加全国一项
					AdminAreaBean[] newData = new AdminAreaBean[res.length + 1];
					for (int i = 0; i < newData.length; i++) {
						if (i == 0) {// 全国在第一项加入
							newData[0] = new AdminAreaBean();
							newData[0].setName("全国");
							newData[0].setProvinceName("全国");
							newData[0].setProvinceCode(1);
						} else {
							newData[i] = res[i - 1];
						}
					}
				}
			} else {
				showNoData();
			}

			if (returnAreaData != null) {
				returnAreaData.getAdminAreaBeanArray(result);
			}

		} else {
			showNoData();
		}
	}

	private void showNoData() {
		if (context != null) {
			Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Receives the result on the UI thread after any successful load, including one with no
	 * children.
	 */
	public interface AdminAreaData {
		void getAdminAreaBeanArray(final XzqhReturnObject result);
	}
}
