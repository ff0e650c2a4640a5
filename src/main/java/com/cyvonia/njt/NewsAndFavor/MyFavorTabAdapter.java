/*
 * Pager adapter for the favorites tabs. Its titles live in a static list on MyFavorNewActivity
 * that is filled lazily on first use, and each page is a MyFragmentNew told its collection type.
 */
package com.cyvonia.njt.NewsAndFavor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 我的收藏的选项卡：标题取自MyFavorNewActivity.titleForFavor(CollectionEnum顺序)，
 * 每页一个MyFragmentNew，参数KEY为收藏类型(CollectionEnum的序号+1)
 */
public class MyFavorTabAdapter extends FragmentPagerAdapter {

	public MyFavorTabAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Fills the shared title list on first access, so getCount and getPageTitle still work when
	 * the activity has not filled it yet.
	 */
	private List<String> titles() {
		if (MyFavorNewActivity.titleForFavor == null) {
			MyFavorNewActivity.titleForFavor = MyFavorNewActivity.getTitleForFavor();
		}
		return MyFavorNewActivity.titleForFavor;
	}

	@Override
	public Fragment getItem(int position) {
		// Builds a new fragment on each call; FragmentPagerAdapter keeps it by position and reuses
		// it afterwards, so this runs once per page while that fragment lives.
		MyFragmentNew fragment = new MyFragmentNew();
		Bundle args = new Bundle();
		// 收藏类型从1开始：1维修点、2农机手、3合作社、4加油站、5经销商、6服务点…
		args.putInt("KEY", position + 1);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles().get(position);
	}

	@Override
	public int getCount() {
		return titles().size();
	}
}
