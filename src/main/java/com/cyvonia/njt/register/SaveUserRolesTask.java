/*
 * Saves the chosen roles on the server in the background and yields a session id for the next
 * step. doInBackground uses the application's client context, or an anonymous one when none
 * exists, and sends the role codes as strings. It then stores a new context for the same session
 * and asks the register manager to decide registration and login for the account. onPostExecute
 * closes the optional loading dialog and always passes the result to the callback.
 */
package com.cyvonia.njt.register;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleCode;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IRegistManager;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IUserRolesManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.util.RepairUtils;
import com.cyvonia.njt.util.UIUtil;

import java.util.List;

/**
 * 保存用户角色
 *
 */
public class SaveUserRolesTask extends AsyncTask<Void, Void, String>{

	private Context context;
	private MyApp application;
	private Dialog pd;
	private List<RoleCode> roleCodeList;
	private String sessionId;
	private AllTaskInterface allTaskInterface;
	private boolean showDialog;
	
	public SaveUserRolesTask(Context context, List<RoleCode> roleCodeList, String sessionId,
			AllTaskInterface allTaskInterface,boolean showDialog) {
		super();
		this.context = context;
		this.roleCodeList = roleCodeList;
		this.sessionId = sessionId;
		this.allTaskInterface = allTaskInterface;
		this.showDialog=showDialog;
		application=(MyApp)context.getApplicationContext();
	}
	
	@Override
	protected void onPreExecute() {
		if(showDialog){
			// The dialog is created only when showDialog is set, so pd may be null when
			// myRemoveDialog receives it.
			pd=RepairUtils.myShowDialog(context, 4);
		}
		super.onPreExecute();
	}
	
	@Override
	protected String doInBackground(Void... params) {
		try {
			ClientContext context=application.getClientContext();
			if(context==null){
				 // The anonymous fallback is stored on the application so later calls reuse it.
				 context=ClientContext.getClientContext("http://www.server.example", "anonymous", "anonymous");
				 application.setClientContext(context);
			}
			UserBean userBean=context.getUser();
			IUserRolesManager manager=context.getManager(IUserRolesManager.class);
			// Each role code becomes its decimal string, for example code 3 becomes "3"; an empty
			// list sends an empty array.
			String[] roles=new String[roleCodeList.size()];
			for(int i=0;i<roleCodeList.size();i++){
				roles[i]=new StringBuilder().append(roleCodeList.get(i).getCode()).toString();
			}
			manager.createUserRoles(roles, userBean, context.getSessionID());
			ClientContext clientContext=ClientContext.getClientContext("http://www.server.example", context.getSessionID());
			application.setClientContext(clientContext);
			
			IRegistManager registerManager=context.getManager(IRegistManager.class);
			String sessionId = registerManager.decideRegistAndLogin(userBean.getAccount(), context.getSessionID());
			return sessionId;
		} catch (LoginException e) {
			e.printStackTrace();
			e.getMessage();
			// Both failure paths return the same retry text, which onPostExecute recognizes by its
			// value.
			return "请稍后重试";
		}catch(Exception e){
			e.printStackTrace();
			return "请稍后重试";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		RepairUtils.myRemoveDialog(pd);
		if("请稍后重试".equals(result)){
			UIUtil.showMsg(context, result);
		}
		// Runs on success and failure alike, so the callback must be non-null and must tell a
		// session id from the retry text.
		allTaskInterface.taskFinishReturn(result);
	}

}
