/*
 * Hosts the user's saved items as tabbed pages, reusing the look_news layout with a
 * MyFavorTabAdapter. onCreate runs initParam before initUI, so the public static titleForFavor
 * list is filled before the pager adapter is built and bound to the indicator at page 0.
 */
package com.cyvonia.njt.LookNews;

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
 * 我的收藏中的新闻列表
 * 
 *
 */
public class MyFavorNewActivity extends FragmentActivity {
	public static List<String> titleForFavor;
	private TabPageIndicator mPageIndicator;
	private ViewPager mViewPager;
	private FragmentPagerAdapter fragPagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doInit();
	}

	private void doInit() {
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

	/**
	 * 初始化公共参数
	 */
	private void initParam() {
		titleForFavor = getTitleForFavor();
	}

	/**
	 * Builds one title per CollectionEnum constant, in the enum's declaration order. Driver and
	 * OrgService get fixed labels, and every other constant uses its getName(). A new constant
	 * therefore adds a title without any change here.
	 */
	public static List<String> getTitleForFavor() {
		List<String> tabTitle = new ArrayList<String>();
		CollectionEnum ce = CollectionEnum.Cooper;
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
