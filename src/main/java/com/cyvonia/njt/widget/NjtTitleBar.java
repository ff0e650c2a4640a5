/*
 * Builds a title bar in code as a RelativeLayout holding a left button, a centred title and a
 * right button. It then places the bar into the view given at construction. A ViewStub or other
 * non-container view is replaced in place, keeping its position, id and layout params; a ViewGroup
 * instead gets the bar added as a child. setup() copies text, background, visibility and click
 * handling from a NjtTitleBarParam, with both clicks delegated to that param.
 */
package com.cyvonia.njt.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：把布局里的titleBarStub(ViewStub)替换成“左按钮-标题-右按钮”的标题栏，
 * 按NjtTitleBarParam设置文字、背景图、可见性和点击事件。
 * 传入的若是普通ViewGroup，则标题栏加在它里面。
 */
public class NjtTitleBar {

	/** 标题栏背景色 */
	public static final int BG_COLOR = Color.rgb(0x2E, 0x9E, 0x4F);

	private Context context;
	/** 是否为行政区划样式(右侧按钮显示较长的地区名) */
	private boolean xzqhStyle;
	private RelativeLayout titleBarView;
	private Button btnLeft;
	private Button btnRight;
	private TextView tvTitle;

	public NjtTitleBar(Context context, View titleBarView) {
		this(context, titleBarView, false);
	}

	public NjtTitleBar(Context context, View titleBarView, boolean xzqhStyle) {
		this.context = context;
		this.xzqhStyle = xzqhStyle;
		// createView also fills btnLeft, btnRight and tvTitle, so it must run before attach() and
		// before any setup() call.
		this.titleBarView = createView();
		attach(titleBarView);
	}

	/**
	 * 按参数设置标题栏
	 */
	public void setup(final NjtTitleBarParam param) {
		// Can be called again to reconfigure the bar, and each call replaces both click listeners.
		// A background image is only set when the param returns a non-zero id, so zero keeps
		// whatever background the button already had.
		tvTitle.setText(param.getTitle());
		setupButton(btnLeft, param.getBtnLeftText(), param.getBtnLeftDraw(), param.getBtnLeftVisibility());
		setupButton(btnRight, param.getBtnRightText(), param.getBtnRightDraw(), param.getBtnRightVisibility());
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				param.onClickBtnLeft(v);
			}
		});
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				param.onClickBtnRight(v);
			}
		});
	}

	public Button getBtnLeft() {
		return btnLeft;
	}

	public Button getBtnRight() {
		return btnRight;
	}

	public TextView getTvTitle() {
		return tvTitle;
	}

	public View getTitleBarView() {
		return titleBarView;
	}

	/** 左侧按钮的默认动作：关闭按钮所在的Activity */
	static void finishActivity(View v) {
		// Unwraps ContextWrapper layers until an Activity is reached, because a view's context can
		// be a wrapper around the activity; if none is found, nothing is finished.
		Context c = v.getContext();
		while (c instanceof ContextWrapper && !(c instanceof Activity)) {
			c = ((ContextWrapper) c).getBaseContext();
		}
		if (c instanceof Activity) {
			((Activity) c).finish();
		}
	}

	private void setupButton(Button btn, String text, int draw, int visibility) {
		btn.setText(text == null ? "" : text);
		if (draw != 0) {
			btn.setBackgroundResource(draw);
		}
		btn.setVisibility(visibility);
	}

	/** 用标题栏替换ViewStub，或加入到容器中 */
	private void attach(View target) {
		if (target == null) {
			return;
		}
		// A ViewStub is a View but not a ViewGroup, so both it and any other plain view take this
		// replace-in-place path.
		if (target instanceof ViewStub || !(target instanceof ViewGroup)) {
			ViewGroup parent = (ViewGroup) target.getParent();
			// A target without a parent has nowhere to be replaced, so the bar is left unattached.
			if (parent == null) {
				return;
			}
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			parent.removeViewInLayout(target);
			if (target.getId() != View.NO_ID) {
				titleBarView.setId(target.getId());
			}
			// Reusing the target's own params carries over parent-specific rules such as
			// RelativeLayout alignment; only the width and height are overwritten, to full width
			// and 48 dp.
			if (lp != null) {
				lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
				lp.height = dp(48);
				parent.addView(titleBarView, index, lp);
			} else {
				parent.addView(titleBarView, index,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
			}
		} else {
			((ViewGroup) target).addView(titleBarView,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
			target.setVisibility(View.VISIBLE);
		}
	}

	private RelativeLayout createView() {
		RelativeLayout bar = new RelativeLayout(context);
		bar.setBackgroundColor(BG_COLOR);
		bar.setPadding(dp(4), 0, dp(4), 0);

		btnLeft = newButton();
		RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, dp(36));
		lpLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lpLeft.addRule(RelativeLayout.CENTER_VERTICAL);
		bar.addView(btnLeft, lpLeft);

		btnRight = newButton();
		if (xzqhStyle) {
			// 地区名可能较长，限制宽度并省略
			btnRight.setMaxWidth(dp(120));
			btnRight.setSingleLine(true);
			btnRight.setEllipsize(TextUtils.TruncateAt.END);
		}
		RelativeLayout.LayoutParams lpRight = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, dp(36));
		lpRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpRight.addRule(RelativeLayout.CENTER_VERTICAL);
		bar.addView(btnRight, lpRight);

		tvTitle = new TextView(context);
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setSingleLine(true);
		tvTitle.setEllipsize(TextUtils.TruncateAt.END);
		// The title spans the whole bar and is added at index 0, so both buttons sit above it and
		// get taps first; the 80 dp side padding keeps its text out from under them.
		tvTitle.setPadding(dp(80), 0, dp(80), 0);
		RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		bar.addView(tvTitle, 0, lpTitle);
		return bar;
	}

	private Button newButton() {
		Button btn = new Button(context);
		btn.setTextColor(Color.WHITE);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		btn.setBackgroundColor(Color.TRANSPARENT);
		btn.setMinWidth(dp(56));
		btn.setPadding(dp(8), 0, dp(8), 0);
		return btn;
	}

	/**
	 * Converts dp to whole pixels by truncation; 48 dp at density 1.5 gives 72.
	 */
	private int dp(float v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
				context.getResources().getDisplayMetrics());
	}
}
