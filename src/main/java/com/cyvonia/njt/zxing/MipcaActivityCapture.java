package com.cyvonia.njt.zxing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonia.njt.ui.NxwModulerActivity;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.NjtTitleBar;
import com.cyvonia.njt.widget.NjtTitleBarParam;

/**
 * 二维码扫描。本机没有摄像头解码库，二维码内容由输入框填写(或由extra "result"带入)。
 * 确定后：结果以extra "result"返回给调用方(setResult)；内容是网址时用网页打开，否则显示内容。
 */
public class MipcaActivityCapture extends Activity {

	private EditText etResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		FrameLayout titleContainer = new FrameLayout(this);
		root.addView(titleContainer);
		new NjtTitleBar(this, titleContainer).setup(new NjtTitleBarParam() {
			@Override
			public String getTitle() {
				return "二维码扫描";
			}

			@Override
			public String getBtnLeftText() {
				return "返回";
			}
		});

		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(pad, pad, pad, pad);
		TextView tip = new TextView(this);
		tip.setText("请输入二维码内容");
		content.addView(tip);
		etResult = new EditText(this);
		etResult.setHint("二维码内容或网址");
		String preset = getIntent().getStringExtra("result");
		if (!TextUtils.isEmpty(preset)) {
			etResult.setText(preset);
		}
		content.addView(etResult, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Button btnOk = new Button(this);
		btnOk.setText("确定");
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleDecode(etResult.getText().toString().trim());
			}
		});
		content.addView(btnOk, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(content);
		setContentView(root);
	}

	/**
	 * 处理扫描结果
	 */
	public void handleDecode(final String result) {
		if (TextUtils.isEmpty(result)) {
			UIUtil.showMsg(this, "扫描失败!");
			return;
		}
		Intent data = new Intent();
		data.putExtra("result", result);
		setResult(RESULT_OK, data);
		if (result.startsWith("http://") || result.startsWith("https://")) {
			Intent web = new Intent(this, NxwModulerActivity.class);
			web.putExtra("url", result);
			web.putExtra("title", "扫描结果");
			startActivity(web);
			finish();
		} else {
			new AlertDialog.Builder(this).setTitle("扫描结果").setMessage(result)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					}).show();
		}
	}
}
