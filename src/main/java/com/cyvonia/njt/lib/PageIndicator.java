/*
 * Contract for an indicator that tracks a ViewPager's page changes: bind it to a pager, optionally
 * at a start position, move it, pass page events on to another listener, and refresh after data
 * changes.
 */
package com.cyvonia.njt.lib;

import android.support.v4.view.ViewPager;

public abstract interface PageIndicator extends ViewPager.OnPageChangeListener
{
  public abstract void setViewPager(ViewPager viewPager);

  public abstract void setViewPager(ViewPager viewPager, int initialPosition);

  public abstract void setCurrentItem(int item);

  public abstract void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

  public abstract void notifyDataSetChanged();
}
