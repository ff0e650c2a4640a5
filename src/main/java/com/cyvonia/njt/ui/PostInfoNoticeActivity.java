/*
 * Lets a logged-in user publish a notice made of a title and a body. A click on the submit button
 * checks both fields against not-empty and maximum-length rules. If both pass, a background task
 * builds a NoticeNewsBean from the current user in the application's client context and the text
 * of the two fields, then publishes it through the news manager. The task records success in a
 * flag, which the UI thread reads to either close the screen or show a retry message. If the user
 * is not logged in, initParam shows an alert whose button opens the login screen and closes this
 * one.
 */
package com.cyvonia.njt.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.app.news.NoticeNewsBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.exception.NiGoException;
import com.cyvonia.mobile.nigo.comeclose.manager.app.INewsManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.R;
import com.cyvonia.njt.util.ReturnObject;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.util.ValidateRule;
import com.cyvonia.njt.util.Validator;

/**
 * 发布公告通知 页面
 *
 */
public class PostInfoNoticeActivity extends AbstractNjtActivity01 implements View.OnClickListener {

	private EditText etTitle;
	private EditText etCont;
	private Button btnSubmit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place while the superclass does its
		// own setup.
		isPostinfo = true;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void doinit() {
		// The login check runs before setContentView in initWidgets, so the alert can appear
		// before the layout exists; the widgets and listeners are set up either way.
		initParam();
		initWidgets();
		initListeners();
		initUI();
	}

	@Override
	protected void initParam() {
		if (!application.getIsLogin()) {
			UIUtil.alert(this, "要使用该功能，请您先登录",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(PostInfoNoticeActivity.this, LoginActivityNew.class);
							// CLEAR_TOP removes any activities above an existing login activity in
							// the task, and finish() then removes this screen, so going back from
							// login does not return here.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}
					});
		}
	}

	@Override
	protected void initWidgets() {
		setContentView(R.layout.post_info_notice_activity);
		ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		TitleBarUtil.createTitleBar(this, rlTitleBar, "公告通知发布", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		etTitle = (EditText) findViewById(R.id.etTitle);
		etCont = (EditText) findViewById(R.id.etCont);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
	}

	@Override
	protected void initListeners() {
		btnSubmit.setOnClickListener(this);
	}
	
	/**
	 * Only btnSubmit is registered. Each valid click starts a new task.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			if (doValidate()) {
				new SubmitInfoAsyncTask().execute();
			}
			break;
		}
	}
	
	/**
	 * 描述：校验参数.
	 * @return 参数检验是否成功
	 */
	private boolean doValidate() {
		boolean valid = false;
		// The fields are checked in order. The first failure shows its message, moves focus to
		// that field and returns false, so the body is not checked when the title fails.
		TextView[] widgets = {etTitle, etCont};
		Validator validator = new Validator();
		validator.addRules(ValidateRule.IS_NOT_EMPTY, ValidateRule.IS_REACH_MAX_LENGTH);
		for (TextView w : widgets) {
			ReturnObject ro = validator.val(w.getText());
			if (!ro.isSuccess) {
				UIUtil.showMsg(this, ro.getErrorMessage());
				w.requestFocus();
				return valid;
			}
		}
		valid = true;
		return valid;
	}
	
	private class SubmitInfoAsyncTask extends AsyncTask<Void, Void, Void> {
		/**
		 * This stays false unless the manager is non-null and publish returns without throwing. A
		 * missing manager and a NiGoException both lead to the failure message.
		 */
		private boolean published;
		

		@Override
		protected Void doInBackground(Void... params) {
			try {
				ClientContext context = application.getClientContext();
				UserBean user = context.getUser();
				INewsManager inewsmanager = context.getManager(INewsManager.class);
				CharSequence etTitleText = etTitle.getText();
				CharSequence etContText = etCont.getText();
				NoticeNewsBean job = new NoticeNewsBean();
				job.setAddPersonGuid(user.getGuid());
				job.setAddPersonName(user.getUserName());
				job.setAddPersonMobileNumber(user.getMobileNumber());
				job.setTitle(etTitleText.toString());
				job.setContent(etContText.toString());
				if (inewsmanager != null) {
					inewsmanager.publish(job);
					published = true;
				}
			} catch (NiGoException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// AsyncTask makes the value written in doInBackground visible here on the UI thread.
			if (!published) {
				UIUtil.showMsg(PostInfoNoticeActivity.this, "信息发布失败，请重试");
				return;
			}
			UIUtil.showMsg(PostInfoNoticeActivity.this, "信息已发布");
			finish();
		}
	}
}
