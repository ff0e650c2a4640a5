/*
 * Runs the password-recovery screen: it fills the account from saved preferences, sends an SMS
 * verification code to the phone number the server holds for that account, and then submits the
 * code and a new password. The UI thread validates input and starts one of two AsyncTasks. Each
 * task reuses the application's shared ClientContext or logs in anonymously and stores the new
 * context on the application. After a successful send, a 120-second MyCount keeps the "get code"
 * button disabled, and onDestroy cancels that countdown. A reset that succeeds closes the screen.
 */
package com.cyvonia.njt.son;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonia.mobile.nigo.comeclose.bean.app.msg.SmsMassBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.manager.app.ISmsMassManager;
import com.cyvonia.mobile.nigo.comeclose.manager.base.ILoginManager;
import com.cyvonia.mobile.nigo.comeclose.manager.master.IUserManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.util.ReturnObject;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.util.ValidateRule;
import com.cyvonia.njt.util.Validator;
import com.cyvonia.njt.widget.ProgressDialogStyle;
import com.dordanix.utils.UIUtil;

import java.security.SecureRandom;

/**
 * 找回密码
 */
public class ResetPasswordActivity extends Activity implements View.OnClickListener {

	private Button btnyanzhengma;
	private String account;/* 登录账号 **/
	protected MyApp application;
	private String msg;
	private static OptsharepreInterface sharePre;
	/**
	 * 账号，新密码，再次输入新密码，验证码输入框
	 * 
	 */
	private EditText userName, newpwd, newpwdOk, yanzhengma;
	/**
	 * 确定按钮
	 * 
	 */
	private Button submit;
	/**
	 * Written by SendMsgTask in the background from the server's user record, then read in its
	 * onPostExecute to show the phone number in the alert text.
	 */
	private String telephone;// 获取验证码的手机号
	/**
	 * 获取验证码布局
	 */
	private View alertLayout;
	/**
	 * 获取验证码提示消息
	 */
	private TextView alertMessage;
	int role = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doinit();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so later ticks do not update the button of a destroyed screen.
		if (count != null) {
			count.cancel();
			count = null;
		}
		super.onDestroy();
	}

	/**
	 * Order matters: initParam loads the account before initUI writes it, and initWidgets must
	 * fill the view fields before initListeners uses them.
	 */
	private void doinit() {
		initParam();
		initWidgets();
		initListeners();
		initUI();
	}

	private void initParam() {
		application = (MyApp) getApplication();
		sharePre = new OptsharepreInterface(this);
		account = sharePre.getPres("account");
	}

	private void initWidgets() {

		setContentView(R.layout.activity_reset_password);
		ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		TitleBarUtil.createTitleBar(this, rlTitleBar, "找回密码", 
				new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		userName = (EditText) findViewById(R.id.userName);
		yanzhengma = (EditText) findViewById(R.id.yanzhengma);
		btnyanzhengma = (Button) findViewById(R.id.getyanzhengma);

		newpwd = (EditText) findViewById(R.id.newpwd);
		newpwdOk = (EditText) findViewById(R.id.newpwdOk);

		submit = (Button) findViewById(R.id.submit);

		alertLayout = findViewById(R.id.alertLayout);
		alertMessage = (TextView) findViewById(R.id.alertMessage);
	}

	private void initListeners() {
		btnyanzhengma.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	private void initUI() {
		userName.setText(account);
	}

	/**
	 * Returns an empty string when all checks pass, otherwise the message to show. First the code
	 * and both password fields must be non-empty and within the maximum length; the first failing
	 * field returns its hint text and takes focus. Then the code must be digits only. Password
	 * equality is checked last.
	 */
	private String checkParams() {
		// 验证码，新密码，再次输入新密码输入框
		String toastMsg = "";// 提示消息
		yanzhengma.getText().toString();
		String password = newpwd.getText().toString();
		String passwordOk = newpwdOk.getText().toString();

		TextView[] widgets = { yanzhengma, newpwd, newpwdOk };

		Validator validator = new Validator();
		validator.addRules(ValidateRule.IS_NOT_EMPTY,
				ValidateRule.IS_REACH_MAX_LENGTH);
		for (TextView w : widgets) {
			if (!validator.val(w.getText()).isSuccess) {
				toastMsg = w.getHint().toString();
				w.requestFocus();
				return toastMsg;
			}
		}
		// Clears the rules so the second pass applies only the digits-only rule.
		validator.clearRules();
		validator.addRules(ValidateRule.IS_DIGITS_ONLY);
		widgets = new TextView[] { yanzhengma };
		for (TextView w : widgets) {
			ReturnObject ro = validator.val(w.getText());
			if (!ro.isSuccess) {
				UIUtil.showMsg(this, ro.getErrorMessage());
				toastMsg = ro.getErrorMessage();
				w.requestFocus();
				return toastMsg;
			}
		}

		// A mismatch sets the message but moves focus to no field.
		if (!password.equals(passwordOk)) {
			toastMsg = "两次输入的密码不一致";
		}

		return toastMsg;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getyanzhengma:// 获取验证码
			if (!"".equals(userName.getText().toString())) {
				// The button is dimmed and disabled before sending, so taps cannot start a second
				// send. It is enabled again in SendMsgTask.onPostExecute on failure, or by
				// MyCount.onFinish after a successful send.
				btnyanzhengma.setBackgroundResource(R.drawable.btn_bg_small_greay);// 获取验证码变暗
				UIUtil.setWidgetEnabled(btnyanzhengma, false);
				new SendMsgTask().execute();
			} else {
				UIUtil.showMsg(this, "账号不能为空");
			}
			break;
		case R.id.submit:// 确认
			String message = checkParams();
			// An empty string from checkParams means every check passed.
			if ("".equals(message)) {
				new ReSetPasswordTask(yanzhengma.getText().toString())
						.execute();
			} else {
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * 生成验证码
	 * 
	 * @return
	 */
	private String getDxyz() {
		// Appends six random digits from 0 to 9. Because the result is a string, leading zeros are
		// kept, for example "042917".
		String dxyz = "";
		SecureRandom random = new SecureRandom();
		for (int i = 0; i < 6; i++) {
			dxyz += random.nextInt(10);

		}
		return dxyz;

	}

	/**
	 * 显示Dialog type 1:显示正在定位... 2:正在获取天气... 3:正在验证账号... 4:正在提交数据...
	 * 
	 */
	public static Dialog myshowDialog(Context context, int type) {
		// Type values outside 1 to 4 show nothing and return null, which myremoveDialog accepts.
		Dialog pd = null;
		switch (type) {
		case 1:
			pd = ProgressDialogStyle.createLoadingDialog(context, "正在定位...");
			pd.show();
			break;
		case 2:
			pd = ProgressDialogStyle
					.createLoadingDialog(context, "正在获取天气...");
			pd.show();
			break;
		case 3:
			pd = ProgressDialogStyle
					.createLoadingDialog(context, "正在验证账号...");
			pd.show();
			break;
		case 4:
			pd = ProgressDialogStyle
					.createLoadingDialog(context, "正在提交数据...");
			pd.show();
			break;
		}
		return pd;
	}

	/**
	 * 移除Dialog
	 * 
	 * @param pd
	 */
	public static void myremoveDialog(Dialog pd) {
		if (pd != null) {
			pd.dismiss();
		}
	}

	/**
	 * 倒计时剩余秒数
	 * 
	 */
	private int time;

	/**
	 * 当前运行的倒计时
	 */
	private MyCount count;

	/**
	 * 重新获取验证码的倒计时
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

			btnyanzhengma.setText("点击获取短信验证码");
			btnyanzhengma.setBackgroundResource(R.drawable.btn_bg_small_orange);// 获取验证码恢复

			UIUtil.setWidgetEnabled(btnyanzhengma, true);

		}

		@Override
		public void onTick(long millisUntilFinished) {

			// Integer division drops the fraction, so 119500 ms remaining shows "(119)".
			btnyanzhengma.setText("(" + millisUntilFinished / 1000 + ")秒后重新获取");
			time = (int) (millisUntilFinished / 1000);

		}
	}

	/**
	 * 发送短信的异步任务
	 * 
	 */
	class SendMsgTask extends AsyncTask<SmsMassBean, Void, Boolean> {
		private Dialog pd;
		private String Message;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Message = "";
			pd = myshowDialog(ResetPasswordActivity.this, 3);
		}

		@Override
		protected Boolean doInBackground(SmsMassBean... params) {
			
			// The shared context is reused. If it is null, an anonymous login creates one and
			// stores it on the application for later tasks.
			ClientContext context =ResetPasswordActivity.this.application.getClientContext();
			try {
				// 未连接时匿名登录
				if (context == null) {
					context = ClientContext.getClientContext(
							"http://www.njt-service.example", "anonymous", "anonymous");// 登录
					application.setClientContext(context);
				}

				ILoginManager loginManager = context
						.getManager(ILoginManager.class);
				String account = userName.getText().toString();
				UserBean userbean = loginManager.findByAccount(account);

				// A null user means the account is unknown, and the task returns false with that
				// message.
				if (userbean != null) {
					String admin="admin";
					loginManager.findByAccount(admin);
					telephone = userbean.getMobileNumber();// 从NIGO中获取手机号
					ISmsMassManager smsManager = context
							.getManager(ISmsMassManager.class);
					// 这是电话
					String[] mobile = {telephone};
					// The server sends the code to this number. ReSetPasswordTask later checks the
					// typed code against the same account's mobile number with compareYZM.
					smsManager.sendYZM(mobile);
					Message = "验证成功";
					return true;
				} else {
					Message = "输入的账号不存在";
				}

			} catch (Exception e) {
				e.printStackTrace();
				Message = "失败";
			}
		
			// Reached when the account is missing or any exception is caught; both cases re-enable
			// the button in onPostExecute.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			myremoveDialog(pd);
			if (!result) {
				btnyanzhengma.setBackgroundResource(R.drawable.btn_bg_small_orange);
				UIUtil.setWidgetEnabled(btnyanzhengma, true);
				UIUtil.showMsg(ResetPasswordActivity.this, Message);
			} else {
				// 显示获取验证码布局
				yanzhengma.requestFocus();
				alertLayout.setVisibility(View.VISIBLE);
				alertMessage
						.setText("短信已经发送到您的手机"+com.cyvonia.njt.util.UIUtil.getPhonenumber(telephone)+"，如在120秒\n之内还没收到短信验证码，请重新获取验证码");
				// 120000 ms with 1000 ms ticks gives the 120-second wait that the alert text
				// promises.
				count = new MyCount(120000, 1000);
				count.start();
			}
		}
	}

	/**
	 * 重置密码异步任务
	 * 
	 */
	class ReSetPasswordTask extends AsyncTask<UserBean, Void, String> {

		private Dialog pd;
		private String message = "";
		private String yzm;

		/**
		 * The code is read on the UI thread when the task is created, then passed in.
		 */
		public ReSetPasswordTask(String yzm) {
			this.yzm = yzm;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = myshowDialog(ResetPasswordActivity.this, 4);
		}

		@Override
		protected String doInBackground(UserBean... params) {
			ClientContext context = ResetPasswordActivity.this.application.getClientContext();
			try {
				if (context == null) {
					context = ClientContext.getClientContext(
							"http://www.njt-service.example", "anonymous", "anonymous");
					application.setClientContext(context);
				}
				IUserManager manager = context.getManager(IUserManager.class);

				ILoginManager loginManager = context
						.getManager(ILoginManager.class);
				String account = userName.getText().toString();
				// If the account does not exist, userbean is null and the next call throws. The
				// catch block below turns that into "密码重置失败".
				UserBean userbean = loginManager.findByAccount(account);

				ISmsMassManager smsManager = context
						.getManager(ISmsMassManager.class);
				this.message = smsManager
						.compareYZM(yzm, userbean.getMobileNumber());

				// compareYZM's reply is mapped: "ok" goes on to the reset, "timeOut" means the
				// code expired, and any other reply means the code was wrong.
				if ("ok".equals(message)) {
					// newpwdOk holds the same text as newpwd, because checkParams has already
					// required them to match.
					if (manager.resetPassWord(userbean, newpwdOk.getText()
							.toString())) {
						message = "密码重置成功";
					} else {
						message = "密码重置失败";
					}
				} else if ("timeOut".equals(message)) {
					message = "验证码超时，已经失效，请重新获取";
				} else {
					message = "验证码输入错误";
				}
			} catch (Exception e) {
				e.printStackTrace();
				message = "密码重置失败";
			}
			return message;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			myremoveDialog(pd);
			Toast.makeText(ResetPasswordActivity.this, result,
					Toast.LENGTH_SHORT).show();
			// Only the exact success string set in doInBackground closes the screen. Any other
			// result keeps the form open for another try.
			if ("密码重置成功".equals(result)) {
				ResetPasswordActivity.this.finish();
			}
		}
	}

}
