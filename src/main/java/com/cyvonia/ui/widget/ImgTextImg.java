/*
 * Builds one row on top of EditorBase, with an icon on the left, an icon on the right and a label
 * between them. doInit creates the RelativeLayout row inside this vertical layout. afterInit
 * removes mWrapper from its parent when that parent is a ViewGroup. The getters hand out the row
 * parts so callers can set images, text and clicks.
 */
package com.cyvonia.ui.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 图标+文字+右侧图标（箭头）的一行，行内容放在本控件中，由调用者把本控件加入容器。
 */
public class ImgTextImg extends EditorBase {

	private final static long serialVersionUID = 4311872907254326811L;

	private RelativeLayout rlRow;
	private ImageView ivLeft;
	private TextView tvLabel;
	private ImageView ivRight;

	public ImgTextImg(Context context, Param param, ViewGroup parent) {
		super(context, param, parent);
	}

	@Override
	protected void doInit() {
		Context context = getContext();
		setOrientation(VERTICAL);
		rlRow = new RelativeLayout(context);
		// The minimum height applies only when the parameter is positive; otherwise the row sizes
		// to its content.
		if (mParam.height > 0) {
			rlRow.setMinimumHeight(mParam.height);
		}

		ivLeft = new ImageView(context);
		// Fresh ids are needed because the label's RIGHT_OF and LEFT_OF rules refer to the icons
		// by id.
		ivLeft.setId(generateViewId());
		RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lpLeft.addRule(RelativeLayout.CENTER_VERTICAL);
		rlRow.addView(ivLeft, lpLeft);

		ivRight = new ImageView(context);
		ivRight.setId(generateViewId());
		RelativeLayout.LayoutParams lpRight = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpRight.addRule(RelativeLayout.CENTER_VERTICAL);
		rlRow.addView(ivRight, lpRight);

		tvLabel = new TextView(context);
		RelativeLayout.LayoutParams lpLabel = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Bounded by both icons, so the label stays between them instead of overlapping either
		// one.
		lpLabel.addRule(RelativeLayout.RIGHT_OF, ivLeft.getId());
		lpLabel.addRule(RelativeLayout.LEFT_OF, ivRight.getId());
		lpLabel.addRule(RelativeLayout.CENTER_VERTICAL);
		rlRow.addView(tvLabel, lpLabel);

		addView(rlRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void afterInit() {
		// 行已在本控件中，父类加入容器的空白行去掉
		if (mWrapper.getParent() instanceof ViewGroup) {
			((ViewGroup) mWrapper.getParent()).removeView(mWrapper);
		}
	}

	public RelativeLayout getRelativeLayout() {
		return rlRow;
	}

	@Override
	public TextView getLabel() {
		return tvLabel;
	}

	/**
	 * 左侧图标
	 */
	@Override
	public ImageView getInputWidget() {
		// Code that works through EditorBase's input-widget accessor gets the left icon.
		return ivLeft;
	}

	/**
	 * 右侧图标（箭头）
	 */
	public ImageView getImageView() {
		return ivRight;
	}
}
