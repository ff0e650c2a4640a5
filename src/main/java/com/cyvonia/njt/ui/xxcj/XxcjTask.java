/*
 * Uploads one NiGoBean with the given coordinates, either creating a remote record or updating the
 * stored one. onPreExecute shows a progress dialog. doInBackground reuses or creates the
 * application-wide ClientContext, then branches on dataType and flag to call
 * IServiceCollectManager or ICooperManager. onPostExecute removes the dialog and shows the result.
 * alertMessage is shared: doInBackground may fill it from a NiGoException, and onPostExecute
 * replaces it on success or falls back to a generic failure text while it is still empty.
 */
package com.cyvonia.njt.ui.xxcj;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cyvonia.mobile.nigo.comeclose.bean.NiGoBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.DealerServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.DrivingSchoolServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.GasStationServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.RepairServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.coop.CooperBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.exception.NiGoException;
import com.cyvonia.mobile.nigo.comeclose.manager.app.IServiceCollectManager;
import com.cyvonia.mobile.nigo.comeclose.manager.master.ICooperManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.util.RepairUtils;
import com.cyvonia.njt.util.UIUtil;

public class XxcjTask extends AsyncTask<Void, Void, Boolean>
{
	private DataType dataType;
	/**
	 * Source of the shared ClientContext; the constructor casts the application context, so that
	 * cast fails unless the application is a MyApp.
	 */
	private MyApp application;
	private Context context;
	private Dialog dialog;
	/**
	 * Stays empty unless a NiGoException carries a message.
	 */
	private String alertMessage = "";
	private NiGoBean bean;
	/**
	 * Only "service" and "cooper" reach a manager; any other value skips both branches but still
	 * sets success to true.
	 */
	private String flag;

	/**
	 * Written onto the bean or record; in the modify path a longitude of exactly 0 stops the
	 * write-back.
	 */
	private double longitude;
	private double latitude;

	public XxcjTask(Context context, DataType dataType, NiGoBean bean, String flag, double longitude, double latitude)
	{
		this.context = context;
		this.dataType = dataType;
		this.bean = bean;
		this.flag = flag;
		this.longitude = longitude;
		this.latitude = latitude;
		application = (MyApp) context.getApplicationContext();
	}

	@Override
	protected void onPreExecute()
	{

		// 显示网络连接的样式，提示更新数据...
		dialog = RepairUtils.myShowDialog(this.context, 4);
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Void... params)
	{
		boolean success = false;

		try
		{
			ClientContext mClientContext = application.getClientContext();
			// Only the first task logs in; the new context is stored on MyApp so later tasks reuse
			// the same connection.
			if (mClientContext == null)
			{
				String httpURL = "http://www.farm-info.example";
				String userName = "anonymous";
				String password = "anonymous";
				mClientContext = ClientContext.getClientContext(httpURL, userName, password);// 登陆userName,密码password
				application.setClientContext(mClientContext);// 申请到一个连接，并保存为应用全局变量
			}
			Class className;
			switch (dataType)
			{
			case addData:

				// The four instanceof checks are separate ifs, so every check the bean matches
				// runs its own create call, and a bean matching none sends nothing yet still
				// counts as success.
				if ("service".equals(flag))
				{
					IServiceCollectManager service = mClientContext.getManager(IServiceCollectManager.class);
					if (bean instanceof RepairServiceBean)
					{
						RepairServiceBean requestRepairBean = (RepairServiceBean) bean;
						requestRepairBean.setLatitude(latitude);
						requestRepairBean.setLongitude(longitude);
						service.create(requestRepairBean);
					}

					if (bean instanceof GasStationServiceBean)
					{
						GasStationServiceBean requestRepairBean = (GasStationServiceBean) bean;
						requestRepairBean.setLatitude(latitude);
						requestRepairBean.setLongitude(longitude);
						service.create(requestRepairBean);
					}

					if (bean instanceof DealerServiceBean)
					{
						DealerServiceBean requestRepairBean = (DealerServiceBean) bean;
						requestRepairBean.setLatitude(latitude);
						requestRepairBean.setLongitude(longitude);
						service.create(requestRepairBean);
					}

					if (bean instanceof DrivingSchoolServiceBean)
					{
						DrivingSchoolServiceBean requestRepairBean = (DrivingSchoolServiceBean) bean;
						requestRepairBean.setLatitude(latitude);
						requestRepairBean.setLongitude(longitude);
						service.create(requestRepairBean);
					}
				}
				else if ("cooper".equals(flag))
				{

					ICooperManager cooper = mClientContext.getManager(ICooperManager.class);
					// A bean that is not a CooperBean fails this cast with a ClassCastException,
					// which neither catch clause below handles.
					CooperBean requestRepairBean = (CooperBean) bean;
					requestRepairBean.setLatitude(latitude);
					requestRepairBean.setLongitude(longitude);
					cooper.create(requestRepairBean);
				}
				// Reached whenever no exception was thrown, whichever branch ran.
				success = true;
				break;
			// Modify fetches the stored record by the bean's guid and changes only its
			// coordinates; other fields of the passed bean are not sent.
			case modifyData:

				if ("service".equals(flag))
				{
					IServiceCollectManager service = mClientContext.getManager(IServiceCollectManager.class);
					if (bean instanceof RepairServiceBean)
					{

						className = RepairServiceBean.class;
						Log.e("className:", className.getName() + "--" + bean.getGuid());
						RepairServiceBean repairServiceBean = (RepairServiceBean) service.find(className, bean.getGuid());
						repairServiceBean.setLongitude(longitude);
						repairServiceBean.setLatitude(latitude);
						// A longitude of 0 counts as no fix: the fetched record changes only
						// locally and success is still reported. Example: longitude 0.0, latitude
						// 35.2 means no update is sent, yet the success text is shown.
						if(longitude!=0){
							service.update(repairServiceBean);
						}
					}

					if (bean instanceof GasStationServiceBean)
					{
						className = GasStationServiceBean.class;
						Log.e("className:", className.getName() + "--" + bean.getGuid());
						GasStationServiceBean gasStations = (GasStationServiceBean) service.find(className, bean.getGuid());
						gasStations.setLongitude(longitude);
						gasStations.setLatitude(latitude);
						if(longitude!=0){
							service.update(gasStations);
						}
					}

					if (bean instanceof DealerServiceBean)
					{
						className = DealerServiceBean.class;
						Log.e("className:", className.getName() + "--" + bean.getGuid());
						DealerServiceBean dealerServiceBean = (DealerServiceBean) service.find(className, bean.getGuid());
						dealerServiceBean.setLongitude(longitude);
						dealerServiceBean.setLatitude(latitude);
						if(longitude!=0){
							service.update(dealerServiceBean);
						}
					}

					if (bean instanceof DrivingSchoolServiceBean)
					{
						className = DrivingSchoolServiceBean.class;
						Log.e("className:", className.getName() + "--" + bean.getGuid());
						DrivingSchoolServiceBean drivingServiceBean = (DrivingSchoolServiceBean) service.find(className, bean.getGuid());
						drivingServiceBean.setLongitude(longitude);
						drivingServiceBean.setLatitude(latitude);
						if(longitude!=0){
							service.update(drivingServiceBean);
						}
					}

				}
				else if ("cooper".equals(flag))
				{
					ICooperManager cooper = mClientContext.getManager(ICooperManager.class);
					// The user is read only for the log line and does not affect the lookup.
					UserBean user = mClientContext.getUser();
					if (user != null)
					{
						Log.e("11", "user not null");
					}
					CooperBean repairServiceBean = cooper.find(bean.getGuid());
					repairServiceBean.setLongitude(longitude);
					repairServiceBean.setLatitude(latitude);
					if(longitude!=0){
						cooper.update(repairServiceBean);
					}
				}
				success = true;
				break;
			}
		}
		catch (LoginException e)
		{
			// A LoginException leaves alertMessage empty, so onPostExecute shows the generic
			// failure text.
			e.printStackTrace();
		}
		catch (NiGoException e)
		{
			// Only a non-null message replaces the empty default; otherwise the generic failure
			// text is used.
			if (e.getMessage() != null)
				alertMessage = e.getMessage();
			e.printStackTrace();
		}
		return success;
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		super.onPostExecute(result);
		// Success always overwrites any earlier message.
		if (result)
		{
			alertMessage = "数据上传成功";
		}
		else
		{
			if ("".equals(alertMessage))
				alertMessage = "数据上传失败";
		}
		// The dialog is removed before the message is shown, so the two never overlap.
		RepairUtils.myRemoveDialog(dialog);
		UIUtil.showMsg(context, alertMessage);
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
	}

	/**
	 * addData creates a new remote record; modifyData rewrites the coordinates of an existing
	 * record found by guid.
	 */
	enum DataType
	{
		modifyData, addData;
	}
}
