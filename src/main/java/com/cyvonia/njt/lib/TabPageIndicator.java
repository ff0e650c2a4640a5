/*
 * Horizontal tab strip bound to a ViewPager. setViewPager makes the strip the pager's page-change
 * listener and builds one TextView tab per page. Tapping a tab moves the pager, and a page change
 * highlights the matching tab and scrolls it toward the center. Page events go on to one optional
 * outside listener, because the strip takes the pager's own listener slot, and setViewPager must
 * run before setCurrentItem.
 */
package com.cyvonia.njt.lib;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与ViewPager联动的选项卡指示器：每页一个标题(取自适配器的getPageTitle)，
 * 点击标题切换页面，翻页时高亮并滚动到对应标题。
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	private static final int COLOR_NORMAL = Color.rgb(0x66, 0x66, 0x66);
	private static final int COLOR_SELECTED = Color.rgb(0x2E, 0x9E, 0x4F);

	/**
	 * The scroll view's only child; tab i is child i and carries i as its tag.
	 */
	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	/**
	 * Index of the highlighted tab, kept across rebuilds and clamped when the page count shrinks.
	 */
	private int mSelectedTabIndex;

	private final View.OnClickListener mTabClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			// Reads back the page index that notifyDataSetChanged stored as the tag.
			int newSelected = (Integer) view.getTag();
			mViewPager.setCurrentItem(newSelected);
			// Also called directly, so the highlight updates even when the pager was already on
			// that page and sends no selection event.
			setCurrentItem(newSelected);
		}
	};

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Fill viewport stretches the strip to the full width when the tabs are few, and the
		// weighted tabs then share that width.
		setFillViewport(true);
		mTabLayout = new LinearLayout(context);
		mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Binding the same pager again does nothing.
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			// Detaches from the old pager so it stops sending events to this strip.
			mViewPager.setOnPageChangeListener(null);
		}
		// Tabs are built from the adapter at once, so an adapter must be set before binding.
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager还没有设置适配器");
		}
		mViewPager = view;
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void notifyDataSetChanged() {
		// Rebuilds every tab from scratch, so call this again after the adapter's pages or titles
		// change.
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		IconPagerAdapter iconAdapter = adapter instanceof IconPagerAdapter ? (IconPagerAdapter) adapter : null;
		float density = getResources().getDisplayMetrics().density;
		final int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setTag(i);
			tab.setFocusable(true);
			tab.setOnClickListener(mTabClickListener);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// Padding is given in dp and converted with the screen density; for example, at
			// density 2.0, 16 dp becomes 32 px.
			tab.setPadding((int) (16 * density), (int) (10 * density), (int) (16 * density), (int) (10 * density));
			// An icon is drawn left of the title only when the adapter implements IconPagerAdapter
			// and supplies a non-zero resource id.
			if (iconAdapter != null && iconAdapter.getIconResId(i) != 0) {
				tab.setCompoundDrawablesWithIntrinsicBounds(iconAdapter.getIconResId(i), 0, 0, 0);
			}
			// 选项卡少时平分宽度
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		// Clamps the selection when pages were removed; for example, tab 5 with 3 pages becomes 2.
		// With zero pages it becomes -1, which matches no tab.
		if (mSelectedTabIndex > count - 1) {
			mSelectedTabIndex = count - 1;
		}
		setCurrentItem(mSelectedTabIndex);
		requestLayout();
	}

	@Override
	public void setCurrentItem(int item) {
		if (mViewPager == null) {
			throw new IllegalStateException("还没有绑定ViewPager");
		}
		mSelectedTabIndex = item;
		// Skips the pager call when the pager is already there, so the path from onPageSelected
		// back into this method does not repeat.
		if (mViewPager.getCurrentItem() != item) {
			mViewPager.setCurrentItem(item);
		}
		final int tabCount = mTabLayout.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			// The cast holds because notifyDataSetChanged adds only TextView children.
			final TextView child = (TextView) mTabLayout.getChildAt(i);
			final boolean isSelected = (i == item);
			child.setSelected(isSelected);
			child.setTextColor(isSelected ? COLOR_SELECTED : COLOR_NORMAL);
			if (isSelected) {
				animateToTab(child);
			}
		}
	}

	private void animateToTab(final View tabView) {
		// Posted so the tab's left edge and width are read after layout; right after a rebuild
		// they are still 0.
		post(new Runnable() {
			public void run() {
				// Centers the tab: a strip 400 wide with a tab at left 500 and width 100 gives 500
				// - (400 - 100) / 2 = 350. The scroll view clamps values outside its scroll range.
				final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
				smoothScrollTo(scrollPos, 0);
			}
		});
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		// Holds the outside listener; because the pager already reports to this strip, setting a
		// listener here is how other code observes page changes.
		mListener = listener;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Updates the highlight first, then forwards the event to the outside listener.
		setCurrentItem(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}
}
