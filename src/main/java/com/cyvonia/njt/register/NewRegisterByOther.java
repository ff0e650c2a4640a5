/*
 * Registers a new account from an account name, password, phone number and SMS code. When the
 * account field loses focus and passes validatorAccount, VerificationAccountTask looks the account
 * up and GetUserBean stores the result in userBean. A non-null userBean blocks both sending a code
 * and registering, with an already-registered message. Sending a code also needs a valid phone
 * number, and its completion sets weatherSendYZMClick, which checkParams requires before
 * RegisterTask runs. The SMSReceiver registered in onCreate fills the code field and is
 * unregistered in onDestroy.
 */
package com.cyvonia.njt.register;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.njt.R;
import com.cyvonia.njt.receiver.SMSReceiver;
import com.cyvonia.njt.util.ReturnObject;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.util.ValidateRule;
import com.cyvonia.njt.util.Validator;
import com.dordanix.utils.UIUtil;

/**
 * 描述：通过其他方式注册
 */
public class NewRegisterByOther extends Activity implements View.OnClickListener {
	//用户账号
	private EditText userAccount;
	//账号密码
	private EditText userPass;
	//手机号码
	private EditText phoneNumber;
	//验证码
	private EditText verificationCode;
	//发送验证码按钮
	private Button sendVerificationCode;
	//下一步按钮
	private Button nextStep;
	//简介
	private TextView introduce;
	
	/**
	 * Registered in initParam and unregistered in onDestroy; these two calls must stay paired.
	 */
	private SMSReceiver smsReceiver;
	
	/**
	 * Starts null and is set only by GetUserBean after an account lookup; a non-null value is
	 * treated as an account that is already registered.
	 */
	private UserBean userBean;

	/**
	 * Set only when SendVerificationTask completes and never cleared.
	 */
	private boolean weatherSendYZMClick;

	private String vercode;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(smsReceiver);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doinit();
	}
	
	private void doinit() {
		initParam();
		initWidgets();
		initListeners();
		// initWidgets must come before initListeners, which attaches listeners to the views it
		// finds.
		initUI();
	}

	/**
	 * @Description: 初始化应用程序数据
	 */
	private void initParam() {
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction(SMSReceiver.SMSACTION);
		smsReceiver = new SMSReceiver(new GetSMS());
		registerReceiver(smsReceiver, filter1);
	}

	/**
	 * @Description: 初始化界面组件
	 */
	private void initWidgets() {
		setContentView(R.layout.register_new_byother);
		ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		TitleBarUtil.createTitleBar(this, rlTitleBar, "用户注册",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NewRegisterByOther.this.finish();
					}
		});
		userAccount = (EditText) findViewById(R.id.otherRegister_Edit_userAccount);
		userPass = (EditText) findViewById(R.id.otherRegister_Edit_userPass);
		phoneNumber = (EditText) findViewById(R.id.otherRegister_Edit_phoneNumber);
		verificationCode = (EditText) findViewById(R.id.otherRegister_Edit_VerificationCode);
		sendVerificationCode = (Button) findViewById(R.id.otherRegister_Btn_sendVerificationCode);
		nextStep = (Button) findViewById(R.id.otherRegister_Btn_nextStep);
		introduce = (TextView) findViewById(R.id.otherRegister_Tv_introduce);
	}

	/**
	 * @Description: 设置事件监听
	 */
	private void initListeners() {
		sendVerificationCode.setOnClickListener(this);
		nextStep.setOnClickListener(this);
		//焦点失去时，验证该工号是否存在
		userAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only losing focus starts a lookup, and only for an account that passes
				// validatorAccount.
				if (!hasFocus) {
					if (validatorAccount()) {
						// The lookup's result reaches userBean through GetUserBean.
						new VerificationAccountTask(NewRegisterByOther.this, userAccount.getText().toString(), new GetUserBean()).execute();
					}
				}
			}
		});
	}

	/**
	 * @Description: 初始化界面 
	 */
	private void initUI() {
	}

	/**
	 * @Description: 验证账号信息是否合法
	 * @return 
	 */
	private boolean validatorAccount() {
		Validator validator = new Validator();
		// Accounts are checked with the password rule, and the message has "密码" replaced by "账号"
		// so that it names the account.
		validator.addRules(ValidateRule.IS_VALID_PASSWORD);
		TextView[] widgets = new TextView[] { userAccount };
		for (TextView w : widgets) {
			ReturnObject ro = validator.val(w.getText());
			if (!ro.isSuccess) {
				UIUtil.showMsg(this, ro.getErrorMessage().replace("密码", "账号"));
				return false;
			}
		}
		return true;
	}
	
	/**
	 * @Description: 判断各项输入框是否为空
	 * @return 
	 */
	private boolean checkParams() {
		// 不为空
		// 长度小于255
		TextView[] widgets = new TextView[] { userAccount, userPass,
				phoneNumber, verificationCode };
		// Stops at the first problem, in this order: an empty or over-long field among all four, a
		// non-digit phone number or code, an account failing the password rule, and finally a code
		// that was never sent.
		Validator validator = new Validator();
		validator.addRules(ValidateRule.IS_NOT_EMPTY,
				ValidateRule.IS_REACH_MAX_LENGTH);
		for (TextView w : widgets) {
			if (!validator.val(w.getText()).isSuccess) {
				// The hint is the message, so each of the four fields needs a hint.
				String toastMsg = w.getHint().toString();
				w.requestFocus();
				UIUtil.showMsg(this, toastMsg);
				return false;
			}
		}
		validator.clearRules();
		validator.addRules(ValidateRule.IS_DIGITS_ONLY);
		widgets = new TextView[] { phoneNumber, verificationCode };
		for (TextView w : widgets) {
			ReturnObject ro = validator.val(w.getText());
			if (!ro.isSuccess) {
				String toastMsg = ro.getErrorMessage();
				w.requestFocus();
				UIUtil.showMsg(NewRegisterByOther.this, toastMsg);
				return false;
			}
		}
		validator.clearRules();
		validator.addRules(ValidateRule.IS_VALID_PASSWORD);
		widgets = new TextView[] { userAccount };
		for (TextView w : widgets) {
			ReturnObject ro = validator.val(w.getText());
			if (!ro.isSuccess) {
				String toastMsg = ro.getErrorMessage().replace("密码", "账号");
				w.requestFocus();
				UIUtil.showMsg(NewRegisterByOther.this, toastMsg);
				return false;
			}
		}
		if (!weatherSendYZMClick) {
			UIUtil.showMsg(this, "请点击发送验证码按钮");
			return false;
		}
		return true;
	}

	/**
	 * @Description: 响应事件 
	 */
	@Override
	public void onClick(View v) {
			// account holds the phone number text and is read before the switch so that both
			// buttons use it.
			String account = phoneNumber.getText().toString();
		switch (v.getId()) {
		//点击“发送验证码”的按钮
		case R.id.otherRegister_Btn_sendVerificationCode:
			// 验证数据可用性
			if (validatorAccount()) {
				// The phone number is checked only after the account passes.
				if (RegisterUtils.validatorIsPhoneNumber(this, new TextView[]{phoneNumber})) {
					// A code is sent only while no user is known for the account; otherwise the
					// already-registered message is shown.
					if (userBean == null) {
						// 发送验证码线程到服务器，获得返回信息。
						new SendVerificationTask(this, account, new Counter(120000L, 1000L, sendVerificationCode), new AllTaskInterface() {
									@Override
									public <T> void taskFinishReturn(T... result) {
										// The result is not inspected, so any completion unlocks
										// the next step.
										weatherSendYZMClick = true;
									}
								}).execute();
					}else {
						UIUtil.showMsg(NewRegisterByOther.this, "该账号已经被注册");
					}
					
				}
			}
			break;
		//点击“下一步”按钮
		case R.id.otherRegister_Btn_nextStep:
			if (checkParams()) {
				// Checked again at submit, since a lookup may finish after the code was sent.
				if (userBean == null) {
					String mobileNumber = account;
					String userAccountText = userAccount.getText().toString();
					String password = userPass.getText().toString();
					vercode = verificationCode.getText().toString();
					// Unlike NewRegister, this call passes the account, password, phone number and
					// code instead of a UserBean.
					new RegisterTask(this, userAccountText, password, mobileNumber, vercode, new AllTaskInterface() {
								@Override
								public <T> void taskFinishReturn(T... result) {
									// Passes true where NewRegister passes false; userBean is read
									// when the task finishes.
									RegisterUtils.judgeRegisterMethods(NewRegisterByOther.this, result, userBean, true);
								}
							}).execute();
				}else {
					UIUtil.showMsg(this, "该账号已经被注册");
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * @Description: 接收验证码广播，获得验证码，填充到文本输入框中 
	 */
	private class GetSMS implements SMSReceiver.GetNjtSms {

		@Override
		public void returnSmsData(String smsData) {
			verificationCode.setText("");
			// The received text replaces whatever was typed in the code field.
			verificationCode.setText(smsData);
		}
	}
	
	/**
	 * @Description: 通过输入账号，获取工号信息的回调函数
	 */
	private class GetUserBean implements VerificationAccountTask.GetVerificationUser {

		@Override
		public void getUserBean(UserBean result) {
			// The last lookup to finish sets userBean, and with it whether sending and registering
			// are blocked.
			userBean = result;
		}
	}
}
