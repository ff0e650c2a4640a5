/*
 * Checks in the background whether the phone number typed into a field already belongs to an
 * employee account, and reports the result to an AllTaskInterface as a single Boolean.
 * onPreExecute shows a progress dialog. doInBackground reuses the application's ClientContext, or
 * builds and stores one from the saved account and password, then looks the number up through
 * IUserManager. onPostExecute removes the dialog; if the number was taken or the lookup threw, it
 * shows an alert and reports false, and otherwise it reports true.
 */
package com.cyvonia.njt.ui.staffmanagement;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.EditText;

import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.manager.master.IUserManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.register.AllTaskInterface;
import com.cyvonia.njt.util.RepairUtils;
import com.cyvonia.njt.util.UIUtil;

/**
 * 校验手机号是否合法
 *
 */
public class VerifyPhoneTask extends AsyncTask<Void, Void, UserBean> {

	private Activity context;
	private int roleCode;
	private EditText etPhone;// 手机号输入框
	private Dialog pd = null; // 弹出对话框
	private MyApp application;// 目的是为了获取ClientContext
	/**
	 * An empty string means the check passed; it is set only when the number is taken or the
	 * lookup throws.
	 */
	private String alertMessage="";
	private AllTaskInterface allTaskInterface;
	
	private OptsharepreInterface sharePre; // 用户名 密码

	public VerifyPhoneTask(Activity context,EditText etPhone,
			int roleCode,AllTaskInterface allTaskInterface) {
		this.context = context;
		application = (MyApp) ((Activity) context).getApplication();
		this.roleCode = roleCode;
		this.etPhone = etPhone;
		this.allTaskInterface=allTaskInterface;
		sharePre = new OptsharepreInterface(context);
	}

	@Override
	protected void onPreExecute() {
		pd = RepairUtils.myShowDialog(context,
				6);
	}

	@Override
	protected UserBean doInBackground(Void... params) {
		UserBean result = null;
		try {
			ClientContext ctx = application.getClientContext();
			// A context built here is stored on MyApp so later tasks reuse it.
			if(ctx==null){
				ctx = ClientContext.getClientContext("http://server.example",
						sharePre.getPres("account"),
						sharePre.getPres("password"));
			    application.setClientContext(ctx);
			}
			IUserManager im = ctx
					.getManager(IUserManager.class);
			//查询该手机号是否被占用
			result = im.findEmployeeByAccount(etPhone.getText().toString());
			if(result!=null){
				alertMessage="该手机号已被占用，请更换！";
			}
		} catch (Exception e) {
			e.printStackTrace();
			alertMessage="验证手机号时出现异常，请稍后重试";
		}
		return result;
	}

	@Override
	protected void onPostExecute(UserBean result) {
		RepairUtils.myRemoveDialog(pd);
		// For example, no matching account and no exception leave the message empty, so true is
		// reported.
		if(!"".equals(alertMessage)){
			UIUtil.alert(context, alertMessage, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					etPhone.clearComposingText();
				}
			});
			allTaskInterface.taskFinishReturn(new Boolean[]{false});
		}else{
			allTaskInterface.taskFinishReturn(new Boolean[]{true});
		}
	}
}
