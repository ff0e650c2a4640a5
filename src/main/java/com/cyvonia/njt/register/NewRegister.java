/*
 * Registers a user by phone number and SMS verification code. onCreate registers an SMSReceiver
 * whose GetSMS callback types incoming codes into the code field, and onDestroy unregisters it.
 * The send button checks the number and starts SendVerificationTask, and when that task completes
 * it sets weatherSendYZMClick. The next-step button then checks both fields and the flag, runs
 * RegisterTask and passes its result to RegisterUtils.judgeRegisterMethods. A PhoneTextWatcher on
 * the number field fills userBean through GetUserBean, and the underlined text opens
 * NewRegisterByOther.
 */
package com.cyvonia.njt.register;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.receiver.SMSReceiver;
import com.cyvonia.njt.util.ReturnObject;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.util.ValidateRule;
import com.cyvonia.njt.util.Validator;

/**
 * 描述：轻量级注册
 */
public class NewRegister extends Activity implements View.OnClickListener {
	//手机号码输入框
	private EditText phoneNumber;
	//验证码输入框
	private EditText verificationCode;
	//发送验证码按钮
	private Button sendVerificationCode;
	//下一步按钮
	private Button nextStep;
	//通过其他方式注册
	private TextView byOther;
	
	/**
	 * Registered in initParam and unregistered in onDestroy; the two calls must stay paired, since
	 * unregistering a receiver that was never registered throws.
	 */
	private SMSReceiver smsReceiver;
	
	private MyApp application;
	/**
	 * Starts as an empty UserBean and is replaced whenever the phone watcher reports one;
	 * RegisterTask receives the value current at the click.
	 */
	private UserBean userBean = new UserBean();
	
	private String TAG = this.getClass().getName();

	/**
	 * Set only when SendVerificationTask completes and never cleared; checkParams refuses
	 * registration until then.
	 */
	private boolean weatherSendYZMClick;
	
	private String vercode;
	private String account;
	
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
		// initWidgets must run before initListeners and initUI, because they use the views it
		// finds after setContentView.
		initParam();
		initWidgets();
		initListeners();
		initUI();
	}

	/**
	 * @Description: 初始化应用程序数据
	 */
	private void initParam() {
		application = (MyApp)getApplication();
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction(SMSReceiver.SMSACTION);
		smsReceiver = new SMSReceiver(new GetSMS());
		// From here on, each SMS broadcast reaches GetSMS, which overwrites the code field.
		registerReceiver(smsReceiver, filter1);
	}

	/**
	 * @Description: 初始化界面组件
	 */
	private void initWidgets() {
		setContentView(R.layout.register_new);
		ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		TitleBarUtil.createTitleBar(this, rlTitleBar, "用户注册",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NewRegister.this.finish();
					}
		});
		phoneNumber = (EditText) findViewById(R.id.register_Edit_phoneNumber);
		verificationCode = (EditText) findViewById(R.id.register_Edit_VerificationCode);
		sendVerificationCode = (Button) findViewById(R.id.register_Btn_sendVerificationCode);
		nextStep = (Button) findViewById(R.id.register_Btn_nextStep);
		byOther = (TextView) findViewById(R.id.register_Tv_byOther);
	}

	/**
	 * @Description: 设置事件监听
	 */
	private void initListeners() {
		sendVerificationCode.setOnClickListener(this);
		nextStep.setOnClickListener(this);
		byOther.setOnClickListener(this);
		// Each edit of the number goes to PhoneTextWatcher, which reports through GetUserBean into
		// userBean.
		phoneNumber.addTextChangedListener(new PhoneTextWatcher(this, phoneNumber, new GetUserBean()));
	}

	/**
	 * @Description: 初始化界面
	 */
	private void initUI() {
		//给“通过其他方式注册”添加下划线
		byOther.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		byOther.getPaint().setAntiAlias(true);
	}

	/**
	 * @Description: 验证手机号码是否合法
	 * @return 
	 */
	private boolean validatorPhone() {
		Validator validator = new Validator();
		validator.addRules(ValidateRule.IS_MOBILE_NUMBER);
		TextView[] widgets = new TextView[] { phoneNumber };
		for (TextView w : widgets) {
			// Only the phone number is checked; on failure it gets focus and the validator's
			// message is shown.
			ReturnObject ro = validator.val(w.getText());
			if (!ro.isSuccess) {
				w.requestFocus();
				UIUtil.showMsg(this, ro.getErrorMessage());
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
		TextView[] widgets = new TextView[] {phoneNumber, verificationCode };
		Validator validator = new Validator();
		validator.addRules(ValidateRule.IS_NOT_EMPTY,
				ValidateRule.IS_REACH_MAX_LENGTH);
		for (TextView w : widgets) {
			if (!validator.val(w.getText()).isSuccess) {
				// The field's hint becomes the error text, so each checked field needs a hint in
				// the layout.
				String toastMsg = w.getHint().toString();
				w.requestFocus();
				com.dordanix.utils.UIUtil.showMsg(this, toastMsg);
				return false;
			}
		}
		validator.clearRules();
		// This second pass is reached only when both fields are non-empty and within the length
		// limit.
		validator.addRules(ValidateRule.IS_DIGITS_ONLY);
		widgets = new TextView[] { phoneNumber, verificationCode };
		for (TextView w : widgets) {
			ReturnObject ro = validator.val(w.getText());
			if (!ro.isSuccess) {
				String toastMsg = ro.getErrorMessage();
				w.requestFocus();
				com.dordanix.utils.UIUtil.showMsg(this, toastMsg);
				return false;
			}
		}
		// Checked last, so input errors are reported before a missing send step.
		if (!weatherSendYZMClick) {
			com.dordanix.utils.UIUtil.showMsg(this, "请点击发送验证码按钮");
			return false;
		}
		return true;
	}

	/**
	 * @Description: 响应事件 
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		//点击“发送验证码”的按钮
		case R.id.register_Btn_sendVerificationCode:
			// 验证数据可用性
			if (validatorPhone()) {
				// 发送验证码线程到服务器，获得返回信息。
				new SendVerificationTask(this, phoneNumber.getText().toString(), new Counter(120000L, 1000L, sendVerificationCode), new AllTaskInterface() {
							@Override
							public <T> void taskFinishReturn(T... result) {
								// The result is not inspected, so any completion of the task sets
								// the flag.
								weatherSendYZMClick = true;
							}
						}).execute();
			}
			break;
		//点击“下一步”按钮
		case R.id.register_Btn_nextStep:
			if (checkParams()) {
				vercode = verificationCode.getText().toString();
				// The field values at click time are what RegisterTask receives.
				account = phoneNumber.getText().toString();
				new RegisterTask(this, userBean, account, vercode, new AllTaskInterface() {
							@Override
							public <T> void taskFinishReturn(T... result) {
								// This screen passes false where NewRegisterByOther passes true;
								// userBean is read when the task finishes, not at the click.
								RegisterUtils.judgeRegisterMethods(NewRegister.this, result, userBean, false);
							}
						}).execute();
			}
			break;
		//点击“通过其他方式注册”按钮
		case R.id.register_Tv_byOther:
			intent = new Intent(this, NewRegisterByOther.class);
			startActivity(intent);
			// finish closes this screen, so going back from the other form does not return here.
			finish();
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
	 * @Description: 通过输入手机号码，获取工号信息的回调函数
	 */
	private class GetUserBean implements VerificationAccountTask.GetVerificationUser{

		@Override
		public void getUserBean(UserBean result) {
			// Overwrites userBean, so the last reported result wins.
			userBean = result;
		}
		
	}
}
