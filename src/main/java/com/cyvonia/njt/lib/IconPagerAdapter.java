/*
 * Adapter contract giving a page count and an icon resource id per page index.
 */
package com.cyvonia.njt.lib;

public abstract interface IconPagerAdapter
{
  public abstract int getIconResId(int index);

  public abstract int getCount();
}
