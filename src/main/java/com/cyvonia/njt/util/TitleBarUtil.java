package com.cyvonia.njt.util;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.cyvonia.njt.widget.NjtTitleBar;
import com.cyvonia.njt.widget.NjtTitleBarParam;

public class TitleBarUtil {
	
	/**
	 * 创建标题栏
	 * @param context
	 * @param titleBarView
	 * @param title 中间标题
	 * @return 标题栏
	 */
	public static NjtTitleBar createTitleBar(Context context , View titleBarView , final String title){
		NjtTitleBar titleBar = new NjtTitleBar(context , titleBarView) ;
		titleBar.setup(new NjtTitleBarParam() {
			
			@Override
			public int getBtnLeftVisibility() {
				return View.GONE;
			}
			
			@Override
			public void onClickBtnLeft(View v) {
			}
			
			@Override
			public String getTitle() {
				return title;
			}
		}) ;
		return titleBar;
	}
	
	/**
	 * 创建标题栏
	 * @param context
	 * @param titleBarView
	 * @param title 中间标题
	 * @param btnLeftClickListener 左侧按钮点击事件
	 * @return 标题栏
	 */
	public static NjtTitleBar createTitleBar(Context context , View titleBarView , final String title , final OnClickListener btnLeftClickListener){
		return createTitleBar(context , titleBarView , title , "" ,btnLeftClickListener);
	}
	
	/**
	 * 创建标题栏
	 * @param context
	 * @param titleBarView
	 * @param title 中间标题
	 * @param btnLeftText 左侧按钮文字
	 * @param btnLeftClickListener 左侧按钮点击事件
	 * @return 标题栏
	 */
	public static NjtTitleBar createTitleBar(Context context , View titleBarView , final String title , final String btnLeftText , final OnClickListener btnLeftClickListener){
		NjtTitleBar titleBar = new NjtTitleBar(context , titleBarView) ;
		titleBar.setup(new NjtTitleBarParam() {
			
			@Override
			public int getBtnLeftVisibility() {
				// 左侧按钮始终显示,文字为空时也显示
				return View.VISIBLE;
			}
			
			@Override
			public void onClickBtnLeft(View v) {
				btnLeftClickListener.onClick(v);
			}
			
			@Override
			public String getBtnLeftText() {
				return btnLeftText;
			}
			
			@Override
			public String getTitle() {
				return title;
			}
		}) ;
		return titleBar;
	}
	
	/**
	 * 创建标题栏
	 * @param context
	 * @param titleBarView
	 * @param title 中间标题
	 * @param btnLeftClickListener 左侧按钮点击事件
	 * @param btnRightText 右侧按钮文字
	 * @param btnRightClickListener 右侧按钮点击事件
	 * @return 标题栏
	 */
	public static NjtTitleBar createTitleBar(Context context , View titleBarView , final String title , final OnClickListener btnLeftClickListener , final String btnRightText , final OnClickListener btnRightClickListener){
		return createTitleBar(context, titleBarView, title, "", btnLeftClickListener, btnRightText, btnRightClickListener);
	}
	
	/**
	 * 创建标题栏
	 * @param context
	 * @param titleBarView
	 * @param title 中间标题
	 * @param btnLeftText 左侧按钮文字
	 * @param btnLeftClickListener 左侧按钮点击事件
	 * @param btnRightText 右侧按钮文字
	 * @param btnRightClickListener 右侧按钮点击事件
	 * @return 标题栏
	 */
	public static NjtTitleBar createTitleBar(Context context , View titleBarView , final String title , final String btnLeftText , final OnClickListener btnLeftClickListener , final String btnRightText , final OnClickListener btnRightClickListener){
		NjtTitleBar titleBar = new NjtTitleBar(context , titleBarView) ;
		titleBar.setup(new NjtTitleBarParam() {
			
			@Override
			public String getTitle() {
				return title;
			}
			
			@Override
			public String getBtnRightText() {
				return btnRightText;
			}
			
			@Override
			public String getBtnLeftText() {
				return btnLeftText;
			}
			
			@Override
			public void onClickBtnRight(View v) {
				btnRightClickListener.onClick(v);
			}
			
			@Override
			public void onClickBtnLeft(View v) {
				btnLeftClickListener.onClick(v);
			}
			
			@Override
			public int getBtnRightVisibility() {
				return View.VISIBLE;
			}
		}) ;
		return titleBar;
	}
	
	/**
	 * 创建标题栏(用于行政区划列表)
	 * @param context
	 * @param titleBarView
	 * @param title 中间标题
	 * @param btnLeftText 左侧按钮文字
	 * @param btnLeftClickListener 左侧按钮点击事件
	 * @param btnRightText 右侧按钮文字
	 * @param btnRightClickListener 右侧按钮点击事件
	 * @return 标题栏
	 */
	public static NjtTitleBar createXzqhTitleBar(Context context , View titleBarView , final String title , final String btnLeftText , final OnClickListener btnLeftClickListener , final String btnRightText , final OnClickListener btnRightClickListener){
		NjtTitleBar titleBar = new NjtTitleBar(context , titleBarView , true) ;
		titleBar.setup(new NjtTitleBarParam() {
			
			@Override
			public String getTitle() {
				return title;
			}
			
			@Override
			public String getBtnRightText() {
				return btnRightText;
			}
			
			@Override
			public String getBtnLeftText() {
				return btnLeftText;
			}
			
			@Override
			public void onClickBtnRight(View v) {
				btnRightClickListener.onClick(v);
			}
			
			@Override
			public void onClickBtnLeft(View v) {
				btnLeftClickListener.onClick(v);
			}
			
			@Override
			public int getBtnRightVisibility() {
				return View.VISIBLE;
			}
		}) ;
		return titleBar;
	}
	
	/**
	 * 创建标题栏-按钮使用背景图
	 * @param context
	 * @param titleBarView
	 * @param title 中间标题
	 * @param btnLeftDraw 左侧按钮背景图
	 * @param btnLeftClickListener 左侧按钮点击事件
	 * @param btnRightDraw 右侧按钮背景图
	 * @param btnRightClickListener 右侧按钮点击事件
	 * @return 标题栏
	 */
	public static NjtTitleBar createTitleBarWithDraw(Context context , View titleBarView , final String title , final int btnLeftDraw , final OnClickListener btnLeftClickListener , final int btnRightDraw , final OnClickListener btnRightClickListener){
		NjtTitleBar titleBar = new NjtTitleBar(context , titleBarView , true) ;
		titleBar.setup(new NjtTitleBarParam() {
			
			@Override
			public String getTitle() {
				return title;
			}
			
			@Override
			public void onClickBtnRight(View v) {
				btnRightClickListener.onClick(v);
			}
			
			@Override
			public void onClickBtnLeft(View v) {
				btnLeftClickListener.onClick(v);
			}
			
			@Override
			public int getBtnRightVisibility() {
				return View.VISIBLE;
			}
			
			@Override
			public int getBtnLeftVisibility() {
				return View.VISIBLE;
			}
			
			@Override
			public int getBtnLeftDraw() {
				return btnLeftDraw;
			}
			
			@Override
			public int getBtnRightDraw() {
				return btnRightDraw;
			}
		}) ;
		return titleBar;
	}
}
