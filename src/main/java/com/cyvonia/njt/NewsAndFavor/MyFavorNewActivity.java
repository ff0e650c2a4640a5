/*
 * Shows the favorites screen by building a static list of tab titles, one per CollectionEnum
 * constant, and then setting up a ViewPager with MyFavorTabAdapter, linked to a TabPageIndicator
 * that starts on tab 0.
 */
package com.cyvonia.njt.NewsAndFavor;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.cyvonia.mobile.nigo.comeclose.bean.base.CollectionEnum;
import com.cyvonia.njt.R;
import com.cyvonia.njt.lib.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏，选项卡标题取自CollectionEnum
 */
public class MyFavorNewActivity extends FragmentActivity {
	public static List<String> titleForFavor;
	private ViewPager mViewPager;
	private TabPageIndicator mPageIndicator;
	private FragmentPagerAdapter fragPagerAdapter;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		doInit();
	}

	private void doInit() {
		// Titles are set before initUI, so the static list is already filled when the pager and
		// its adapter are built.
		initParam();
		initUI();
	}

	private void initUI() {
		setContentView(R.layout.look_news);

		mPageIndicator = (TabPageIndicator) findViewById(R.id.page_indicator);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		fragPagerAdapter = new MyFavorTabAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(fragPagerAdapter);
		mPageIndicator.setViewPager(mViewPager, 0);
	}

	private void initParam() {
		titleForFavor = getTitleForFavor();
	}

	public static List<String> getTitleForFavor() {
		List<String> titleForFavor = new ArrayList<String>();
		CollectionEnum ce = CollectionEnum.Cooper;

		// Titles follow CollectionEnum declaration order. Driver and OrgService get fixed labels,
		// and every other constant uses its getName(). Each call returns a new list.
		CollectionEnum[] allType = CollectionEnum.values();
		List<String> mDatas = new ArrayList<String>();
		for (CollectionEnum item : allType) {
			switch (item) {
			case Driver:
				mDatas.add("农机手");
				break;
			case OrgService:
				mDatas.add("服务点");
				break;
			default:
				mDatas.add(item.getName());
				break;
			}
		}
		return mDatas;
	}
}
