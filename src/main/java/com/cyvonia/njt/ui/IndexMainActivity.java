/*
 * Builds the home screen: a title bar, two columns of four fixed module tiles, a rotating
 * five-image banner and a grid of the logged-in user's top-level modules read from a local
 * database. onCreate runs setup in a fixed order (tile lists and broadcast receiver, views, tiles,
 * banner, version check), because each later step uses fields filled by an earlier one. A
 * background thread advances a shared AtomicInteger every three seconds and posts it to a
 * main-thread Handler that moves the ViewPager, while swipes write the selected page back into the
 * same counter. Login and module broadcasts, and every onResume, rebuild the title button and the
 * module grid, and an AsyncTask compares the server version code with the installed one to show an
 * update notice bar.
 */
package com.cyvonia.njt.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleCode;
import com.cyvonia.njt.R;
import com.cyvonia.njt.adapter.GridViewItem;
import com.cyvonia.njt.adapter.GridViewParam;
import com.cyvonia.njt.data.CheckStateInterface;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.data.WorkTaskBeanLocal;
import com.cyvonia.njt.db.ModuleDBHelper;
import com.cyvonia.njt.db.WorkTaskNewsBeanDBHelper;
import com.cyvonia.njt.model.CModuleBean;
import com.cyvonia.njt.register.IndexActivityViewBean;
import com.cyvonia.njt.register.ModuleOnClick;
import com.cyvonia.njt.register.RegisterUtils;
import com.cyvonia.njt.service.UpdateService;
import com.cyvonia.njt.update.Config;
import com.cyvonia.njt.update.NetworkTool;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.NjtTitleBar;
import com.cyvonia.njt.widget.SlidingMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndexMainActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Holds the activity itself so inner listeners, dialogs and the receiver can reach a Context
	 * where "this" would mean the inner object.
	 */
	private Context context=this;
	private String TAG=getClass().getName();
	private MyApp application;
	
	private NjtTitleBar titleBar;//标题bar
	private Button leftbtn;//左替换按钮
	private Button rightBtn;//右替换按钮
	
	//=中间
	private LinearLayout nullActivity_middleLinearLayout;//排除掉标题bar和底部导航bar  就是中间的view
	private LinearLayout nullActivity_leftLinearLayout;//中间的两个  一个left linearlayout
	private LinearLayout nullActivity_rightLinearLayout;//中间的两个 一个 right linearlayout
	private LinearLayout moduleLinearLayout;//格子下面 用户的模块按钮
	private RelativeLayout rlUpdateNotice;
	private TextView tvUpdateTitle;
	private ImageView ivClose;
	private OptsharepreInterface sharePre;
	//===end中间
	
	//=====左边4个数据
	private List<IndexActivityViewBean> leftDataList;
	//=====end左边4个数据
	
	//=====右边4个数据
	private List<IndexActivityViewBean> rightDataList;
	//===end 右边4个数据
	
	//本地数据库
	private WorkTaskNewsBeanDBHelper dbhelper;
	
	//接收登录注册监听广播
	private LoginSuccessReceiver loginReceiver;
	
	//轮询相关
	private ViewPager adViewPager;
	private AdPageAdapter adapter;
	private ImageView[] imageViews;
	private ArrayList<View> pageViews;
	/**
	 * Index of the banner page to show next, kept in 0..imageViews.length-1; written by the timer
	 * thread in atomicOption and by onPageSelected on the UI thread, hence atomic.
	 */
	private AtomicInteger atomicInteger=new AtomicInteger(0);
	private boolean isContinue=true;
	/**
	 * Volatile so the timer thread sees the true written by onDestroy and leaves its loop.
	 */
	private volatile boolean isStopped=false;
	private ImageView imageView;

	/**
	 * Created during activity construction on the main thread, so handleMessage runs there; the
	 * timer thread sends the page index as msg.what because the ViewPager may only be changed on
	 * the UI thread.
	 */
	private final Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			adViewPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doinit();
	}

	/**
	 * Order matters: initParam sets application, sharePre and the tile lists that initWidgets and
	 * initUI read, and initWidgets must set the content view before initUI and initListeners look
	 * up containers.
	 */
	private void doinit() {
		initParam();
		initWidgets();
		initUI();
		initListeners();
		//去检查软件版本更新
		checkUpdate();
	}
	private void initParam() {
		application=(MyApp) getApplication();
		sharePre=new OptsharepreInterface(context);
		
		//===左边4个数据
		leftDataList=new ArrayList<IndexActivityViewBean>();
		// Each bean takes a view style, a column position type, a background, a click handler with
		// a module code, an icon, a label and a text colour; only the last tile of each column
		// uses the BOTTPM position type.
		leftDataList.add(new IndexActivityViewBean(context,IndexActivityViewBean.ViewType.LEFT_TOP_TEXT_RIGHAT_BOTTOM_IMAGE,IndexActivityViewBean.LayoutType.LEFTNOMALBUTTON,
				R.drawable.index_1_zhaonh_bg, new ModuleOnClick(context, 5),R.drawable.index_1_zhaonh_new, "找农活", R.color.white));
		leftDataList.add(new IndexActivityViewBean(context,IndexActivityViewBean.ViewType.LEFT_MIDLE_IMAGE_RIGHT_CETER_TEXT,IndexActivityViewBean.LayoutType.LEFTNOMALBUTTON,
				R.drawable.index_3_hezs_bg, new ModuleOnClick(context, 41),R.drawable.index_3_hezs_new1, "合作社", R.color.white));
		leftDataList.add(new IndexActivityViewBean(context,IndexActivityViewBean.ViewType.LEFT_TOP_TEXT_RIGHAT_BOTTOM_IMAGE,IndexActivityViewBean.LayoutType.LEFTNOMALBUTTON,
				R.drawable.index_5_weixby_bg, new ModuleOnClick(context, 25),R.drawable.index_5_weixby_new, "维修保养", R.color.white));
		leftDataList.add(new IndexActivityViewBean(context,IndexActivityViewBean.ViewType.LEFT_MIDLE_IMAGE_RIGHT_CETER_TEXT,IndexActivityViewBean.LayoutType.LEFTBOTTPMBUTTON,
				R.drawable.index_7_fuwjg_bg, new ModuleOnClick(context, 88),R.drawable.index_7_fuwjgg_new, "服务机构", R.color.white));
		//===end
		
		//====右边4个数据
		rightDataList=new ArrayList<IndexActivityViewBean>();
		rightDataList.add(new IndexActivityViewBean(context,IndexActivityViewBean.ViewType.LEFT_TOP_TEXT_RIGHAT_BOTTOM_IMAGE,IndexActivityViewBean.LayoutType.RIGHTNOMALBUTTON,
				R.drawable.index_2_zhaojs_bg, new ModuleOnClick(context, 43),R.drawable.index_2_zhaojs_new, "找机手", R.color.white));
		rightDataList.add(new IndexActivityViewBean(context,IndexActivityViewBean.ViewType.LEFT_TOP_TEXT_RIGHAT_BOTTOM_IMAGE,IndexActivityViewBean.LayoutType.RIGHTNOMALBUTTON,
				R.drawable.index_4_chazb_bg, new ModuleOnClick(context, 48),R.drawable.index_4_chazb_new, "查周边", R.color.white));
		rightDataList.add(new IndexActivityViewBean(context,IndexActivityViewBean.ViewType.LEFT_MIDLE_IMAGE_RIGHT_CETER_TEXT,IndexActivityViewBean.LayoutType.RIGHTNOMALBUTTON,
				R.drawable.index_6_kanxw_bg, new ModuleOnClick(context, 21),R.drawable.index_6_kanxw_new, "看新闻", R.color.white));
		rightDataList.add(new IndexActivityViewBean(context,IndexActivityViewBean.ViewType.LEFT_MIDLE_IMAGE_RIGHT_CETER_TEXT,IndexActivityViewBean.LayoutType.RIGHTBOTTPMBUTTON,
				R.drawable.index_8_nongjbt_bg, new ModuleOnClick(context, 17),R.drawable.index_8_nongjbt_new, "补贴一览", R.color.white));
		//====END 右边4个数据
		
		//注册广播
		loginReceiver=new LoginSuccessReceiver();
		IntentFilter loginFilter=new IntentFilter();
		loginFilter.addAction("loginSuccess");
		// Both actions lead to the same refresh in LoginSuccessReceiver.onReceive.
		loginFilter.addAction("GetModuleBroatCastReceiver");//模块已经获取
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(loginReceiver, loginFilter);
	}
	private void initWidgets() {
		setContentView(R.layout.activity_index_main);
		leftbtn=(Button) findViewById(R.id.btnBack);
		TextView titleTv=(TextView)findViewById(R.id.Title);
		leftbtn.setOnClickListener(this);
		titleTv.setText("农机通");
		
		rightBtn=(Button) findViewById(R.id.btnOption);
		rightBtn.setOnClickListener(this);
		
		// Runs after setContentView because it resizes rightBtn, and after initParam because it
		// reads application and sharePre.
		showTitleUI();
		setMsgNotice();
		
		nullActivity_middleLinearLayout=(LinearLayout)findViewById(R.id.nullActivity_middleLinearLayout);
		nullActivity_leftLinearLayout=(LinearLayout)findViewById(R.id.nullActivity_leftLinearLayout);
		nullActivity_rightLinearLayout=(LinearLayout)findViewById(R.id.nullActivity_rightLinearLayout);
		moduleLinearLayout=(LinearLayout)findViewById(R.id.moduleLinearLayout);
		
		rlUpdateNotice=(RelativeLayout)findViewById(R.id.rlUpdateNotice);
		tvUpdateTitle=(TextView)findViewById(R.id.tvUpdateTitle);
		ivClose=(ImageView)findViewById(R.id.ivClose);
		// Tapping the notice text opens the download dialog; the close icon only hides the bar and
		// leaves the update flag in MyApp untouched.
		tvUpdateTitle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){doNewVersionUpdate();}
		});
		ivClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){rlUpdateNotice.setVisibility(View.GONE);}
		});
	}
	
	
	//设置 是否右消息 图标
	private void setMsgNotice() {
		// The helper is created on first call and reused afterwards.
		if(dbhelper==null){
			dbhelper=new WorkTaskNewsBeanDBHelper(this);
		}
		List<WorkTaskBeanLocal> list=dbhelper.queryAll();
		// Any stored local task record switches the left button to the background with a notice
		// mark; a null or empty list restores the plain one.
		if(list!=null&&list.size()>0){
			leftbtn.setBackgroundResource(R.drawable.more_left_press_notice);
		}else{
			leftbtn.setBackgroundResource(R.drawable.more_left_press);
		}
	}
	
	//初始化头部UI
	private void showTitleUI() {
		// The right button shows only for a logged-in user whose rolesString contains any of the
		// four manager codes, or who holds the Operator code while coRoleStrings contains a
		// manager code; contains is a substring match. Example: rolesString with only the Operator
		// code plus coRoleStrings with the CityManager code makes isOptor and isCoRole true, so
		// the button shows.
		if(application.getIsLogin()){
			int width=UIUtil.getScreenWidth(this);
			String rolesString=sharePre.getPres("rolesString");
			boolean isOptor=rolesString!=null&&rolesString.contains(RoleCode.Operator.getWeiyima());
			
			String coRoleStrings=sharePre.getPres("coRoleStrings");
			boolean isCoRole=false;
			if(coRoleStrings!=null
					&&(coRoleStrings.contains(RoleCode.AdminManager.getWeiyima())
					||coRoleStrings.contains(RoleCode.ProvinceManager.getWeiyima())
					||coRoleStrings.contains(RoleCode.CityManager.getWeiyima())
					||coRoleStrings.contains(RoleCode.CountryManager.getWeiyima()))
					){
				isCoRole=true;
			}
			if(rolesString!=null&&(rolesString.contains(RoleCode.AdminManager.getWeiyima())
					||rolesString.contains(RoleCode.ProvinceManager.getWeiyima())
					||rolesString.contains(RoleCode.CityManager.getWeiyima())
					||rolesString.contains(RoleCode.CountryManager.getWeiyima()))
					||(isOptor&&isCoRole)
					){
				// Square button one seventh of the screen width: a 1080 px screen gives 1080/7 =
				// 154 px after integer division.
				RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(width/7, width/7);
				para.addRule(RelativeLayout.CENTER_VERTICAL);
				para.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rightBtn.setLayoutParams(para);
				rightBtn.setBackgroundResource(R.drawable.index_main_title_bg_right);
				if(rightBtn.getVisibility()!=View.VISIBLE){
					UIUtil.showView(rightBtn);
				}
			}else{
				UIUtil.hideView(rightBtn);
			}
		}else{
			UIUtil.hideView(rightBtn);
		}
	}
	private void initListeners() {
		// The ViewPager is built in code and placed in the middle container, whose height is set
		// to 18% of the screen height, e.g. 1920 px gives 345 px after the int cast.
		adViewPager=new ViewPager(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeigh=dm.heightPixels; 
		RelativeLayout.LayoutParams layoutPram = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int)(screenHeigh*0.18));  
		nullActivity_middleLinearLayout.setLayoutParams(layoutPram);
		nullActivity_middleLinearLayout.addView(adViewPager);
		
		// Pages must exist before initCirclePoint sizes the dot array from pageViews, and the
		// adapter before setAdapter.
		initPageAdapter();
		initCirclePoint();
		adViewPager.setAdapter(adapter);
		adViewPager.setOnPageChangeListener(new AdPageChangeListener());
		
		// Each pass posts the current index and then atomicOption advances it and sleeps 3 s, so
		// page 0 is shown first and the banner cycles until onDestroy sets isStopped.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while(!isStopped){
					if(isContinue){
						handler.sendEmptyMessage(atomicInteger.get());
						atomicOption();
					}
				}
			}
		}).start();
	}
	
	private void initUI() {
		// Each bean builds its own view; tiles are stacked in list order, left list in the left
		// column, right list in the right.
		for(IndexActivityViewBean item:leftDataList){
			nullActivity_leftLinearLayout.addView(item.getCreateLayout());
		}
		for(IndexActivityViewBean item:rightDataList){
			nullActivity_rightLinearLayout.addView(item.getCreateLayout());
		}
	}

	//登录用户的一级模块  每行3个按钮  有二级模块的点击后选择
	private void showModules() {
		// Cleared first so repeated calls from onResume and broadcasts don't stack duplicate rows;
		// a logged-out user is left with an empty grid.
		moduleLinearLayout.removeAllViews();
		if(!application.getIsLogin()){
			return;
		}
		final ModuleDBHelper moduleHelper=new ModuleDBHelper(context);
		final String guid=sharePre.getPres("guid");
		// Sizes are fractions of the screen width handed to GridViewItem; a 0.3 button width lets
		// three buttons share a row.
		GridViewParam param=new GridViewParam();
		param.setWidth(UIUtil.getScreenWidth(this));
		param.setBtnWidth(0.3f);
		param.setBtnHeight(0.22f);
		param.setImageWidth(0.1f);
		param.setTextsize(0.04f);
		param.setPadding(0.02f);
		LinearLayout row=null;
		// Parent code 0 selects the top-level modules stored for this user's guid.
		List<CModuleBean> list=moduleHelper.queryUserModuleById(guid, 0);
		for(int i=0;i<list.size();i++){
			final CModuleBean bean=list.get(i);
			// A new row starts every third item: items 0–2 go in the first row, 3–5 in the second;
			// i=0 creates the first row before any addView on it.
			if(i%3==0){
				row=new LinearLayout(context);
				moduleLinearLayout.addView(row);
			}
			GridViewItem item=new GridViewItem(context);
			item.createButton(param, bean.getImg(), bean.getName()).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v){
					// Second-level modules are queried at tap time with the tapped module's code
					// as parent; with none the module opens directly, otherwise a list dialog
					// shows their names in query order and which indexes back into seconds.
					final List<CModuleBean> seconds=moduleHelper.queryUserModuleById(guid, bean.getCode());
					if(seconds.isEmpty()){
						new ModuleOnClick(context, bean.getCode()).onClick(v);
						return;
					}
					String[] names=new String[seconds.size()];
					for(int j=0;j<names.length;j++){
						names[j]=seconds.get(j).getName();
					}
					new AlertDialog.Builder(context).setTitle(bean.getName()).setItems(names, new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which){
							// A dialog choice has no source view, so the handler receives null.
							new ModuleOnClick(context, seconds.get(which).getCode()).onClick(null);
						}
					}).show();
				}
			});
			row.addView(item.createView());
		}
	}

	//检查更新
	private void checkUpdate() {
		String checkTime=sharePre.getPres("checkTime");
		try{
			Long.parseLong(checkTime);
		}catch(NumberFormatException e){
		}
		// The version check runs on a background thread each time the activity is created.
		new CheckVersionTask(context).execute();
	}

	//当请求到 新版本后  提示是否要更新
	private void doNewVersionUpdate() {
		//当前的版本号
		String verName=Config.getVerName(context);
		StringBuffer sb=new StringBuffer();
		// Joins the installed version name from Config with the new name that CheckVersionTask
		// stored in MyApp.
		sb.append("当前版本:"+verName+",发现新版本"+application.getNewVername()+"请下载更新");
		AlertDialog d=new AlertDialog.Builder(context)
			.setTitle("软件更新")
			.setMessage(sb.toString())
			.setPositiveButton("下载", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// A running update service only gets a message; otherwise UpdateService is
					// started. Either way the notice bar is hidden.
					boolean isupLocStart=CheckStateInterface.isServiceRunning(context, RegisterUtils.UpdateServiceName);
					if(isupLocStart){
						UIUtil.showMsg(context, "正在更新客户端");
					}else{
						Intent updateIntent =new Intent(IndexMainActivity.this,UpdateService.class);
						startService(updateIntent);
					}
					//添加隐藏
					UIUtil.hideView(rlUpdateNotice);
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();//取消 当前的dialog
				}
			}).create();
		d.show();
	}
	
	/**
	 * Wraps the index: with five images, 4 increments to 5, which exceeds 4, so subtracting 5
	 * gives 0. The 3000 ms sleep sets the banner interval; an interrupt ends it early and the loop
	 * goes on.
	 */
	private void atomicOption() {
        atomicInteger.incrementAndGet();
        if (atomicInteger.get() > imageViews.length - 1) {
            atomicInteger.getAndAdd(-imageViews.length);
        }
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }
    }
	
	/**
	 * Five pages in fixed order; the same list backs the adapter and its size sets the number of
	 * dots.
	 */
	private void initPageAdapter() {
		pageViews=new ArrayList<View>();
		ImageView img1=new ImageView(this);
		img1.setBackgroundResource(R.drawable.indexmain_i1);
		pageViews.add(img1);
		ImageView img2=new ImageView(this);
		img2.setBackgroundResource(R.drawable.indexmain_i2);
		pageViews.add(img2);
		ImageView img3=new ImageView(this);
		img3.setBackgroundResource(R.drawable.indexmain_i3);
		pageViews.add(img3);
		ImageView img4=new ImageView(this);
		img4.setBackgroundResource(R.drawable.indexmain_i4);
		pageViews.add(img4);
		ImageView img5=new ImageView(this);
		img5.setBackgroundResource(R.drawable.indexmain_i5);
		pageViews.add(img5);
		adapter=new AdPageAdapter(pageViews);
	}

	/**
	 * One dot per page; dot 0 gets the selected drawable and the rest the unselected one, matching
	 * page 0 shown at start.
	 */
	private void initCirclePoint() {
		ViewGroup group=(ViewGroup) findViewById(R.id.viewGroup);
		imageViews=new ImageView[pageViews.size()];
		for(int i=0;i<pageViews.size();i++){
			imageView=new ImageView(this);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			imageViews[i]=imageView;
			if(i==0){
				imageViews[i].setBackgroundResource(R.drawable.index_main_1);
			}else{
				imageViews[i].setBackgroundResource(R.drawable.index_main_2);
			}
			group.addView(imageViews[i]);
		}
	}

	@Override
	protected void onResume() {
		// Rebuilds the grid on every resume so modules saved on another screen appear on return.
		super.onResume();
		//模块定制保存后回到首页
		showModules();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the timer thread and dropping queued page messages keeps the handler from
		// moving the ViewPager after destroy.
		isStopped=true;
		handler.removeCallbacksAndMessages(null);
		if(loginReceiver!=null){
			unregisterReceiver(loginReceiver);
			// Nulled so the receiver is unregistered at most once.
			loginReceiver=null;
		}
	}
	@Override
	public void onClick(View v) {
		// BaseActivity's handling runs first; btnBack then toggles the sliding menu held by MyApp
		// and btnOption starts another app through RegisterUtils.
		super.onClick(v);
		switch(v.getId()){
			case R.id.btnBack:
				if(application==null){
					application=(MyApp) getApplicationContext();
				}
				SlidingMenu menu=application.getsMenu();
				menu.toggle();
				break;
			case R.id.btnOption:
				RegisterUtils.startOtherApp(context, "管理版");
				break;
		}
	}
	
	//轮询代码
	//适配器
	private final class AdPageAdapter extends PagerAdapter{
		/**
		 * Serves the prebuilt views: instantiateItem adds the view at position and returns the
		 * view itself as the key, so isViewFromObject is an identity check, and destroyItem
		 * removes that view again.
		 */
		private List<View> views=null;
		public AdPageAdapter(List<View> views){
			this.views=views;
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(views.get(position));
		}
		@Override
		public int getCount() {
			return views.size();
		}
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(views.get(position), 0);
			return views.get(position);
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
	}
	//监听器
	private final class AdPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2){
		}
		@Override
		public void onPageSelected(int arg0) {
			// Writes the selected page back so the timer continues from the page on screen after a
			// swipe; the loop then gives the selected dot the selected drawable and every other
			// dot the unselected one.
			atomicInteger.getAndSet(arg0);
			for(int i=0;i<imageViews.length;i++){
				imageViews[arg0].setBackgroundResource(R.drawable.index_main_1);
				if(arg0!=i){
					imageViews[i].setBackgroundResource(R.drawable.index_main_2);
				}
			}
		}
	}
	
	/*
	 * 监听登录成功广播  和模块已经获取广播
	 */
	public class LoginSuccessReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// onReceive runs on the main thread, so it can rebuild the title button and module
			// grid directly.
			if(application==null){
				application=(MyApp) getApplicationContext();
			}
			showTitleUI();
			showModules();
		}
	}
	
	/**
	 * doInBackground fetches a JSON array and reads verCode and verName from its first element;
	 * the result is true only when fetch and parse succeed and newVerCode exceeds curVerCode.
	 * Example: installed 3 and server 5 gives true, server 3 gives false.
	 */
	public class CheckVersionTask extends AsyncTask<Void,Integer, Boolean>{
		private MyApp application;
		private Context currentContext;
		public CheckVersionTask(Context context){
			currentContext=context;
			// Installed version code is read once, on the UI thread, when the task is built.
			curVerCode=Config.getVerCode(context);
		}
		private int curVerCode;
		private int newVerCode=0;
		private String newVerName="";
		
		//判断是否获取到 服务器的版本号
		private boolean getServerVerCode() {
			application=(MyApp)currentContext.getApplicationContext();
			boolean flag=false;
			try {
				String verjson=NetworkTool.getContent("http://www.update-host.example/d/ver.json");
				JSONArray array=new JSONArray(verjson);
				// An empty array leaves newVerCode at 0 with flag true, so the comparison in
				// doInBackground uses 0.
				if(array.length()>0){
					JSONObject obj=array.getJSONObject(0);
					try{
						// Any failure reading the fields resets the code to -1 and the name to
						// empty and reports failure; a fetch or array parse error is caught by the
						// outer catch and also gives false.
						newVerCode=UIUtil.tryToInteger(obj.getString("verCode"));
						newVerName=obj.getString("verName");
						application.setNewVername(newVerName);
					}catch(Exception e){
						newVerCode=-1;
						newVerName="";
						return false;
					}
				}
				flag=true;
			} catch (Exception e) {
				flag=false;
			}
			return flag;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			if(getServerVerCode()){
				if(newVerCode>curVerCode){//服务器有新版本
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}
		}
		@Override
		protected void onPostExecute(Boolean result) {
			OptsharepreInterface shareInterface=new OptsharepreInterface(currentContext);
			// The check time is stored whatever the result.
			shareInterface.putPres("checkTime", String.valueOf(System.currentTimeMillis()));
			if(result){//服务器具有新版本
				// A false result leaves the MyApp flag as it was, so a flag set earlier still
				// shows the notice.
				application.setUpdate(true);
			}
			// Calls the task's own initUI, which shadows the activity's, to show the notice bar on
			// the UI thread.
			initUI();
		}
		//根据返回的状态 设置显示更新版本提示框
		private void initUI() {
			if(application.getIsUpdate()){
				UIUtil.showView(rlUpdateNotice);
			}
		}
	}
}
