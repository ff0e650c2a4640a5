/*
 * Activity where a logged-in user edits their user name, account alias and phone, and changes
 * their password. onCreate fills those fields from shared preferences. The button runs
 * checkParams, checks the network and starts changePwdTask. That task calls
 * ILoginManager.updateUser in the background, writes the new values back to preferences and, on
 * success, sends the user to the login screen. The click handler and the task share the pwdStr and
 * msg fields, so pwdStr must be set before the task starts.
 */
package com.cyvonia.njt.son;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.manager.base.ILoginManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.ui.LoginActivityNew;
import com.cyvonia.njt.util.PatternUtils;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.util.ValidateRule;
import com.cyvonia.njt.widget.ProgressDialogStyle;
import com.dordanix.android.module.lbs.util.CheckState_interface;

import java.lang.reflect.UndeclaredThrowableException;

public class ChangePwd extends Activity  {
	
	EditText formerpwd,newpwd,newpwdOk;
	private EditText userName, account, telephone;
	Button changepwd;
	/**
	 * Written on the UI thread by the click handler and read by changePwdTask.doInBackground as
	 * the new password.
	 */
	String pwdStr;   // 密码暂存变量
	private Dialog progressDialog; 
	OptsharepreInterface sharePre = null;	
	Boolean loginFlag;
	MyApp application;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.changepwd);
		sharePre = new OptsharepreInterface(ChangePwd.this);
		application = (MyApp) getApplication();
		ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		TitleBarUtil.createTitleBar(this, rlTitleBar, "修改密码",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});	
		inInUI();
		inItParam();
		changepwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores rapid repeat taps so that two update tasks are not started at once.
				if(UIUtil.isFastDoubleClick())
					return ;
				// An empty string means every check passed; any other text is shown in a modal
				// warning dialog instead of submitting.
				String msg = checkParams();
				if(!"".equals(msg)){
					AlertDialog.Builder build = new AlertDialog.Builder(
							ChangePwd.this);
			    	build.setTitle("警告").setMessage(msg).setPositiveButton("确定", null);
			    	AlertDialog dialog = build.create();
			    	dialog.setCanceledOnTouchOutside(false);
			    	dialog.show();

				}else {
					pwdStr=newpwd.getText().toString();
					CheckState_interface cs=new CheckState_interface(ChangePwd.this);
					if (cs.checkConnection()) {	
						new changePwdTask().execute();	
					} else {
						UIUtil.showMsg(ChangePwd.this, "当前无可用网络");
					}
					
				}
			}
		});
	}
	private void inInUI(){
		userName = (EditText) findViewById(R.id.userName);
		account = (EditText) findViewById(R.id.account);
		telephone = (EditText) findViewById(R.id.telephone);
		formerpwd = (EditText) findViewById(R.id.formerpwd);
		newpwd = (EditText) findViewById(R.id.newpwd);
		newpwdOk = (EditText) findViewById(R.id.newpwdOk);
		changepwd=(Button) findViewById(R.id.changepwd);
	}
	private void inItParam(){
		userName.setText(sharePre.getPres("username"));
		account.setText(sharePre.getPres("account"));
		telephone.setText(sharePre.getPres("mobileNumber"));
	}
	private String checkParams(){
		// Checks run in order and the first failing rule decides the message. The old password
		// must equal the stored "password" preference. For example, a correct old password with
		// new "a1" and confirm "a2" returns the mismatch message before any format check. The
		// phone must pass isMobileNO and also be exactly 11 characters long.
		String former=sharePre.getPres("password");
		String msg = "";
		if("".equals(formerpwd.getText().toString())||formerpwd.getText().toString()==null){
			msg="请输入原始密码！";
		}else if(formerpwd!=null&&!formerpwd.getText().toString().equals(former)){
			msg="原始密码输入错误"; 
		}else if (!newpwd.getText().toString().equals(newpwdOk.getText().toString())) {
			msg="两次输入密码不一致！";
		}else if("".equals(newpwd.getText().toString())||newpwd.getText().toString()==null){
			msg="请输入 新密码！";
		}else if("".equals(userName.getText().toString())||userName.getText().toString()==null){
			msg="用户名称不能为空";
		}else if("".equals(telephone.getText().toString())||telephone.getText().toString()==null){
			msg="手机号码不能为空";
		}else if(!PatternUtils.isMobileNO(telephone.getText().toString())){
			msg = "手机号码不符合格式！";
		}else if(telephone.getText().toString().length()!=11){
			msg="手机号码长度不符合格式！";
		}else if("".equals(account.getText().toString())||account.getText().toString()==null){
			msg="账户别名不能为空";
		}else if(!PatternUtils.checkAccount(account.getText().toString())){
			msg = "账户别名不符合格式，只能包含字母和数字！";
		}else if(!PatternUtils.checkPassWord(newpwd.getText().toString())){
			msg = ValidateRule.PASSWORDERRORALERT;
		}else if(!PatternUtils.checkPassWord(newpwdOk.getText().toString())){
			msg = ValidateRule.PASSWORDERRORALERT;
		}
		return msg;
	}
	/**
	 * Code 1 shows a "loading my info" dialog and code 2 shows a "submitting" dialog; any other
	 * code shows nothing.
	 */
	private void myshowDialog(int i) {
		if (i == 1) {
			progressDialog = ProgressDialogStyle
					.createLoadingDialog(ChangePwd.this,
							"正在获取我的信息...");
			progressDialog .show();
		}
		else if(i== 2) {
			progressDialog = ProgressDialogStyle
					.createLoadingDialog(ChangePwd.this,
							"正在提交数据...");
			progressDialog .show();
		}
		
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog _progressDialog = new ProgressDialog(ChangePwd.this);
		_progressDialog.setIndeterminate(true);
		_progressDialog.setCancelable(true);
		switch (id) {
		case 1:
			_progressDialog.setMessage("正在保存，请稍候……");
			break;
		default:
			break;
		}
		return _progressDialog;
	}

	class GetUserMessage extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myshowDialog(1);
		}

		@Override
		protected Void doInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}
	
	
	class changePwdTask extends AsyncTask<String, Integer,String > {
		private String msg;
		
		@Override
		protected void onPreExecute() {
			
			// When not logged in, the alert closes the activity on confirm. doInBackground still
			// runs but rechecks the login flag and skips the update.
			if(!application.getIsLogin()){
				UIUtil.alert(ChangePwd.this, "请先登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
			}else{
				showDialog(1);
			}
			
		}
		@Override
		protected String doInBackground(String... params) {
			
			try {
				// The server receives the stored old password together with pwdStr. The other
				// values are read from the EditTexts on the background thread.
				String password=sharePre.getPres("password");
				String	userAccount = account.getText().toString();
				String	cosim = telephone.getText().toString();
				String	coName = userName.getText().toString();
				String	guid = sharePre.getPres("guid");
				if(application.getIsLogin()){
					ClientContext context = application.getClientContext();
					ILoginManager manager=(ILoginManager) context.getManager(ILoginManager.class);
					manager.updateUser(guid, userAccount, coName, cosim, password, pwdStr);
					// Preferences are updated only after updateUser returns without throwing, so a
					// failed call leaves the local copy unchanged.
					msg="修改成功";
					//修改个人信息
					sharePre.putPres("username",coName);
					sharePre.putPres("account", userAccount);
					sharePre.putPres("mobileNumber", cosim);
					//修改密码
					sharePre.putPres("password", pwdStr);
				}
				
			} catch (Exception e) {
				// An UndeclaredThrowableException, or an exception caused by a LoginException,
				// shows the message of its cause. Anything else shows a generic "server request
				// failed" text.
				if(e instanceof UndeclaredThrowableException){
					msg = e.getCause().getMessage();
				}else if(e.getCause() instanceof LoginException){
					msg = e.getCause().getMessage();
				}else{
					msg = "请求服务器异常";
				}
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			removeDialog(1);
			if(!"".equals(msg)){
				UIUtil.showMsg(ChangePwd.this, msg); 
				// Success is detected by comparing msg to the exact success text. The user is then
				// asked to log in again, LoginActivityNew opens with IsPerfect set to true, and
				// this screen finishes.
				if("修改成功".equals(msg)){
					UIUtil.showMsg(ChangePwd.this,  "请重新登录...");
					Intent in = new Intent(getApplicationContext(),
							LoginActivityNew.class);
					in.putExtra("IsPerfect", true);
					startActivity(in);
					finish();
				}
			}
		}
	}
}
