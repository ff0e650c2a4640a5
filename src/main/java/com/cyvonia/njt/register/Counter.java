/*
 * Drives the countdown on the SMS code button after a request. Each tick greys out and disables
 * the button and shows the whole seconds left, using integer division, so 59400 ms remaining reads
 * (59). onFinish restores the orange background, the prompt text and clickability.
 */
package com.cyvonia.njt.register;

import android.os.CountDownTimer;
import android.widget.Button;

import com.cyvonia.njt.R;
import com.dordanix.utils.UIUtil;

/**
 * 获取验证码倒计时
 */
public class Counter extends CountDownTimer {

	private Button verificationBtn;// 验证按钮

	/**
	 * 
	 * @param millisInFuture
	 *            倒计时总时间
	 * @param countDownInterval
	 *            倒计时间隔
	 * @param verificationBtn
	 *            验证按钮
	 */
	public Counter(long millisInFuture, long countDownInterval,
			Button verificationBtn) {
		super(millisInFuture, countDownInterval);
		this.verificationBtn = verificationBtn;
	}

	@Override
	public void onFinish() {
		verificationBtn.setText("点击获取短信验证码");
		verificationBtn.setBackgroundResource(R.drawable.btn_bg_small_orange);
		// 设置为可点击
		UIUtil.setWidgetEnabled(verificationBtn, true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		verificationBtn.setBackgroundResource(R.drawable.btn_bg_small_greay);
		// 设置为不可点击
		UIUtil.setWidgetEnabled(verificationBtn, false);
		verificationBtn.setText("(" + millisUntilFinished / 1000 + ")秒后重新获取");
	}
}
