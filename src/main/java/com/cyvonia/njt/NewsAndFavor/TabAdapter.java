/*
 * Pager adapter for the news tabs. The page count and titles come from the static TITLES array,
 * and each NjtNewsList page receives its own index as an argument.
 */
package com.cyvonia.njt.NewsAndFavor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyvonia.njt.ui.NjtNewsList;

/**
 * 资讯页的选项卡：头条、政策、动态、补贴，每页一个NjtNewsList(参数TITLES为页序号)
 */
public class TabAdapter extends FragmentPagerAdapter {

	/** 顺序与NjtNewsList中TITLES的取值(0-3)对应 */
	public static final String[] TITLES = { "头条", "政策", "动态", "补贴" };

	public TabAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		NjtNewsList fragment = new NjtNewsList();
		Bundle args = new Bundle();
		args.putInt("TITLES", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the index inside the array; for example, position 5 gives 5 % 4 = 1,
		// which is the second title.
		return TITLES[position % TITLES.length];
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}
}
