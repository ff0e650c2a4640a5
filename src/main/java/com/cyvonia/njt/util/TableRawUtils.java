/*
 * Factories for TableRawItem rows. Each one turns a null label or content into an empty string and
 * pairs it with an optional left icon and click handler. The handler is either absent, supplied by
 * the caller, a phone handler, a navigation handler between two points, or a favorite handler
 * whose icon and flag depend on login state.
 */
package com.cyvonia.njt.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.amap.api.search.core.LatLonPoint;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.CollectionBean;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.model.TableRawItem;

public class TableRawUtils {

	/**
	 * 构造简单的TableRawItem对象
	 */
	public static TableRawItem newTableRawItemWithOutDraw(String strLable,
			String strContent) {

		// Plain row: flag false, icon 0 and no listener.
		TableRawItem tableRawItem = new TableRawItem(strLable == null ? "" : strLable, strContent == null ? "" : strContent, false, 0,
				null);

		return tableRawItem;
	}

	/**
	 * 构造包含图片等参数的TableRawItem对象
	 */
	public static TableRawItem newTableRawItemWithDraw(String strLable,
			String strContent, int leftDrawable,
			View.OnClickListener onLeftClickListener) {

		TableRawItem tableRawItem = new TableRawItem(strLable == null ? "" : strLable, strContent == null ? "" : strContent, true,
				leftDrawable, onLeftClickListener);

		return tableRawItem;
	}

	/**
	 * 构造带有PoneImageClick的TableRawItem对象(打电话)
	 */
	public static TableRawItem newTableRawItemWithPhoneDraw(Context context,
			String strLable, String strContent) {
		// The same null-safe content string is also handed to the phone click handler.
		TableRawItem tableRawItem = new TableRawItem(strLable == null ? "" : strLable, strContent == null ? "" : strContent, true,
				R.drawable.poi_phone_new, new PoneImageClick(context, (strContent == null ? "" : strContent)));
		return tableRawItem;
	}

	/**
	 * 构造带有NavigationImageClick的TableRawItem对象(地图导航)
	 */
	public static TableRawItem newTableRawItemWithMapDraw(Context context,
			String strLable, String strContent, LatLonPoint startPoint,
			LatLonPoint endPoint) {
		TableRawItem tableRawItem = new TableRawItem(strLable == null ? "" : strLable, strContent == null ? "" : strContent, true,
				R.drawable.poi_daohang_new, new NavigationImageClick(context,
						 startPoint,   endPoint));

		return tableRawItem;
	}

	/**
	 * 构造带有  FavorImageClick的TableRawItem对象   （收藏）
	 */
	public static TableRawItem newTableRawItemWithAddFavorDraw(Activity context,
			String strLable, String strContent, Boolean favorOrNot,CollectionBean bean) {
		TableRawItem tableRawItem;
		// Login state comes from the application object, so the Activity's Application must be a
		// MyApp.
		if(((MyApp)(((Activity)context).getApplication())).getIsLogin()){
			// Logged in: the flag is true, and the pressed icon is chosen when favorOrNot is true.
			tableRawItem = new TableRawItem(strLable == null ? "" : strLable, strContent == null ? ""
					: strContent, true,
					favorOrNot ? R.drawable.poi_shoucang_new_pressed : R.drawable.poi_shoucang_new,
							(FavorImageClick)(new FavorImageClick(context,bean,favorOrNot)));
		}else{
			// Logged out: flag false with a separate icon, though a favorite click handler is
			// still attached.
			tableRawItem = new TableRawItem(strLable == null ? "" : strLable, strContent == null ? ""
					: strContent, false,R.drawable.shoucang,new FavorImageClick(context,bean,favorOrNot));
		}
		return tableRawItem;
	}
}
