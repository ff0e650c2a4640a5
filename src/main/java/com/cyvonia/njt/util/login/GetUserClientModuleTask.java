/*
 * Fetches, on a background thread, the user modules for the GUID saved in preferences and returns
 * them as the task result. The application's client context is reused, or an anonymous one is
 * created and cached there when none exists. Only a LoginException is caught, in which case the
 * result is null; onPostExecute adds no behaviour.
 */
package com.cyvonia.njt.util.login;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvonia.mobile.nigo.comeclose.bean.base.UserClientModuleBean;
import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IUserClientModuleManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;

import java.util.List;

public class GetUserClientModuleTask extends AsyncTask<Void, Void, List<UserClientModuleBean>> {
	private MyApp application;
	private List<UserClientModuleBean> userModuleList;
	private OptsharepreInterface sharePre;
	
	public GetUserClientModuleTask( Context context,  MyApp application){
		this.application = application;
		sharePre = new OptsharepreInterface(context);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	@Override
	protected List<UserClientModuleBean> doInBackground(Void ... params){
		try {
			//连接服务器获取用户模块
			ClientContext context = application.getClientContext();
			if(context ==null){
				context = ClientContext.getClientContext("http://www.agri-info.example", "anonymous", "anonymous");
				application.setClientContext(context);
			}
			IUserClientModuleManager manager =  context.getManager(IUserClientModuleManager.class);
			// If getManager or this call throws a LoginException, userModuleList is never assigned
			// and the task yields null.
			userModuleList = manager.getByUserGuid(sharePre.getPres("guid"));
		} catch (LoginException e) {
			e.printStackTrace();
		}
		
		return userModuleList;
	}
	
	@Override
	protected void onPostExecute(List<UserClientModuleBean> result) {
		super.onPostExecute(result);
		
	}
	

}
