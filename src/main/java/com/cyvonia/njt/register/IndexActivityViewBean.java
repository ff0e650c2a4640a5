/*
 * Builds one home-screen tile: a horizontal LinearLayout holding a text view and a button, each
 * inside its own inner layout. The constructor does all the work. LayoutType picks the outer
 * margins, and ViewType picks which half holds the text and how both halves are aligned. One click
 * listener is attached to the tile, the text and the button. The remaining fields are plain values
 * reached only through getters and setters and take no part in building the views.
 */
package com.cyvonia.njt.register;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonia.njt.R;
import com.cyvonia.njt.util.UIUtil;

/**
 * 首页面左上控件 使用的View bean,
 */
@SuppressLint("NewApi")
public class IndexActivityViewBean {

	// 系统上下文
	private Context context;
	/**
	 * These params are per instance, so setting margins in the constructor affects only this tile.
	 */
	private LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			android.view.ViewGroup.LayoutParams.MATCH_PARENT,
			android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1);

	private LinearLayout.LayoutParams layoutItemParams = new LinearLayout.LayoutParams(
			android.view.ViewGroup.LayoutParams.MATCH_PARENT,
			android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1);

	private LinearLayout.LayoutParams layoutViewParams = new LinearLayout.LayoutParams(
			android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
			android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

	public enum ViewType {
		LEFT_TOP_TEXT_RIGHAT_BOTTOM_IMAGE, LEFT_MIDLE_IMAGE_RIGHT_CETER_TEXT
	}

	public enum LayoutType {
		LEFTNOMALBUTTON, LEFTBOTTPMBUTTON, RIGHTNOMALBUTTON, RIGHTBOTTPMBUTTON, NOMALBUTTONWITHTEXT
	}

	/**
	 * Margin in pixels; the margin switch in the constructor reads it while it is still 10.
	 */
	private int layoutMagin = 10;

	private LinearLayout createLayout;
	private TextView createTextView;
	private Button createButton;
	private int backgroundResource;
	private int showTextColor;
	private boolean isLeftLayout;
	private View createView;
	private boolean needLogin;
	private String buttonText;
	private LayoutType layoutType;
	private View.OnClickListener buttonClick;
	private int buttonClassIndex;

	/**
	 * Leaves every view null; only the other constructor builds the tile.
	 */
	public IndexActivityViewBean() {
	}

	private ViewType viewType;

	@SuppressLint("ResourceAsColor")
	public IndexActivityViewBean(Context context, ViewType viewType,
			LayoutType layoutType, int backgroundResource,
			View.OnClickListener onClickListener, int buttonBackgroundResource,
			String showText, int showTextColor) {
		this.context = context;
		createLayout = new LinearLayout(context);
		createLayout.setBackgroundResource(backgroundResource);
		createLayout.setOrientation(LinearLayout.HORIZONTAL);
		createTextView = new TextView(context);

		createButton = new Button(context);
		switch (layoutType) {
		case LEFTNOMALBUTTON:
			// With the value 10 this gives left 10, top 10, right 5, bottom 0; the BOTTPM variants
			// add a bottom margin of 10, and the RIGHT variants swap the left and right values.
			layoutParams.setMargins(layoutMagin, layoutMagin, layoutMagin / 2,
					0);
			break;
		case LEFTBOTTPMBUTTON:
			layoutParams.setMargins(layoutMagin, layoutMagin, layoutMagin / 2,
					layoutMagin);
			break;
		case RIGHTNOMALBUTTON:
			layoutParams.setMargins(layoutMagin / 2, layoutMagin, layoutMagin,
					0);
			break;
		case RIGHTBOTTPMBUTTON:
			layoutParams.setMargins(layoutMagin / 2, layoutMagin, layoutMagin,
					layoutMagin);
			break;
		// 普通button 带TextView
		case NOMALBUTTONWITHTEXT:
			// No margins are set for this type.
			break;
		default:
			break;
		}

		createLayout.setLayoutParams(layoutParams);
		createButton.setLayoutParams(layoutViewParams);

		createLayout.setOnClickListener(onClickListener);
		createTextView.setOnClickListener(onClickListener);
		createButton.setOnClickListener(onClickListener);

		createTextView.setText(showText);
		createTextView.setTextColor(showTextColor);
		// Applied after the color, so a text color defined in this style replaces showTextColor;
		// the size set next overrides any size in the style.
		createTextView.setTextAppearance(context, R.style.indextextviewstyle);
		// Text height is 4.5% of the screen width in pixels, for example 48.6 px on a
		// 1080-pixel-wide screen.
		createTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (UIUtil.getScreenWidth(context) * .045));
		createTextView.setShadowLayer(1, 0, 1,
				context.getResources().getColor(R.color.white));
		// On a 1080-pixel-wide screen this gives 19; it is assigned after the margins above were
		// set, so it changes only later uses of the field.
		layoutMagin = (int) (UIUtil.getScreenWidth(context) * .018);

		this.viewType = viewType;
		this.backgroundResource = backgroundResource;
		context.getResources().getDrawable(buttonBackgroundResource);
		LinearLayout textViewLayout = new LinearLayout(context);
		LinearLayout buttonLayout = new LinearLayout(context);
		textViewLayout.setLayoutParams(layoutItemParams);
		buttonLayout.setLayoutParams(layoutItemParams);
		switch (viewType) {
		case LEFT_TOP_TEXT_RIGHAT_BOTTOM_IMAGE:
			textViewLayout.setGravity(Gravity.LEFT | Gravity.TOP);
			buttonLayout.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
			createButton.setBackgroundResource(buttonBackgroundResource);
			textViewLayout.addView(createTextView);
			buttonLayout.addView(createButton);
			createLayout.addView(textViewLayout);
			createLayout.addView(buttonLayout);
			break;
		// Adding the button half first puts the image on the left and the text on the right.
		case LEFT_MIDLE_IMAGE_RIGHT_CETER_TEXT:
			textViewLayout.setGravity(Gravity.CENTER);
			buttonLayout.setGravity(Gravity.CENTER);
			createButton.setBackgroundResource(buttonBackgroundResource);
			textViewLayout.addView(createTextView);
			buttonLayout.addView(createButton);
			createLayout.addView(buttonLayout);
			createLayout.addView(textViewLayout);
			break;
		default:
			break;
		}
	}

	public LinearLayout getCreateLayout() {
		return createLayout;
	}

	public void setCreateLayout(LinearLayout createLayout) {
		this.createLayout = createLayout;
	}

	public TextView getCreateTextView() {
		return createTextView;
	}

	public void setCreateTextView(TextView createTextView) {
		this.createTextView = createTextView;
	}

	public int getShowTextColor() {
		return showTextColor;
	}

	public void setShowTextColor(int showTextColor) {
		this.showTextColor = showTextColor;
	}

	public View getCreateView() {
		return createView;
	}

	public void setCreateView(View createView) {
		this.createView = createView;
	}

	public boolean isNeedLogin() {
		return needLogin;
	}

	public void setNeedLogin(boolean needLogin) {
		this.needLogin = needLogin;
	}

	public Button getButton() {
		return createButton;
	}

	public String getButtonText() {
		return buttonText;
	}

	/**
	 * The constructor does not set this field, so it is null until setButtonType is called.
	 */
	public LayoutType getButtonType() {
		return layoutType;
	}

	public void setButtonType(LayoutType buttonType) {
		this.layoutType = buttonType;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	/**
	 * Only stored; the listener attached to the views is the one passed to the constructor.
	 */
	public void setButtonClick(View.OnClickListener buttonClick) {
		this.buttonClick = buttonClick;
	}

	public int getBackgroundResource() {
		return backgroundResource;
	}

	public void setBackgroundResource(int backgroundResource) {
		this.backgroundResource = backgroundResource;
	}

	public View.OnClickListener getButtonClick() {
		return buttonClick;
	}

	public int getButtonClassIndex() {
		return buttonClassIndex;
	}

	public void setButtonClassIndex(int buttonClassIndex) {
		this.buttonClassIndex = buttonClassIndex;
	}
}
