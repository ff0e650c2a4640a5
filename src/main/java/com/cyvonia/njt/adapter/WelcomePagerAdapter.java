/*
 * Pager adapter whose pages are views built beforehand. Each page object is the view itself, which
 * is why isViewFromObject compares by identity.
 */
package com.cyvonia.njt.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以一组View作为页面的ViewPager适配器(引导页等)
 */
public class WelcomePagerAdapter extends PagerAdapter {

	private List<View> views;

	public WelcomePagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// Adds the view only when it has no parent, because adding a view that is already attached
		// to a parent throws.
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is only detached, and the list still holds it, so the same view can be added
		// again when the page comes back.
		container.removeView((View) object);
	}
}
