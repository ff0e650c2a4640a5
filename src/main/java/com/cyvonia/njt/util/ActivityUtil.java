/*
 * Caches the screen size and layout sizes derived from it in static fields. Each size is computed
 * lazily as a fixed fraction of the screen width or height. Zero means not yet computed, so a
 * getter fills its field once and then returns the stored value. Derived getters go through
 * getWindowWidth or getWindowHeight, which fill the base cache first.
 */
package com.cyvonia.njt.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 描述：根据屏幕尺寸计算并缓存布局参数
 */
public class ActivityUtil {
	/**
	 * Public and static, so all callers share them; a getter recomputes only while its field is
	 * still 0.
	 */
	public static int width = 0;
	public static int height = 0;
	public static int textsize = 0;
	public static int onemargin = 0;
	public static int margin = 0;// 两边边距
	public static int twomargin = 0;// 两边边距
	public static int Jheight = 0;
	public static int oneheight = 0;

	public static int dateheight = 0;

	public static int twoheight = 0;

	public static int cententheight = 0;

	public static int ideaheight = 0;

	/**
	 * The Activity and Context overloads share one cache, so whichever runs first fixes the value.
	 */
	public static int getWindowWidth(Activity activity) {
		if (ActivityUtil.width == 0) {
			DisplayMetrics dm = activity.getResources().getDisplayMetrics();
			ActivityUtil.width = dm.widthPixels;
		}
		return ActivityUtil.width;
	}

	public static int getWindowHeight(Activity activity) {
		if (ActivityUtil.height == 0) {
			DisplayMetrics dm = activity.getResources().getDisplayMetrics();
			ActivityUtil.height = dm.heightPixels;
		}
		return ActivityUtil.height;
	}

	public static int getWindowWidth(Context activity) {
		if (ActivityUtil.width == 0) {
			DisplayMetrics dm = activity.getResources().getDisplayMetrics();
			ActivityUtil.width = dm.widthPixels;
		}
		return ActivityUtil.width;
	}

	public static int getWindowHeight(Context activity) {
		if (ActivityUtil.height == 0) {
			DisplayMetrics dm = activity.getResources().getDisplayMetrics();
			ActivityUtil.height = dm.heightPixels;
		}
		return ActivityUtil.height;
	}

	public static int getWindowTextSize(Context activity) {
		if (ActivityUtil.textsize == 0) {
			getWindowWidth(activity);
			// Truncated to 5% of the width: a width of 1080 gives 54.
			ActivityUtil.textsize = (int) (ActivityUtil.width * 0.05);
		}
		return ActivityUtil.textsize;
	}

	public static int getWindowOneMargin(Context activity) {
		if (ActivityUtil.onemargin == 0) {
			int width = getWindowWidth(activity);
			// 2% of the width: 1080 gives 21 (21.6 truncated).
			ActivityUtil.onemargin = (int) (width * 0.02);
		}
		return ActivityUtil.onemargin;
	}

	public static int getWindowMargin(Context activity) {
		if (ActivityUtil.margin == 0) {
			int width = getWindowWidth(activity);
			// 3% of the width: 1080 gives 32.
			ActivityUtil.margin = (int) (width * 0.03);
		}
		return ActivityUtil.margin;
	}

	public static int getWindowCententHeight(Context activity) {
		if (ActivityUtil.cententheight == 0) {
			int height = getWindowHeight(activity);
			// 15% of the height: 1920 gives 288.
			ActivityUtil.cententheight = (int) (height * 0.15);
		}
		return ActivityUtil.cententheight;
	}

	public static int getWindowIdeaHeight(Context activity) {
		if (ActivityUtil.ideaheight == 0) {
			int height = getWindowHeight(activity);
			// 12% of the height: 1920 gives 230.
			ActivityUtil.ideaheight = (int) (height * 0.12);
		}
		return ActivityUtil.ideaheight;
	}

	public static int getWindowDateHeight(Context activity) {
		if (ActivityUtil.dateheight == 0) {
			int height = getWindowHeight(activity);
			// 8% of the height: 1920 gives 153.
			ActivityUtil.dateheight = (int) (height * 0.08);
		}
		return ActivityUtil.dateheight;
	}

	public static int getWindowTwoMargin(Context activity) {
		if (ActivityUtil.twomargin == 0) {
			int width = getWindowWidth(activity);
			// 4% of the width: 1080 gives 43.
			ActivityUtil.twomargin = (int) (width * 0.04);
		}
		return ActivityUtil.twomargin;
	}

	public static int getWindowOneHeight(Context activity) {
		if (ActivityUtil.oneheight == 0) {
			// Based on width, not height: 20% of 1080 gives 216.
			int width = getWindowWidth(activity);
			ActivityUtil.oneheight = (int) (width * 0.2);
		}
		return ActivityUtil.oneheight;
	}

	public static int getWindowTwoHeight(Context activity) {
		if (ActivityUtil.twoheight == 0) {
			// 9% of the width: 1080 gives 97.
			int width = getWindowWidth(activity);
			ActivityUtil.twoheight = (int) (width * 0.09);
		}
		return ActivityUtil.twoheight;
	}

	public static int getWindowJHeight(Context activity) {
		if (ActivityUtil.Jheight == 0) {
			// 1% of the height: 1920 gives 19; a height under 100 truncates to 0, which is then
			// recomputed on every call.
			int height = getWindowHeight(activity);
			ActivityUtil.Jheight = (int) (height * 0.01);
		}
		return ActivityUtil.Jheight;
	}
}
