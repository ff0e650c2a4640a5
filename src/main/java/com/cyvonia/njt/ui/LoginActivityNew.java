/*
 * Runs the app's sign-in screen. It fills in the saved account, and the saved password when the
 * stored flag says to, and it can start a login at once from stored credentials. The login button
 * and auto-login both run LoginTask. That task opens a ClientContext in the background, stores it
 * on the MyApp instance, saves the credential flags to shared preferences and puts the server's
 * next-step word in msg. onPostExecute then picks a route from that word: the main screen, role
 * selection, profile completion, or an error message while the form stays visible.
 */
package com.cyvonia.njt.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserClientModuleBean;
import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.CheckStateInterface;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.register.NewRegister;
import com.cyvonia.njt.register.PerfectInformation;
import com.cyvonia.njt.register.RegisterUtils;
import com.cyvonia.njt.register.SelectRole;
import com.cyvonia.njt.son.ResetPasswordActivity;
import com.cyvonia.njt.util.Constants;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.dordanix.android.module.lbs.util.CheckState_interface;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.List;

public class LoginActivityNew extends Activity implements OnClickListener {

	/**
	 * Full service class names that getServiceState passes to
	 * CheckStateInterface.isServiceRunning.
	 */
	final String UpPlanServiceName = "com.cyvonia.njt.service.UpPlanService";// 调度上报服务名
	final String UpLocServiceName = "com.cyvonia.njt.service.UpLocationService";// 上报位置和采集信息服务名
	final String RetransServiceName = "com.cyvonia.njt.service.RetransmissionService";// 采集数据上发服务名

	/**
	 * Each flag stays false until getServiceState runs and overwrites it.
	 */
	boolean isupPlanStart = false;// 用来判断调度上报服务是否开启
	boolean isupLocStart = false;// 用来判断上报位置和采集信息服务是否开启
	boolean isRetransStart = false;// 用来判断采集数据上发服务是否开启

	private Button btnLogin;
	private EditText etAccountName;
	private EditText etPassword;
	private Button btnForgetPassword;
	private CheckBox remPwd;
	private Button btnPhoneCall;// 客服电话

	private LinearLayout load_begin;// 登陆失败提示层
	private View load_Layout;// 加载进度框
	private TextView loadText;// 加载提示
	private TableLayout info_tab;// 信息填充层
	private RelativeLayout check_relay;// 信息确认层
	private TextView login_info;// 确认提示信息

	/**
	 * Static, so all instances share it, and every initParam call replaces it with a wrapper bound
	 * to the newest activity.
	 */
	private static OptsharepreInterface sharePre;// 存储类
	private MyApp application;// 全局的application
	private CheckBox isAutoLogin;// 自动登录
	private List<UserClientModuleBean> userModules;// 用户权限
	private String cooper_guid;
	private Context context;// 上下文
	private Dialog dialog;// 对话框

	/**
	 * Comes from the "changeUser" intent extra; when true, isAutoLogin skips the stored-credential
	 * login even if auto-login is switched on.
	 */
	private boolean ischangeUser = false;// 判断是不是更换用户

	private final String[] strsPoiTypes = Constants.strAllRoleTypes;// 角色数组
	private int selectedRoleIndex = 0;// 选定角色

	/**
	 * Holds the activity so the inner LoginTask can hand it to RegisterUtils.startService.
	 */
	public LoginActivityNew() {
		context = this;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doinit();
	}

	/**
	 * The order matters: initWidgets reads sharePre and ischangeUser, which initParam sets, and
	 * the listener and text setup need the views that initWidgets finds.
	 */
	private void doinit() {
		initParam();
		initWidgets();
		initListeners();
		initUI();
	}

	private <T> void initParam() {
		application = (MyApp) getApplication();
		sharePre = new OptsharepreInterface(this);// 获取自己的sharepreference
		ischangeUser = getIntent().getBooleanExtra("changeUser", false);
	}

	private void initWidgets() {
		setContentView(R.layout.login_activity);

		ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		TitleBarUtil.createTitleBar(this, rlTitleBar, "登录", "返回",
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				}, "注册", new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(LoginActivityNew.this,
								NewRegister.class);
						startActivity(intent);
					}
				});

		btnLogin = (Button) findViewById(R.id.btnLogin);
		etAccountName = (EditText) findViewById(R.id.etAccountName);
		etPassword = (EditText) findViewById(R.id.etPassword);
		remPwd = (CheckBox) findViewById(R.id.remPwd);
		load_begin = (LinearLayout) findViewById(R.id.load_begin);
		load_Layout = (View) findViewById(R.id.load_Layout);
		loadText = (TextView) findViewById(R.id.load);
		info_tab = (TableLayout) findViewById(R.id.info_tablay);
		check_relay = (RelativeLayout) findViewById(R.id.check_relay);
		login_info = (TextView) findViewById(R.id.login_info);

		btnPhoneCall = (Button) findViewById(R.id.btnPhoneCall);
		btnForgetPassword = (Button) findViewById(R.id.btnForgetPassword);

		isAutoLogin = (CheckBox) findViewById(R.id.isAutoLogin);/* 自动登录 */
		// 设置划线字体
		btnForgetPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		btnForgetPassword.getPaint().setAntiAlias(true);

		// These calls must come after every findViewById, because they tick the check boxes, and
		// isAutoLogin may show load_Layout and start a LoginTask while onCreate is still running.
		isRemPwd();// 查看用户是否记住了用户名密码
		isAutoLogin();
		// The saved account is filled in whether or not remember-password is on; an empty stored
		// value leaves the field untouched.
		String userName = sharePre.getPres("account");
		if (!userName.equals("")) {
			etAccountName.setText(userName);
		}

	}

	/**
	 * 判断用户是否选择记住用户名和密码
	 */
	public boolean isRemPwd() {

		// Only the exact string "1" counts as enabled; LoginTask writes "1" or "0" from the check
		// box state after each successful login.
		String isRemPwd = sharePre.getPres("isRemPwd");
		if (isRemPwd.equals("1")) {

			remPwd.setChecked(true);
			String pwd = sharePre.getPres("password");
			etPassword.setText(pwd);

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns true only when it started a login. For example, with "isAutoLogin" stored as "1" and
	 * changeUser false, the stored account and password go to a new LoginTask without any input
	 * check.
	 */
	public boolean isAutoLogin() {
		String autoLogin = sharePre.getPres("isAutoLogin");
		if (!ischangeUser && autoLogin.equals("1")) {
			UIUtil.showView(load_Layout);
			String name = sharePre.getPres("account");
			String password = sharePre.getPres("password");
			new LoginTask(name, password).execute();
			isAutoLogin.setChecked(true);

			return true;
		} else
			return false;
	}

	/**
	 * 为监听器添加
	 */
	private void initListeners() {
		btnLogin.setOnClickListener(this);
		remPwd.setOnClickListener(this);
		btnPhoneCall.setOnClickListener(this);
		isAutoLogin.setOnClickListener(this);
		btnForgetPassword.setOnClickListener(this);
	}

	/**
	 * 为UI控件添加相关文字
	 */
	private void initUI() {
		btnPhoneCall.setText("客服专线：" + getString(R.string.hotlineText));
	}

	/**
	 * 各种按钮的监听
	 */
	public void onClick(View v) {

		// Clicks on remPwd and isAutoLogin fall to default; their checked state is read only when
		// a login succeeds.
		switch (v.getId()) {
		case R.id.btnPhoneCall:
			UIUtil.tryToDial(LoginActivityNew.this,
					getString(R.string.hotlineText));
			break;
		case R.id.btnLogin:
			// A rapid second tap is ignored, so one press cannot start two LoginTasks at once.
			if (!UIUtil.isFastDoubleClick()) {
				String name = etAccountName.getText().toString();
				String password = etPassword.getText().toString();

				// The empty checks stop before the network check and show an alert; input made
				// only of spaces passes them.
				if ("".equals(name)) {
					UIUtil.alert(this, "请输入用户名！", null);
					break;
				} else if ("".equals(password)) {
					UIUtil.alert(this, "请输入密码！", null);
					break;
				}
				// A login task starts only when a connection is reported; otherwise a short
				// message is shown instead.
				CheckState_interface checkState = new CheckState_interface(this);
				boolean isConnect = checkState.checkConnection();
				if (isConnect) {
					new LoginTask(name, password).execute();
				} else {
					UIUtil.showMsg(this, "当前无可用网络");
				}
			}
			break;
		case R.id.btnForgetPassword:
			Intent in = new Intent();
			in.setClass(LoginActivityNew.this, ResetPasswordActivity.class);
			startActivity(in);

			break;
		default:
			break;
		}

	}

	/**
	 * Asks whether each of the three named services is running and caches the answers in the
	 * matching boolean fields.
	 */
	private void getServiceState() {
		// 获取上报位置信息和采集信息服务的状态
		isupLocStart = CheckStateInterface.isServiceRunning(this,
				UpLocServiceName);

		// 获取采集数据上发服务的状态
		isRetransStart = CheckStateInterface.isServiceRunning(this,
				RetransServiceName);

		// 获取采调度上报服务的状态
		isupPlanStart = CheckStateInterface.isServiceRunning(this,
				UpPlanServiceName);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the login-failure layer each time the screen comes back to the foreground.
		UIUtil.hideView(load_begin);
	}

	/**
	 * 登陆异步任务
	 */
	class LoginTask extends AsyncTask<String, Integer, String> {
		private String name;
		private String pwd;
		/**
		 * Carries the outcome from doInBackground to onPostExecute; an empty or null value means
		 * no message is shown.
		 */
		private String msg = "";

		/**
		 * 构造函数，获取用户名和密码
		 * 
		 * @param name
		 * @param pwd
		 */
		public LoginTask(String name, String pwd) {
			this.name = name;
			this.pwd = pwd;
		}

		@Override
		protected void onPreExecute() {
			UIUtil.showView(load_Layout);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				application.getClientContext();
				ClientContext clientContext = ClientContext.getClientContext(
						"http://server.example", name, pwd);
				// The context is saved on the application before the user check, so onPostExecute
				// can later read the session id and user from it.
				application.setClientContext(clientContext);
				UserBean userBean = clientContext.getUser();

				// A null user leads to the failure text, and the preferences are left as they
				// were.
				if (userBean == null) {
					msg = "登录验证失败！";
				} else {
					// 记住用户名和密码
					sharePre.putPres("isAutoLogin", isAutoLogin.isChecked() ? "1" : "0");
					sharePre.putPres("isRemPwd", remPwd.isChecked() ? "1" : "0");
					sharePre.putPres("account", name);
					sharePre.putPres("password", pwd);
					// 服务器给出的下一步: index / chooserole / perfectinfo
					msg = ClientContext.getDetail();
					// A next-step value other than index, chooserole or perfectinfo reaches the
					// else branch of onPostExecute and is shown as a message.
					RegisterUtils.saveLoginData(LoginActivityNew.this, userBean);
				}

			} catch (Exception e) {
				// Exceptions are mapped to text: UndeclaredThrowableException gives a connection
				// error, LoginException gives its own message, and anything else gives a general
				// failure text.
				if (e instanceof UndeclaredThrowableException) {
					msg = "连接服务器异常";
				} else if (e instanceof LoginException) {
					msg = e.getMessage();
				} else {
					msg = "登录失败";
				}
				e.printStackTrace();
			}
			// The result goes through the msg field, not the return value.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// On "index", the app is marked as logged in, background services are started and the
			// main screen opens with FLAG_ACTIVITY_CLEAR_TOP; finish() removes the login screen
			// from the back stack.
			if ("index".equals(msg)) {
				UIUtil.setPushMsgTags(LoginActivityNew.this);
				application.setIsLogin(true);
				RegisterUtils.startService(context);
				Intent jump = new Intent();
				jump.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				jump.setClass(LoginActivityNew.this, NjtMainActivity.class);
				startActivity(jump);
				finish();
			} else if ("chooserole".equals(msg)) {
				UIUtil.setPushMsgTags(LoginActivityNew.this);
				Intent jump = new Intent();
				jump.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				jump.setClass(LoginActivityNew.this, SelectRole.class);
				// The next screen gets the session id and user from the ClientContext stored
				// during doInBackground.
				jump.putExtra("sessionId", application.getClientContext()
						.getSessionID());
				jump.putExtra("UserBean", application.getClientContext()
						.getUser());
				startActivity(jump);
				finish();
			} else if ("perfectinfo".equals(msg)) {
				UIUtil.setPushMsgTags(LoginActivityNew.this);
				Intent jump = new Intent();
				jump.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				jump.setClass(LoginActivityNew.this, PerfectInformation.class);
				jump.putExtra("sessionId", application.getClientContext()
						.getSessionID());
				jump.putExtra("UserBean", application.getClientContext()
						.getUser());
				startActivity(jump);
				finish();
			} else {
				// On failure or an unknown next step, the progress view is hidden so the form can
				// be used again.
				UIUtil.hideView(load_Layout);
				if (!TextUtils.isEmpty(msg)) {
					UIUtil.showMsg(LoginActivityNew.this, msg);
				}
			}
		}
	}
}
