/*
 * Feedback screen that collects contact details and a message, shows device information, and
 * submits them on a background task through a feedback manager taken from the application's
 * ClientContext. onCreate builds a title bar whose back action finishes the activity, then initUI
 * wires the submit button and fills the device text. getPhoneInfo builds the displayed text and
 * also creates the FeedBackBean with brand, model, resolution and Android version, so it runs
 * before any submission. SubmitInfoAsyncTask adds the two text fields to that same bean, sends it,
 * and reports the outcome.
 */
package com.cyvonia.njt.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.base.FeedBackBean;
import com.cyvonia.mobile.nigo.comeclose.exception.NiGoException;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IFeedBackManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.ProgressDialogStyle;

/**
 * @Description:意见反馈界面
 */
public class FeedBackActivity extends Activity implements View.OnClickListener {

	/**
	 * Holds the contact details, which are copied into the bean's contact info when submitting.
	 */
	private EditText editTextConstract;
	private Button saveBtn;
	private EditText editTextContent;
	private LinearLayout query_conditionLayout;
	private TextView phoneInfoTv;
	/**
	 * Created in getPhoneInfo and completed and sent by SubmitInfoAsyncTask, so each submission
	 * reuses the device fields set when the screen was built.
	 */
	private FeedBackBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		initTitleBar();
		initUI();
	}

	/**
	 * @Description:初始化标题栏
	 */
	private void initTitleBar() {
		ViewStub rlTitleBar = (ViewStub) this.findViewById(R.id.titleBarStub);// 设置标题栏

		TitleBarUtil.createTitleBar(this, rlTitleBar,
				"意见反馈", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FeedBackActivity.this.finish();
					}
				});
	}

	private void initUI() {
		saveBtn = (Button) findViewById(R.id.save_edit);
		saveBtn.setOnClickListener(this);
		editTextConstract = (EditText) this.findViewById(R.id.editTextConstract);
		editTextContent = (EditText) this.findViewById(R.id.editTextContent);
		editTextContent.setHint(R.string.feedbackinfo);
		phoneInfoTv = (TextView) this.findViewById(R.id.phoneInfo);
		UIUtil.showView(phoneInfoTv);
		phoneInfoTv.setText(getPhoneInfo());
	}
	 
	private String getPhoneInfo() {
		Display display = getWindowManager().getDefaultDisplay();
		bean = new FeedBackBean();
		bean.setBrand(android.os.Build.BRAND);
		bean.setModel(android.os.Build.MODEL);
		// Stored as height*width, for example "1920*1080" on a portrait screen.
		bean.setResolution(display.getHeight() + "*" + display.getWidth());
		bean.setAndroidVersion(android.os.Build.VERSION.RELEASE);
		StringBuffer strbuffer = new StringBuffer();
		strbuffer.append(android.os.Build.BRAND);
		// Carriage returns separate brand, model, the Android label, the version and the
		// resolution in the displayed text.
		strbuffer.append('\r');
		strbuffer.append(android.os.Build.MODEL);
		strbuffer.append('\r');
		strbuffer.append(" android:");
		strbuffer.append('\r');
		strbuffer.append(android.os.Build.VERSION.RELEASE);
		strbuffer.append('\r');
		strbuffer.append(display.getHeight());
		strbuffer.append('*');
		strbuffer.append(display.getWidth());
		return strbuffer.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.save_edit:
			// Each tap starts a new submission task.
			new SubmitInfoAsyncTask().execute();
			break;
		default:
			break;
		}
	}

	private class SubmitInfoAsyncTask extends AsyncTask<Void, Void, String> {
		Dialog pd = null;

		@Override
		protected void onPreExecute() {
			pd = ProgressDialogStyle.createLoadingDialog(
					FeedBackActivity.this, "提交中，请稍后");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String msg = null;
			try {
				MyApp application = (MyApp) getApplication();
				// The ClientContext is created only when the application holds none, and it is
				// stored back so later submissions reuse it.
				ClientContext context = application.getClientContext();
				if (context == null) {
					context = ClientContext.getClientContext(
							"http://feedback-server.example", "anonymous",
							"anonymous");
					application.setClientContext(context);
				}
				IFeedBackManager manager = context
						.getManager(IFeedBackManager.class);
				// The fields are read when the task runs, so the bean carries whatever the user
				// had entered at the time of the tap.
				bean.setContactInfo(editTextConstract.getText().toString());
				bean.setContent(editTextContent.getText().toString());
				manager.create(bean);
				msg = "反馈成功";
			} catch (NiGoException e) {
				msg = "反馈失败";
				e.printStackTrace();
			}
			return msg;
		}

		@Override
		protected void onPostExecute(String result) {
			// Closes the dialog opened in onPreExecute before any message is shown.
			pd.dismiss();
			// Only a message that is not blank is shown; both messages set in doInBackground pass
			// this check.
			if (!TextUtils.isEmpty(result.trim())) {
				UIUtil.showMsg(FeedBackActivity.this, result);
			}
		}
	}
}
