/*
 * Builds the whole guide screen in code: a ViewPager with one coloured page per PAGES entry, a row
 * of indicator dots kept in step with the selected page, and a skip label. Both the skip label and
 * the start button on the last page call finishGuide. finishGuide stores the seen flag in
 * preferences, opens the next screen according to isAutoLogin and finishes.
 */
package com.cyvonia.njt.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonia.njt.adapter.WelcomePagerAdapter;
import com.cyvonia.njt.data.OptsharepreInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动(或版本更新后)的引导页。
 * 看完或跳过后记下isWelcome=yes，之后与SplashActivity相同：自动登录的进登录页，否则进主页。
 */
public class GuideActivity extends Activity {

	/** 每页的标题和说明 */
	private static final String[][] PAGES = {
			{ "作业信息", "农机作业、农机、供求信息\n随时发布，随时查询" },
			{ "周边服务", "周边机手、合作社、加油站、维修点\n一键查找，导航前往" },
			{ "资讯天气", "政策资讯、农机补贴、天气预报\n尽在掌握" } };
	/**
	 * Background colour per page, indexed like PAGES, so both arrays must keep the same length.
	 */
	private static final int[] PAGE_COLORS = { Color.rgb(0x2E, 0x9E, 0x4F),
			Color.rgb(0x3A, 0x8F, 0xC8), Color.rgb(0xE0, 0x8A, 0x2B) };

	private OptsharepreInterface sharePre;
	private ViewPager pager;
	private LinearLayout dots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before any content view is set, so it comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		sharePre = new OptsharepreInterface(this);

		FrameLayout root = new FrameLayout(this);
		pager = new ViewPager(this);
		// A generated id gives the code-built pager an identity for saving its view state.
		pager.setId(View.generateViewId());
		List<View> pages = new ArrayList<View>();
		for (int i = 0; i < PAGES.length; i++) {
			pages.add(createPage(i));
		}
		pager.setAdapter(new WelcomePagerAdapter(pages));
		root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		dots = new LinearLayout(this);
		dots.setOrientation(LinearLayout.HORIZONTAL);
		// One dot per page; they get no background until selectDot runs.
		for (int i = 0; i < PAGES.length; i++) {
			View dot = new View(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
			lp.setMargins(dp(5), 0, dp(5), 0);
			dots.addView(dot, lp);
		}
		FrameLayout.LayoutParams lpDots = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lpDots.bottomMargin = dp(30);
		root.addView(dots, lpDots);

		TextView skip = new TextView(this);
		skip.setText("跳过");
		skip.setTextColor(Color.WHITE);
		skip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		skip.setPadding(dp(16), dp(12), dp(16), dp(12));
		skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishGuide();
			}
		});
		root.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
		// Highlights the first dot, since onPageSelected does not fire for the page shown
		// initially.
		selectDot(0);
		setContentView(root);
	}

	private View createPage(int index) {
		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setGravity(Gravity.CENTER);
		page.setBackgroundColor(PAGE_COLORS[index]);
		TextView title = new TextView(this);
		title.setText(PAGES[index][0]);
		title.setTextColor(Color.WHITE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		title.setGravity(Gravity.CENTER);
		page.addView(title);
		TextView desc = new TextView(this);
		desc.setText(PAGES[index][1]);
		desc.setTextColor(Color.WHITE);
		desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		desc.setGravity(Gravity.CENTER);
		desc.setPadding(dp(24), dp(20), dp(24), dp(20));
		page.addView(desc);
		// Only the last page gets the start button, so the guide can also be left by swiping to
		// the end and tapping it.
		if (index == PAGES.length - 1) {
			Button start = new Button(this);
			start.setText("立即体验");
			start.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finishGuide();
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(160),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.topMargin = dp(30);
			page.addView(start, lp);
		}
		return page;
	}

	/**
	 * Recreates an oval drawable for every dot on each call: white for the selected position,
	 * half-transparent white (alpha 0x80) for the rest.
	 */
	private void selectDot(int position) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			d.setColor(i == position ? Color.WHITE : Color.argb(0x80, 0xFF, 0xFF, 0xFF));
			dots.getChildAt(i).setBackgroundDrawable(d);
		}
	}

	/**
	 * 引导结束：记下已看过引导，再按是否自动登录进入登录页或主页
	 */
	private void finishGuide() {
		sharePre.putPres("isWelcome", "yes");
		// Only the stored value "1" leads to the login screen; any other value, including a
		// missing one, opens the main screen.
		if ("1".equals(sharePre.getPres("isAutoLogin"))) {
			startActivity(new Intent(this, LoginActivityNew.class));
		} else {
			startActivity(new Intent(this, NjtMainActivity.class));
		}
		finish();
	}

	/**
	 * Converts dp to pixels with the display density and truncates, for example dp(8) at density
	 * 1.5 gives 12 and dp(5) gives 7 after dropping .5.
	 */
	private int dp(float v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
				getResources().getDisplayMetrics());
	}
}
