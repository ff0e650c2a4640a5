/*
 * Builds a labelled input row inside a horizontal wrapper layout and checks the input's text
 * against validation rules. The three-argument constructor runs a fixed sequence: it creates the
 * inflater and the validator, builds the wrapper and adds it to the given parent, then calls the
 * subclass hook doInit, then styles the label and input, then calls afterInit. Subclasses inflate
 * their layout into mWrapper in doInit and expose the resulting views through getLabel and
 * getInputWidget. That order matters because _setupWidgets reads those views, so they must exist
 * before it runs. Param supplies the label, hint, padding, height, corner and line-height choices,
 * and the rules used by validate.
 */
package com.cyvonia.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonia.util.ValidateRule;
import com.cyvonia.util.Validator;
import com.dordanix.uilib.R;

import java.io.Serializable;

public abstract class EditorBase extends LinearLayout implements Serializable{

	private final static long serialVersionUID = 1217823227000356538L;
	
	protected LayoutInflater inflater;
	protected Validator validator;
	/**
	 * Container that holds the subclass's inflated views. It is the container added to mParent, so
	 * it, rather than this editor, carries the visible row.
	 */
	protected LinearLayout mWrapper;
	protected Param mParam;
	/**
	 * Container the wrapper is added to. It is the caller's parent in the three-argument
	 * constructor and this editor itself in the one-argument constructor.
	 */
	private ViewGroup mParent;
	
	/**
	 * 编辑器的参数对象，所有参数都有默认值
	 */
	public static class Param {
		
		/**
		 * label文本
		 */
		public String labelText = "";
		
		/**
		 * 校验规则
		 */
		public ValidateRule[] rules;
		
		/**
		 * hint文本
		 */
		public String hintText = "";
		
		/**
		 * 圆角样式
		 */
		public ROUND_STYLE round_style = ROUND_STYLE.ALL;
		
		/**
		 * 行高度
		 */
		public LINE_HEIGHT line_height = LINE_HEIGHT.NORMAL;
		
		/**
		 * 边距，上下
		 */
		public int paddingSX = 2;
		
		/**
		 * 边距，左右
		 */
		public int paddingZY = 2;
		
		/**
		 * 行高度
		 */
		public int height;
		
		/**
		 * 设定edittext右边图标
		 */
		public int drawableRightId = -1;
		
		/**
		 * 按钮编辑器的 按钮风格
		 */
		public BUTTON_STYLE button_style = BUTTON_STYLE.RIGHT;
	}
	
	/**
	 * Picks the layout EditorEditTextButton inflates. That class has no layout of its own for
	 * MIDDLE, so MIDDLE uses the RIGHT layout.
	 */
	public static enum BUTTON_STYLE {
		LEFT,MIDDLE,RIGHT
	}
	
	/**
	 * 表示编辑器的圆角样式
	 */
	public static enum ROUND_STYLE {
		/**
		 * Each value maps to a wrapper background in createWrapper. NO removes the background.
		 */
		TOP,MIDDLE,BOTTOM,ALL,NO
	}
	
	/**
	 * 表示编辑器的行高度
	 */
	public static enum LINE_HEIGHT {
		/**
		 * HIGH aligns the wrapper's content to the top and makes a TextView input multi-line.
		 * NORMAL centres the content vertically and leaves the input's line mode as it is.
		 */
		NORMAL,HIGH
	}
	
	/**
	 * 抽象方法, 由子类完成创建工作
	 */
	public abstract View getInputWidget();
	
	/**
	 * 抽象方法, 由子类完成创建工作
	 */
	public abstract TextView getLabel();

	/**
	 * Runs after the inflater and mWrapper exist and before _setupWidgets, so subclasses inflate
	 * into mWrapper and assign their widgets here. Only the three-argument constructor calls it.
	 */
	protected void doInit() {
		
	}
	protected void afterInit() {
		
	}
	
	/**
	 * Only swaps the reference. The wrapper, validator and widgets already built from the previous
	 * Param are not rebuilt.
	 */
	public void setParam(Param param) {
		this.mParam = param;
	}
	
	private void _initParam(Context context) {
		inflater = LayoutInflater.from(context);
		validator = new Validator();
		validator.addRules(mParam.rules);
		createWrapper();
	}
	
	private void createWrapper() {
		mWrapper = new LinearLayout(getContext());
		mWrapper.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams param;
		// A height of 0 means the row wraps its content. Any other value is used as an exact
		// height in pixels.
		if (mParam.height == 0) {
			param = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		}
		else {
			param = new LayoutParams(LayoutParams.FILL_PARENT,mParam.height);
		}
		
		// If round_style is null, none of these branches match and the wrapper keeps its default
		// background.
		if (ROUND_STYLE.ALL.equals(mParam.round_style)) {
			mWrapper.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_all));
		} else if (ROUND_STYLE.TOP.equals(mParam.round_style)) {
			mWrapper.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_top2));
		} else if (ROUND_STYLE.MIDDLE.equals(mParam.round_style)) {
			mWrapper.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_middle2));
		} else if (ROUND_STYLE.BOTTOM.equals(mParam.round_style)) {
			mWrapper.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_bottom));
		} else if (ROUND_STYLE.NO.equals(mParam.round_style)) {
			mWrapper.setBackgroundDrawable(null);
		}
		if (LINE_HEIGHT.HIGH.equals(mParam.line_height)) {
			mWrapper.setGravity(Gravity.TOP | Gravity.LEFT);
		} else {
			mWrapper.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		}
		// In the three-argument constructor this attaches the row to the caller's container, which
		// is why that constructor puts the editor on screen without the caller adding it.
		mParent.addView(mWrapper,param);
	}
	
	private void _setupWidgets() {
		// Subclasses may return null, and then label styling is skipped. A size of 18 is in scaled
		// pixels, and the label gets only horizontal padding.
		if (this.getLabel() != null) {
			this.getLabel().setTextSize(18);
			this.getLabel().setText(mParam.labelText);
			this.getLabel().setPadding(mParam.paddingZY, 0, mParam.paddingZY, 0);
		}
		
		if (this.getInputWidget() != null){
			// Only TextView inputs receive the text size, hint and padding. Any other input view
			// is left untouched.
			if(this.getInputWidget() instanceof TextView){
				if (LINE_HEIGHT.HIGH.equals(mParam.line_height)) {
					((TextView) this.getInputWidget()).setSingleLine(false);
				}
			
				((TextView) this.getInputWidget()).setTextSize(18);
				((TextView) this.getInputWidget()).setHint(mParam.hintText);
				((TextView) this.getInputWidget()).setPadding(mParam.paddingZY, mParam.paddingSX, mParam.paddingZY, mParam.paddingSX);
			}
		}
		
	}
	
	/**
	 * Returns true when there are no rules. Otherwise it returns false for empty text or a
	 * non-TextView input; for example, with one rule and blank input the result is false without
	 * consulting the validator.
	 */
	public boolean validate(){
		boolean ret = false;
		if (mParam.rules == null || mParam.rules.length == 0) {
			return true;
		}
		
		if (this.getInputWidget() instanceof TextView) {
			TextView tvInput = (TextView) getInputWidget();
			if (!TextUtils.isEmpty(tvInput.getText())) {
				ret = validator.validate(tvInput.getText());
			}
		}
		return ret;
	}
	
	/**
	 * 子类的构造方法必须实现此形式的构造方法，parent为填充到的容器。
	 * 该构造方法执行后,当前编辑器就已经呈现到view树上。
	 * @param context
	 * @param param
	 * @param parent
	 */
	public EditorBase(Context context,Param param,ViewGroup parent) {
		super(context);
		this.mParam = param;
		this.mParent = parent;
		_initParam(context);
		doInit();
		_setupWidgets();
		// Last step, so subclass code here can rely on every widget being created and styled.
		afterInit();
	}
	
	/**
	 * Makes this editor its own parent, so the wrapper is added to it. This constructor calls
	 * neither doInit nor _setupWidgets.
	 */
	public EditorBase(Context context) {
		super(context);
		this.mParam = new Param();
		this.mParent = this;
		_initParam(context);
	}
	
	/**
	 * Leaves param, wrapper, inflater and validator unset.
	 */
	public EditorBase(Context context,AttributeSet attrs) {
		super(context,attrs);
	}

	/**
	 * Changes only the wrapper, because that is the view the three-argument constructor places in
	 * the parent.
	 */
	public void setViewVisibity(int v) {
		this.mWrapper.setVisibility(v);
		
	}
}
