/*
 * Builds a loading dialog: a spinner above a white message on a rounded, mostly opaque black
 * panel. The panel sits inside a title-less dialog whose own window background is made transparent
 * so only the panel shows. Neither the back key nor an outside touch can close it, so it stays up
 * until the caller dismisses it.
 */
package com.cyvonia.njt.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载等待对话框
 */
public class ProgressDialogStyle {

	/**
	 * 创建加载对话框(调用方负责show/dismiss)
	 * @param context
	 * @param msg 提示文字，为空时显示“正在加载...”
	 * @return 对话框
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// Sizes are dp scaled by density: at density 3 the 20 dp padding is 60 pixels and the 8 dp
		// corner radius is 24 pixels.
		int pad = (int) (20 * density);
		layout.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.argb(0xCC, 0, 0, 0));
		bg.setCornerRadius(8 * density);
		layout.setBackgroundDrawable(bg);

		ProgressBar progressBar = new ProgressBar(context);
		layout.addView(progressBar);
		TextView tipText = new TextView(context);
		tipText.setText(TextUtils.isEmpty(msg) ? "正在加载..." : msg);
		tipText.setTextColor(Color.WHITE);
		tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tipText.setPadding(0, (int) (10 * density), 0, 0);
		layout.addView(tipText);

		Dialog loadingDialog = new Dialog(context);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setContentView(layout);
		if (loadingDialog.getWindow() != null) {
			loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		}
		return loadingDialog;
	}
}
