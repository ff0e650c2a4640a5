/*
 * Abstract base activity for a tabbed home screen that also shows how many local work-task records
 * are waiting to be published. onCreate sets the layout, registers the tab-change listener and
 * calls prepare, initTop, initTabSpec, initParam, initWidgets, initListeners and initUI in that
 * order. Tab creation is driven by the abstract hooks getTabItemKeys, getTabItemByTitle,
 * setTabItemNormalState and getTabItemIntent. The pending count is read from
 * WorkTaskNewsBeanDBHelper and shown both as a badge on tvRecord and as a status-bar notification,
 * refreshed on every onResume.
 */
package com.cyvonia.njt.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.data.WorkTaskBeanLocal;
import com.cyvonia.njt.db.WorkTaskNewsBeanDBHelper;
import com.cyvonia.njt.ui.UploadInBackgroundActivity;
import com.cyvonia.njt.util.ActivityUtil;
import com.cyvonia.njt.util.UIUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Set;

/**
 * 带tabhost的activty父类
 */

@TargetApi(Build.VERSION_CODES.FROYO)
public abstract class TabHostActivity extends TabActivity implements OnClickListener{

	/**
	 * TabHost对象
	 */
	private TabHost mTabHost;
	/**
	 * TabWidget对象
	 */
	private TabWidget mTabWidget;

	/**
	 * 布局加载器
	 */
	private LayoutInflater mLayoutflater;
	/**
	 * 记录按钮所在的线性布局
	 */
	protected View btnRecordLayout;
	/**
	 * 记录按钮
	 */
	protected View btnRecord;
	/**
	 * 设置按钮
	 */
	protected View btnSet;
	
	/**
	 * 标题栏右上角分享按钮
	 */
	private View btnShare;
	/**
	 * 标题栏右上角我的常用按钮
	 */
	protected View btnMyFavor;
	
	/**标题栏右上角我的常用按钮所在的布局**/
	protected View layMyFavor;
	
	/**标题栏左下角模块定制按钮**/
	private View btnModuleCustom;
	
	/**二维码扫描按钮**/
	private View btnCodeScanning;

	/**消息按钮所在的布局**/
	protected View noticeLayout;
	
	/**消息按钮**/
	protected View btnNotice;
	
	/**记录数**/
	protected Button tvRecord;
	
	protected RoundImageView login_layout;
	
	protected TextView loginUserName;

	/**共享的参数**/
	protected MyApp myApp;
	
	/**是否保存用户登陆信息**/
	protected OptsharepreInterface sharePre;
	
	//微信登陆
	protected IWXAPI api;
	
	/**
	 * Window width in pixels taken in initParam; setNumTextView scales the badge text size from
	 * it.
	 */
	private int width;
	
	/**通知栏**/
	private NotificationManager nm;
	/**
	 * The same ID is used to post and to cancel, so each new notification replaces the previous
	 * one instead of stacking.
	 */
	private int Notification_ID_BASE = 119;
	private Notification notification;
	/**
	 * Opens UploadInBackgroundActivity when the notification is tapped; it is built in initParam,
	 * so showNotification must not run before initParam.
	 */
	private PendingIntent pd;
	
	/**
	 * Created lazily by whichever of showNoticeNum or showNotification runs first, then shared by
	 * both.
	 */
	private WorkTaskNewsBeanDBHelper dbhelper;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.njt_tab_host);
		// 获得LayoutInflater对象
		mLayoutflater = getLayoutInflater();
		// 获得TabHost对象
		mTabHost = getTabHost();
		// 用 TabHost对象注册Tab切换监听器
		mTabHost.setOnTabChangedListener(MyOnTabChangeListener);
		// Kept in a field so focusCurrentTab can act on the same widget that holds the tab
		// indicators.
		mTabWidget=getTabWidget();
		mTabWidget.setStripEnabled(false);
			
		// 相关准备工作(可选)
		prepare();
		//初始化UI
		initTop();
		// Runs before initParam and initWidgets, so subclass hooks called while tabs are built
		// still see myApp, sharePre and the view fields as null.
		initTabSpec();
		initParam();
		initWidgets();
		initListeners();
		// Must come last because it reads myApp from initParam and the views found in initWidgets.
		initUI();
	}
	
	private void initParam()
	{
		myApp = (MyApp)this.getApplication();
		sharePre = new OptsharepreInterface(this);
		ShareSDK.initSDK(this);
		api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",false);
		// Registers the WeChat API object under the same app ID it was created with, so later
		// calls through api can reach WeChat.
		api.registerApp("YOUR_WECHAT_APP_ID");
		width = ActivityUtil.getWindowWidth(this);
		nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		/**
		 * 点击通知跳转
		 */
        Intent intent = new Intent(this,UploadInBackgroundActivity.class);
        // Request code 0 and flags 0, so every activity instance asks for the same PendingIntent.
        pd = PendingIntent.getActivity(this, 0, intent, 0);
	}

	private void initWidgets() {
		SlidingMenu slidingMenu=(SlidingMenu)findViewById(R.id.id_menu);
		// Stores the sliding menu on the shared MyApp instance so code holding MyApp can reach it.
		myApp.setsMenu(slidingMenu);
		login_layout = (RoundImageView) findViewById(R.id.login_layout);
		loginUserName =(TextView)findViewById(R.id.loginUserName);
		layMyFavor = findViewById(R.id.layMyFavor);
		btnSet = findViewById(R.id.btnYyset);
		btnShare = findViewById(R.id.btnShare);
		btnMyFavor = findViewById(R.id.btnMyFavor);
		btnCodeScanning = findViewById(R.id.btnCodeScanning);
		btnModuleCustom = findViewById(R.id.btnModuleCustom);
		noticeLayout = findViewById(R.id.noticeLayout);
		btnNotice = findViewById(R.id.btnNotice);
		tvRecord = (Button) findViewById(R.id.recordNum);
		btnRecordLayout = findViewById(R.id.btnRecordLayout);
		btnRecord = findViewById(R.id.btnRecord);
	}

	/**
	 * All nine views report to this activity's onClick, which the abstract class leaves for
	 * subclasses to implement.
	 */
	private void initListeners() {
		login_layout.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		btnMyFavor.setOnClickListener(this);
		btnCodeScanning.setOnClickListener(this);
		btnSet.setOnClickListener(this);
		btnModuleCustom.setOnClickListener(this);
		loginUserName.setOnClickListener(this);
		btnNotice.setOnClickListener(this);
		btnRecord.setOnClickListener(this);
	}
	
	/**
	 * Only a logged-in user gets the favourites and record views and the count; otherwise they
	 * keep their layout visibility.
	 */
	private void initUI(){
		if(myApp.getIsLogin()){
			UIUtil.showView(btnMyFavor);
			UIUtil.showView(layMyFavor);
			UIUtil.showView(btnRecordLayout);
			showNoticeNum();
			showNotification();
		}
	}
	
	/**
	 * Shows the badge with the number of stored records, or hides it entirely when there are none.
	 */
	public void showNoticeNum(){
		if(dbhelper ==null){
			dbhelper = new WorkTaskNewsBeanDBHelper(this);
		}
		List<WorkTaskBeanLocal> list = dbhelper.queryAll();
		Log.wtf("list", list.size()+"");
		if(list != null && list.size() > 0){
			tvRecord.setVisibility(View.VISIBLE);
			// For example, 3 stored records make the badge visible with the text "3".
			setNumTextView(list.size());
		}else{
			tvRecord.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds a fresh Notification on each call, posts it while records exist and removes it once
	 * they are all gone.
	 */
	public void showNotification(){
		if(dbhelper ==null){
			dbhelper = new WorkTaskNewsBeanDBHelper(this);
		}
		List<WorkTaskBeanLocal> list = dbhelper.queryAll();
		Log.wtf("list", list.size()+"");
        notification = new Notification();  
        if(list != null && list.size() > 0){
        	notification.icon = R.drawable.ic_launcher_new;
            notification.tickerText="你有"+list.size()+"条待发布信息";
            /*提示音*/
            notification.defaults|=Notification.DEFAULT_SOUND;
            /*震动*/
            notification.defaults|=Notification.DEFAULT_VIBRATE;
            /*指示灯*/
            notification.defaults|=Notification.DEFAULT_LIGHTS;
            /*只提醒一次*/
            notification.flags|=Notification.FLAG_ONLY_ALERT_ONCE;
            /*常驻通知栏*/
            notification.flags|=Notification.FLAG_NO_CLEAR;
            // Attaches pd so tapping the entry opens the upload screen; the count shown matches
            // the ticker text.
            notification.setLatestEventInfo(this, "农机通", "你有"+list.size()+"条待发布信息", pd);
            nm.notify(Notification_ID_BASE, notification);
        }else{
        	nm.cancel(Notification_ID_BASE);
        }
        
	}
	
	/**
	 * getTop returns null by default, so the top container stays hidden unless a subclass supplies
	 * a view.
	 */
	private void initTop() {
		View child = getTop();
		if (child != null) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.tab_top);
			layout.setVisibility(View.VISIBLE);
			layout.addView(child);
		}
	}
	
	/**
	 * Adds one tab per key, in the Set's iteration order, using the item title as tab ID; a tab is
	 * skipped if the inflated indicator is not a TextView.
	 */
	private void initTabSpec() {
		Set<String> keys = getTabItemKeys();
		for (String key : keys)
		{
			View tabItem = mLayoutflater.inflate(R.layout.njt_tab_item, null);
			if(tabItem instanceof TextView)
			{
				TextView tvTabItem = (TextView) tabItem;
				// Each key is passed back to the subclass as a title to resolve its TabItem.
				TabItem tab = getTabItemByTitle(key);
				setTabItemNormalState(tvTabItem, tab);
				TabSpec tabSpec = mTabHost.newTabSpec(tab.getTitle());
				tabSpec.setIndicator(tabItem);
				tabSpec.setContent(getTabItemIntent(tab));
				
				mTabHost.addTab(tabSpec);
			}
		}
	}

	/**
	 * 相关准备工作
	 */
	protected void prepare() {
	}

	/**
	 * 需要获取的Tab选项集合，此函数会被initTabSpec()函数调用
	 * 
	 * 此函数为需要被重写的函数(复写时,如果要更改设置监听,设置样式等,需要另外再写一个函数重新设置)
	 */
	protected abstract Set<String> getTabItemKeys();
	
	/**
	 * 获取顶部标题已经对应的控制按钮(需要自行设置监听)
	 * 
	 * @return
	 */
	protected View getTop() {
		return null;
	}
	/**
	 * 根据Title获取具体TabItem
	 * 
	 * @param title
	 *            要获取的TabItem的Title <code>String<code>
	 * @return TabItem
	 */
	protected abstract TabItem getTabItemByTitle(String title);
	
	/**
	 * 获得当前Tab选项总个数
	 * @return
	 */
	protected int getTabCount(){
		return mTabHost.getTabWidget().getTabCount();
	}
	
	/**
	 * 设置当前Tab选项
	 * @param index
	 */
	protected void setCurrentTab(int index){
		mTabHost.setCurrentTab(index);
	}
	/**
	 * 设置当前Tab选项焦点
	 * @param index
	 */
	protected void focusCurrentTab(int index){
		mTabWidget.focusCurrentTab(index);
	}
	
	/**
	 * 设置Tab选项的正常状态
	 * @param tabItemView
	 * @param item
	 */
	protected abstract void setTabItemNormalState(TextView tabItemView,
			TabItem item);
	
	/**
	 * 需获取的Tab选项点击后显示的界面(Tabcontent)
	 * 
	 * @return
	 */
	protected abstract Intent getTabItemIntent(TabItem item);
	
	/**
	 * TabChange监听事件
	 */
	private OnTabChangeListener MyOnTabChangeListener = new OnTabChangeListener() {
		// Forwards every tab switch to the subclass hook with the new tab's ID, which is its
		// TabItem title.
		@Override
		public void onTabChanged(String tabId) {
			whenTabChanged(tabId);
		}
	};
	
    /**
     * 切换Tab时会进入此函数，目的是为了设置各页面加载后所加载的组建信息
     * @param tabId 要跳转到的界面的tabId<code>String</code>
     */
	protected abstract void whenTabChanged(String tabId);

	/**
	 * Sizes the badge as a square 4.5% of ActivityUtil.width, and its text as 3% of the local
	 * width for 1 to 9 and 2.5% for 10 to 98; for 99 or more the previous text size is kept. With
	 * both widths at 1080 px, the badge is 48 px, "7" is drawn at 32 px and "42" at 27 px.
	 */
	private void setNumTextView(int numValue) {
		LinearLayout.LayoutParams layout = (android.widget.LinearLayout.LayoutParams) tvRecord.getLayoutParams();
		layout.width = (int) (ActivityUtil.width * 0.045);
		layout.height = (int) (ActivityUtil.width * 0.045);
		layout.gravity = Gravity.CENTER;
		tvRecord.setLayoutParams(layout);
		if(numValue < 10){
			tvRecord.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) (width * 0.03));
		}
		else if(numValue < 99){
			tvRecord.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) (width * 0.025));
		}
		tvRecord.setText(String.valueOf(numValue));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the database on every resume, whether or not the user is logged in, so records
		// changed elsewhere show up on return.
		showNoticeNum();
		showNotification();
		Log.wtf("TAG", "onResume");
	}
}
