/*
 * A horizontal scroller whose scroll position is the menu state: scrollX 0 shows the whole menu,
 * and scrollX equal to the menu width shows only the content. Child widths are fixed on the first
 * measure, layout changes re-apply the remembered state, and releasing a drag snaps to open or
 * closed.
 */
package com.cyvonia.njt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 主页面的侧滑菜单。
 * 布局要求：唯一子View为横向的ViewGroup，其第0个子View是菜单，第1个是内容。
 * 菜单宽度 = 屏幕宽度 - 右侧留白；初始为关闭状态(滚动到菜单宽度处)。
 */
public class SlidingMenu extends HorizontalScrollView {

	/** 菜单打开时内容区在右侧露出的宽度(dp) */
	private static final int MENU_RIGHT_PADDING_DP = 80;

	private int mScreenWidth;
	private int mMenuWidth;
	/**
	 * Makes the child widths get set on the first measure only, so a later width change leaves
	 * them as first measured.
	 */
	private boolean once = false;
	private boolean isOpen = false;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!once && getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
			ViewGroup wrapper = (ViewGroup) getChildAt(0);
			int width = MeasureSpec.getSize(widthMeasureSpec);
			if (width > 0) {
				mScreenWidth = width;
			}
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					MENU_RIGHT_PADDING_DP, getResources().getDisplayMetrics());
			// For example, a 1080-pixel width at density 3 gives 1080 - 240 = 840 pixels of menu.
			mMenuWidth = mScreenWidth - padding;
			if (wrapper.getChildCount() > 1) {
				wrapper.getChildAt(0).getLayoutParams().width = mMenuWidth;
				wrapper.getChildAt(1).getLayoutParams().width = mScreenWidth;
			}
			once = true;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// 保持当前开关状态
			scrollTo(isOpen ? 0 : mMenuWidth, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		// On release the menu snaps: with a menu width of 840, a scrollX of 420 or more closes it
		// and anything less opens it. Returning true consumes the event, so the scroller's own
		// fling does not run.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 菜单露出超过一半则打开，否则关闭
			if (getScrollX() >= mMenuWidth / 2) {
				closeMenu();
			} else {
				openMenu();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** 打开菜单 */
	public void openMenu() {
		smoothScrollTo(0, 0);
		isOpen = true;
	}

	/** 关闭菜单 */
	public void closeMenu() {
		// isOpen changes at once, while the scroll is still animating.
		smoothScrollTo(mMenuWidth, 0);
		isOpen = false;
	}

	/** 切换菜单 */
	public void toggle() {
		if (isOpen) {
			closeMenu();
		} else {
			openMenu();
		}
	}

	/** 菜单是否打开 */
	public boolean isOpen() {
		return isOpen;
	}
}
