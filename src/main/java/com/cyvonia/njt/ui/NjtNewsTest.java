/*
 * Shows news in a swipeable pager with one NjtNewsList page per entry of allSeecherType, under a
 * row of tab buttons and a cursor that slides to the chosen tab. onCreate runs initParam,
 * initWidgets, initListeners and initUI in that order, and initParam touches no views, so it can
 * run before setContentView. A tab tap and a swipe both go through upDateUi, which rebuilds
 * collectType with one selected entry, then createTypeLayout, which redraws the buttons from that
 * list. The title bar's right button calls UIUtil.requestNewXzqh, and onActivityResult stores the
 * AdminAreaBean it gets back in the static xzqh and shows its full name on that button.
 */
package com.cyvonia.njt.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.njt.R;
import com.cyvonia.njt.adapter.WelcomePagerAdapter;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.NjtTitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NjtNewsTest extends FragmentActivity{
	
	/**
	 * Same object as the activity; used here only to load the cursor drawable.
	 */
	private Context context = NjtNewsTest.this;
	private String TAG = this.getClass().getName();
	private ViewPager mPager; // 页卡内容
	private MyApp application;
	private LinearLayout addStaffLayout;
	private Drawable cursorDrawable;
	private RadioButton dotRadioButton;
	private OptsharepreInterface sharePre;
	/**
	 * Set to the cursor button's width on every pre-draw and stays 0 until the first one; that
	 * width is one tab's width, so multiplying it by a tab index gives that tab's x position.
	 */
	private int offset;// 动画图片偏移量
	private int margin;// 按钮上下边距
	/**
	 * Display copy of allSeecherType that upDateUi replaces with fresh items; createTypeLayout
	 * reads labels, selected state and its size, which divides the screen width, so it must not be
	 * empty when the row is drawn.
	 */
	private ArrayList<MyItem> collectType = new ArrayList<MyItem>();
	/**
	 * Index of the page last selected; moveCursorTo reads it as the animation's start point, so it
	 * is updated only after the cursor has moved.
	 */
	private int curPos = 0;
	private List<View> guides = new ArrayList<View>();
	private FrameLayout frameLayout;
	private NjtTitleBar titleBar;
	/**
	 * One NjtNewsList per tab at the same index; getItem hands back these same instances instead
	 * of creating new ones.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Static, so it outlives this activity: when the app has no province, initParam leaves
	 * whatever value an earlier instance set.
	 */
	public static AdminAreaBean xzqh = null;
	/**
	 * Each entry pairs a tab label with the type code its page shows; array order is page order,
	 * the same as NjtNewsList's, and initParam creates one fragment per entry.
	 */
	private final MyItem[] allSeecherType = new MyItem[] { new MyItem("头条", false,6), new MyItem("政策", false,3), new MyItem("动态", false,7),new MyItem("补贴", false,2)};
	private int selectFregment;
	private String title = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doinit();
	}
	
	private void doinit() {
		// 初始化参数
		initParam();
		// 初始化控件
		initWidgets();
		// 初始化监听器
		initListeners();
		// 初始化界面
		initUI();
	}

	private void initParam() {
		application = (MyApp) getApplication();
		sharePre = new OptsharepreInterface(getApplicationContext());
		for (MyItem i : allSeecherType) {
			fragments.add(new NjtNewsList());
			collectType.add(i);
		}
		
		// Only a non-null province replaces xzqh; the new bean takes the province name and the
		// app's code.
		if(application.getProvince() !=null){
			xzqh = new AdminAreaBean();
			xzqh.setProvinceName(application.getProvince());
			xzqh.setCode(application.getCode());
			Log.e(TAG, xzqh.toString());
		}
		// Marks tab 0 as selected before any button exists; upDateUi works only on collectType, so
		// no view is needed yet.
		upDateUi(0);
	}
	
	private void initWidgets(){
		setContentView(R.layout.activity_news);
		ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		String s = "";
		// An empty province shows "全国" on the right button; a null province is not equal to "", so
		// it is passed on as null.
		if("".equals(application.getProvince())){
			s="全国";
		}else{
			s=application.getProvince();
		}
		// The title starts as the first tab's label, matching the first page; the left button
		// closes the activity and the right one calls UIUtil.requestNewXzqh.
		titleBar = TitleBarUtil.createTitleBar(NjtNewsTest.this, rlTitleBar,
				allSeecherType[0].getName(),new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				},s,new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UIUtil.requestNewXzqh(NjtNewsTest.this);
					}
				});
		addStaffLayout = (LinearLayout) findViewById(R.id.addStaffLayout);
		dotRadioButton = (RadioButton) findViewById(R.id.cur_dot);
		frameLayout = (FrameLayout)findViewById(R.id.framelayout);
		mPager = (ViewPager) findViewById(R.id.contentPager);
		cursorDrawable = context.getResources().getDrawable(R.drawable.xuanzhong);
	}
	
	private void initListeners(){
		
	}
	
	private void initUI() {
		//-------创建分类按钮-----------
		createTypeLayout();
		
		final WelcomePagerAdapter adapter = new WelcomePagerAdapter(guides);
		mPager.setAdapter(adapter);// 设置适配器
		
		// pager切换监听
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int fragmentId) {
				//改变标题栏
				titleBar.getTvTitle().setText(allSeecherType[fragmentId].getName());
				// Must run before curPos is assigned below, because moveCursorTo uses the old
				// curPos as its start. Example with 270 px tabs: going from page 1 to page 3
				// slides the cursor from x 270 to x 810.
				moveCursorTo(fragmentId);
				//---调整按钮显示状态----
				upDateUi(fragmentId);
				// Old buttons are removed before createTypeLayout adds a new group, so the new row
				// does not stack on top of the old one.
				addStaffLayout.removeAllViews();
				//------创建分类查询button------
				createTypeLayout();
				curPos = fragmentId;
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				Log.e(TAG, arg0+"===---==="+arg1+"===--====="+arg2);
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		dotRadioButton.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// Read on each pre-draw because the width is only known after layout;
						// returning true lets the draw go ahead.
						offset = dotRadioButton.getWidth();
						return true;
					}
				});
		
		/**
		 * 新闻资讯fragment代替view
		 */

		// 获得FragmentManager
		final FragmentManager fragmentManager = getSupportFragmentManager();
		// Each page gets its index under NjtNewsList's key TITLES, whose order matches
		// allSeecherType. getItem runs only when the pager first needs a page, so selectFregment
		// holds the last page created, not the one shown.
		mPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {

			@Override
			public int getCount() {
				return fragments.size();
			}

			@SuppressWarnings("static-access")
			@Override
			public Fragment getItem(int index) {
				selectFregment = index;
				FragmentTransaction beg = fragmentManager.beginTransaction();
				Fragment fragment = fragments.get(index);
				Bundle b = new Bundle();
				b.putInt("TITLES", index);
				fragment.setArguments(b);
				if (fragment.isAdded()) {
					fragment.onResume();
				}
				beg.commit();
				return fragment;
			}
		});
	}
	
	/**
	 * 新闻首页分类查询按钮分布
	 */
	@SuppressLint({ "ResourceAsColor", "NewApi" })
	private void createTypeLayout() {
		int screenWidth = UIUtil.getScreenWidth(this);
		int screenHeigth = UIUtil.getScreenHeight(this);
		// 2% of the screen width, cut to an int: a 1080 px screen gives 21 px.
		margin = (int)(screenWidth*0.02);
		//frameLayout为RadioGroup容器  高度为屏幕高度的8%
	    frameLayout.setLayoutParams(new RelativeLayout.LayoutParams(
		ViewGroup.LayoutParams.MATCH_PARENT, (int)(screenHeigth*0.08)));
		final RadioGroup group = new RadioGroup(this);
		group.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// 设置RadioGroup内容水平居中
		group.setGravity(Gravity.CENTER_HORIZONTAL);
		group.setOrientation(7);
		// Each tab gets an equal share of the width: 1080 px over 4 tabs gives 270 px per tab.
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(screenWidth / collectType.size(), ViewGroup.LayoutParams.MATCH_PARENT);
		//------按钮项之间留出空隙------
		params.setMargins(0, margin, 0, margin/2);
		//动画比RadioGroup要高因此默认位置是低于RadioGroup所以比上方空隙高
		FrameLayout.LayoutParams drawParams = new FrameLayout.LayoutParams(screenWidth / collectType.size(), ViewGroup.LayoutParams.MATCH_PARENT);
		drawParams.setMargins(0, margin, 0, margin);
		// The cursor is sized like one tab, which is why its width can serve as the tab offset in
		// onPreDraw.
		dotRadioButton.setLayoutParams(drawParams);
		dotRadioButton.setGravity(Gravity.CENTER);
		dotRadioButton.setBackgroundDrawable(cursorDrawable);
		for (int i = 0; i < collectType.size(); ++i) {
			// 添加分类RadioButton
			final Button radioButton = new Button(this);
			radioButton.setText(collectType.get(i).getName());
			// Selected state comes from the flag upDateUi set, so only the current tab shows as
			// selected.
			radioButton.setSelected(collectType.get(i).isSelected());
			radioButton.setBackground(null);
			radioButton.setLayoutParams(params);
			radioButton.setGravity(Gravity.CENTER);
			// Text size is 5% of the screen width in pixels, 54 px on a 1080 px screen.
			radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(screenWidth*0.05));
			radioButton.setTextColor(getResources().getColor(R.color.white));
			// Each listener keeps its own index i, so a tap still maps to its page after the row
			// is rebuilt.
			radioButton.setOnClickListener(new TypeButtonOnClickLiner(i));
			group.addView(radioButton);
		}
		addStaffLayout.addView(group);
	}
	
	
	/**
	 * Handles a tab tap: redraws the row with that tab selected, then switches the pager; moving
	 * the cursor and updating curPos are left to onPageSelected when the page changes.
	 */
	private class TypeButtonOnClickLiner implements View.OnClickListener{
		private int index;
		public TypeButtonOnClickLiner(int i){
			index = i;
		}
		@Override
		public void onClick(View v) {
			upDateUi(index);
			addStaffLayout.removeAllViews();
			createTypeLayout();
			mPager.setCurrentItem(index);
		}
	}

	/**
	 * 移动游标至当前TAB
	 * @param curPos
	 */
	private void moveCursorTo(int curPos) {
		// this.curPos is the old position and the parameter the new one; each is multiplied by
		// offset to get pixel x values, and setFillAfter keeps the cursor at the end point.
		TranslateAnimation anim = new TranslateAnimation(
				offset * this.curPos, offset * curPos, 0, 0);
		anim.setDuration(300);// 设置毫秒数
		anim.setFillAfter(true);// 保持动画状态
		dotRadioButton.startAnimation(anim);// 开启动画效果
		dotRadioButton.setBackgroundDrawable(cursorDrawable);
	}
	
	/**
	 * One tab: its label, whether it is selected, and the type code of its news list.
	 */
	class MyItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private String name;
		private boolean selected;
		/**标记*/
		private String flag;
		private int type;
		
		/**
		 * Leaves type at 0; upDateUi builds its copies with this form, so items in collectType
		 * carry no type code.
		 */
		public MyItem(String name, boolean selected) {
			super();
			this.name = name;
			this.selected = selected;
		}
		
		/**查询设置type
		 * @param name
		 * @param selected
		 * @param type_ID
		 */
		public MyItem(String name, boolean selected,int type_ID) {
			super();
			this.name = name;
			this.selected = selected;
			this.type = type_ID;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public String getFlag() {
			return flag;
		}

		public void setFlag(String flag) {
			this.flag = flag;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		/**
		 * The type code is not part of this text.
		 */
		@Override
		public String toString() {
			return "MyItem [name=" + name + ", selected=" + selected + ", flag="
					+ flag + "]";
		}

	}
	
	/**
	 * 调整页卡UI
	 */
	private void upDateUi(int index){
		// Builds new items holding only name and selected state; an index outside allSeecherType
		// throws ArrayIndexOutOfBoundsException.
		collectType.clear();
		collectType = new ArrayList<MyItem>();
		for(MyItem myItem: allSeecherType){
			// MyItem does not override equals, so this is an identity match: exactly the entry at
			// index is marked selected, even if two entries shared a label.
			if(myItem.equals(allSeecherType[index])){
				collectType.add(new MyItem(myItem.getName(),true));
			}else{
				collectType.add(new MyItem(myItem.getName(),false));
			}
		}
	}
	
	 @Override  
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	        Log.e(TAG, "onActivityResult");  
	        // Only request code 1 with RESULT_OK is handled; data is expected to carry an
	        // AdminAreaBean under "xzqh", which becomes the shared xzqh and whose full name
	        // replaces the right button's text.
	        if (requestCode == 1 ) {  
	            if (resultCode == RESULT_OK) {
	            	AdminAreaBean  x = (AdminAreaBean) data.getSerializableExtra("xzqh");
	            	xzqh = x;
	            	titleBar.getBtnRight().setText(x.getFullName());
	        }  
	    }  
	 }  
}
