/*
 * Hosts the app's main tabbed screen. prepare builds four tab entries keyed by their localized
 * titles, and the base tab host reads them back through getTabItemKeys, getTabItemByTitle and
 * getTabItemIntent, restyling the tab views in whenTabChanged. onCreate picks the starting tab and
 * refreshes the logged-in name. When a connection is up it also reports a first install and makes
 * a location request, then loads the avatar. Menu clicks in onClick open other screens or a share
 * dialog; a chosen avatar returns through onActivityResult, goes to a cropper, and the cropped
 * result is stored and uploaded. The two broadcast receivers registered during prepare are
 * released in onDestroy.
 */
package com.cyvonia.njt.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cyvonia.mobile.nigo.comeclose.bean.ConvertHelper;
import com.cyvonia.mobile.nigo.comeclose.bean.client.DownLoadClientBean;
import com.cyvonia.mobile.nigo.comeclose.manager.client.IDownLoadClientManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.NewsAndFavor.MyFavorNewActivity;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.CheckStateInterface;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.model.CModuleBean;
import com.cyvonia.njt.model.ModuleType;
import com.cyvonia.njt.receiver.ScreenOnBroadCastReceiver;
import com.cyvonia.njt.register.QueryJobsActivityNew;
import com.cyvonia.njt.register.RegisterUtils;
import com.cyvonia.njt.service.WeatherService;
import com.cyvonia.njt.son.UserSettingActivity;
import com.cyvonia.njt.util.Constants;
import com.cyvonia.njt.util.ModuleUtil;
import com.cyvonia.njt.util.RepairUtils;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.util.login.CheckModuleVersionTask;
import com.cyvonia.njt.widget.TabHostActivity;
import com.cyvonia.njt.widget.TabItem;
import com.cyvonia.njt.zxing.MipcaActivityCapture;
import com.dordanix.android.module.lbs.Interface.ILocationListener;
import com.dordanix.android.module.lbs.LocationClient;
import com.dordanix.android.module.lbs.bean.LocationInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

public class NjtMainActivity extends TabHostActivity {
	/**
	 * Tabs keyed by title; insertion order fixes the order returned by getTabItemKeys, and
	 * whenTabChanged finds entries by the text shown on each tab view, so keys must equal the
	 * displayed titles.
	 */
	private LinkedHashMap<String, TabItem> mItems;
	private String str_TAB_HOME;
	private String str_TAB_POST;
	private String str_TAB_WEATHER;
	private String str_TAB_ABOUT;
	private String str_TAB_MORE;
	private Context context = this;
	private String tag = this.getClass().getName();
	/**
	 * Both tab text colors are loaded from resources in prepare and applied by the normal and
	 * current styling methods.
	 */
	private int TAB_NORMAL_COLOR = -1;
	private int TAB_CURRENT_COLOR = -1;
	private TabWidget tabWidget;
	/**
	 * Starting tab position, read from the index extra of the launching intent.
	 */
	private int index = 0;
	private ScreenOnBroadCastReceiver screenReceiver;
	private LoginSuccessReceiver loginReceiver;
	/**
	 * The running-service check in startWeatherService matches against this fully qualified name,
	 * so it must follow WeatherService if that class moves.
	 */
	private final String WeatherServiceName = "com.cyvonia.njt.service.WeatherService";
	private File myImageFile;
	private RegisterUtils util;
	/**
	 * Static handle to the most recently prepared instance, assigned in prepare.
	 */
	static NjtMainActivity instance = null;
	private MyApp application;
	/**
	 * Set only by the location callback once a non-null location arrives; getLocalProvince skips a
	 * new request after that.
	 */
	private boolean isLocated = false;

	@Override
	protected void prepare() {
		// Colors and titles are loaded first because the TabItems below and the tab styling
		// methods read them.
		TAB_NORMAL_COLOR = getResources().getColor(R.color.strokeColor);
		TAB_CURRENT_COLOR = getResources().getColor(
				R.color.main_tabhost_button_select_color);
		str_TAB_HOME = getResources().getString(R.string.tabBtnHome);
		str_TAB_POST = getResources().getString(R.string.tabBtnPost);
		str_TAB_WEATHER = getResources().getString(R.string.tabBtnWeather);
		str_TAB_ABOUT = getResources().getString(R.string.tabBtnAbout);

		Intent homeIntent = new Intent(NjtMainActivity.this,
				IndexMainActivity.class);
		// Each tab intent uses CLEAR_TOP, so when that activity is already in the task the
		// activities above it are closed instead of a new copy being stacked.
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		TabItem homeTab = new TabItem(str_TAB_HOME,
				R.drawable.icon_home_normal, R.drawable.icon_home_pressed,
				R.drawable.button_btm, homeIntent);

		// The post tab's module flag comes from ModuleUtil for id 78 and reaches
		// QueryJobsActivityNew as the moduleBean extra.
		CModuleBean cModuleBean = new CModuleBean();
		cModuleBean.setModuleFlag(new ModuleUtil()
				.getModuleType(78));

		Intent postIntent = new Intent(NjtMainActivity.this,
				QueryJobsActivityNew.class);
		postIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		postIntent.putExtra("moduleBean", cModuleBean);
		TabItem post = new TabItem(str_TAB_POST,
				R.drawable.icon_notice_normal, R.drawable.icon_notice_pressed,
				R.drawable.bg_btm_normal, postIntent);

		Intent weatherIntent = new Intent(NjtMainActivity.this,
				WearthActivityNew.class);
		weatherIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		TabItem weatherTab = new TabItem(str_TAB_WEATHER,
				R.drawable.icon_weather_normal,
				R.drawable.icon_weather_pressed, R.drawable.button_btm,
				weatherIntent);

		Intent aboutIntent = new Intent(this, AboutActivity.class);
		aboutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		TabItem aboutTab = new TabItem(str_TAB_ABOUT,
				R.drawable.icon_about_normal, R.drawable.icon_about_pressed,
				R.drawable.bg_btm_normal, aboutIntent);

		// Insertion order here is the tab order: home, post, weather, about.
		mItems = new LinkedHashMap<String, TabItem>();
		mItems.put(str_TAB_HOME, homeTab);
		mItems.put(str_TAB_POST, post);
		mItems.put(str_TAB_WEATHER, weatherTab);
		mItems.put(str_TAB_ABOUT, aboutTab);

		tabWidget = getTabWidget();
		tabWidget.setDividerDrawable(R.drawable.tab_divider);
		instance = NjtMainActivity.this;
		// Registers both receivers and starts the weather service, so onDestroy must see non-null
		// receivers only when this ran.
		startWeatherService();

	}

	private void setShowTab() {
		// Callers choose the starting tab with an int extra named index; without it tab 0 is
		// shown.
		index = getIntent().getIntExtra("index", 0);
		setCurrentTab(index);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Tab 1 is selected first and then replaced by setShowTab, so the visible tab ends at the
		// extra's index or 0.
		setCurrentTab(1);
		setShowTab();

		// When logged in, the stored username fills the name field and CheckModuleVersionTask
		// starts syncing role and user modules.
		if (myApp.getIsLogin()) {
			sharePre.getPres("account");
			String myname = sharePre.getPres("username");
			loginUserName.setText(myname);
			// 检查角色模块配置版本, 同步角色模块和用户模块
			new CheckModuleVersionTask(this).execute();
		}
		// Install reporting and location both need the network, so they run only when
		// CheckStateInterface reports a connection.
		boolean isConnected = new CheckStateInterface(this).checkConnection();
		if (isConnected) {
			checkFirstInstall(); // 验证是否第一次安装
			getLocalProvince();
		}
		getImage();
	}

	/**
	 * Shows the avatar, preferring a local file path stored under imagename; only when that is
	 * empty and the user is logged in does it fall back to a server-relative path stored under
	 * imageURL.
	 */
	private void getImage() {
		String ImageName;
		ImageName = sharePre.getPres("imagename");
		if (!"".equals(ImageName)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inSampleSize 2 decodes at half width and half height, so a 300x300 file becomes
			// 150x150, a quarter of the pixels.
			options.inSampleSize = 2;
			Bitmap ImagePath = BitmapFactory.decodeFile(ImageName, options);
			// decodeFile returns null for a missing or unreadable file, which leaves the current
			// image in place.
			if (ImagePath != null) {
				login_layout.setImageBitmap(ImagePath);
			}
		} else {
			application = (MyApp) getApplicationContext();
			if (application.getIsLogin()) {
				ImageName = sharePre.getPres("imageURL");
				if (!"".equals(ImageName)) {// 登录后,url不为空,就拼接url
					// The stored imageURL is only a path, so it is appended to the site host
					// before RegisterUtils.getBitmap downloads it; a null bitmap leaves the view
					// unchanged.
					ImageName = "http://www.farm-portal.example" + ImageName;
					Log.e(tag, ImageName);
					Bitmap ImagePath = RegisterUtils.getBitmap(ImageName);
					if (ImagePath != null) {
						login_layout.setImageBitmap(ImagePath);
					}
				}
			}
		}
	}

	/**
	 * 开启天气服务
	 */
	private void startWeatherService() {
		// 注册广播接收者
		screenReceiver = new ScreenOnBroadCastReceiver();
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		IntentFilter screenOnfilter = new IntentFilter();
		screenOnfilter.addAction(Intent.ACTION_TIME_TICK);
		screenOnfilter.addAction(Intent.ACTION_SCREEN_ON);
		screenOnfilter.addAction(Intent.ACTION_SCREEN_OFF);
		// TIME_TICK arrives once a minute and is delivered only to receivers registered in code,
		// which is why the screen receiver is registered here rather than in the manifest.
		this.registerReceiver(screenReceiver, filter);
		// 登陆成功广播接收者
		loginReceiver = new LoginSuccessReceiver();
		IntentFilter loginFilter = new IntentFilter();
		// LoginSuccessReceiver reacts to broadcasts carrying the custom action loginSuccess.
		loginFilter.addAction("loginSuccess");
		this.registerReceiver(loginReceiver, loginFilter);
		boolean isService = CheckStateInterface.isServiceRunning(this,
				WeatherServiceName);
		// Starting only when the name check finds no running instance avoids a redundant start
		// request.
		if (!isService) {
			Log.e("service", "-----天气服务启动了-----");
			Intent service = new Intent(this, WeatherService.class);
			this.startService(service);
		} else {
			Log.e("service", "-----天气服务已经启动了-----");
		}
	}

	/**
	 * 验证是否第一次安装本程序
	 */
	private void checkFirstInstall() {
		// A fresh OptsharepreInterface replaces sharePre here; an empty firstInstall value means
		// InstallInfoTask has not yet succeeded, since that task writes the marker only after the
		// server call returns.
		sharePre = new OptsharepreInterface(this);
		String info = sharePre.getPres("firstInstall");
		if ("".equals(info))
			new InstallInfoTask().execute();
	}

	/**
	 * tabItem的正常状态
	 */
	@Override
	protected void setTabItemNormalState(TextView tvTab, TabItem item) {
		tvTab.setDuplicateParentStateEnabled(true);

		// Padding is 1 dp left and right and 8 dp top and bottom via UIUtil.floatToDP; the normal
		// state applies the item's background, unpressed icon above the text, and the normal
		// color.
		int maginTop = UIUtil.floatToDP(context, 8);
		int maginRight = UIUtil.floatToDP(context, 1);
		tvTab.setPadding(maginRight, maginTop, maginRight, maginTop);
		tvTab.setText(item.getTitle());
		tvTab.setBackgroundResource(item.getBg());
		tvTab.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcon(),
				0, 0);
		tvTab.setTextColor(TAB_NORMAL_COLOR);
	}

	/**
	 * tabItem的选中状态
	 */
	private void setTabitemCurrentState(TextView tvTab, TabItem item) {
		// Same padding as the normal state, but no background is set, so the tab keeps whatever
		// background it already had while the pressed icon and current color are applied.
		tvTab.setDuplicateParentStateEnabled(true);
		int maginTop = UIUtil.floatToDP(context, 8);
		int maginRight = UIUtil.floatToDP(context, 1);
		tvTab.setPadding(maginRight, maginTop, maginRight, maginTop);
		tvTab.setText(item.getTitle());
		tvTab.setCompoundDrawablesWithIntrinsicBounds(0,
				item.getIconPressed(), 0, 0);
		tvTab.setTextColor(TAB_CURRENT_COLOR);
	}

	@Override
	protected TabItem getTabItemByTitle(String title) {
		return mItems.get(title);
	}

	@Override
	protected Intent getTabItemIntent(TabItem item) {
		return item.getIntent();
	}

	@Override
	protected Set<String> getTabItemKeys() {
		return mItems.keySet();
	}

	@Override
	protected void whenTabChanged(String title) {
		// 当TabHost中的其中一个TabItem被选中事件处理。

		for (int i = 0; i < tabWidget.getChildCount(); ++i) {
			View v = tabWidget.getChildAt(i);
			if (v == null) {
				continue;
			}
			if (v instanceof TextView) {
				TextView tv = (TextView) v;
				TabItem item = mItems.get(tv.getText().toString());
				if (title.equalsIgnoreCase(tv.getText().toString())) {
					setTabitemCurrentState(tv, item); // 选中状态
				} else {
					setTabItemNormalState(tv, item); // 未选中状态
				}
			}
		}
	}

	/**
	 * 定位获取当前所在的省份
	 */
	private void getLocalProvince() {
		application = (MyApp) getApplicationContext();
		// Skips the request once a location has been received.
		if (!isLocated) {
			setUpBaiduLocation();
		}
	}

	private void setUpBaiduLocation() {
		// Results arrive through the listener rather than as a return value, so isLocated and the
		// application's location fields fill in only when onReceiveLocInfo runs.
		LocationClient lc = new LocationClient(context);
		lc.request(new ILocationListener() {
			@Override
			public void onReceiveLocInfo(int locType, LocationInfo loc) {
				// A null location leaves isLocated false so a later getLocalProvince call can
				// request again.
				if (loc != null) {
					isLocated = true;
					if (application == null) {
						application = (MyApp) context.getApplicationContext();
					}
					application.setProvince(loc.getProvince());
					application.setCity(loc.getCity());
					application.setLat(loc.getLat());
					application.setLon(loc.getLon());
					// Matches the first two characters of the province name against each
					// Constants.xzqh_province entry and copies the codes at the same index from
					// xzqh_code and xzqh_code_new, so the three arrays must stay aligned; the
					// first hit wins, and a null name or one of two characters or fewer sets no
					// code.
					for (int i = 0; i < Constants.xzqh_province.length; i++) {
						String province = application.getProvince();
						if (province != null && province.length() > 2 &&
								Constants.xzqh_province[i]
							.contains(application.getProvince().substring(0, 2))) {
							application.setProvinceCode(Constants.xzqh_code[i]);
							application.setCode(Constants.xzqh_code_new[i]);
							break;
						}
					}

				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the avatar each time the screen returns, so a picture saved by onActivityResult
		// or another screen shows up.
		getImage();
	}

	/**
	 * Activity销毁
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null checks cover the case where the receivers were never registered; registration
		// and unregistration must stay paired, since unregisterReceiver throws for a receiver that
		// is not registered.
		if (screenReceiver != null)
			unregisterReceiver(screenReceiver);
		if (loginReceiver != null)
			unregisterReceiver(loginReceiver);

	}

	@Override
	public void onClick(View v) {
		// Clicks are handled only while the menu returned by getsMenu reports open; otherwise
		// every click is ignored.
		if (application == null) {
			application = (MyApp) getApplicationContext();
		}
		if (application.getsMenu().isOpen()) {
		switch (v.getId()) {
		case R.id.login_layout:
			// Changing the avatar needs a login; the RegisterUtils instance is kept in util
			// because onActivityResult later reads the captured file from it.
			boolean islogin = myApp.getIsLogin();
			if (islogin) {
				util = new RegisterUtils();
				util.takeCameraDialog(context);
			} else {
				UIUtil.showMsg(NjtMainActivity.this, "请先登陆");
			}
			break;
		case R.id.loginUserName:
			// The name field leads to user settings when logged in and to the login screen
			// otherwise.
			if (myApp.getIsLogin()) {
				Intent intent = new Intent(this, UserSettingActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, LoginActivityNew.class);
				startActivity(intent);
			}
			break;
		case R.id.btnNotice:
			// The intent declared in this case is reused by the later cases, which share the
			// switch scope.
			Intent intent = new Intent();
			intent.setClass(this, NoticeListActivity.class);
			CModuleBean cModuleBean = new CModuleBean();
			cModuleBean.setModuleFlag(ModuleType.ggtz);
			intent.putExtra("moduleBean", cModuleBean);
			startActivity(intent);
			break;
		case R.id.btnModuleCustom:
			intent = new Intent();
			intent.setClass(this, ModulerCustomActivity.class);
			startActivity(intent);
			break;
		case R.id.btnRecord:
			intent = new Intent();
			intent.setClass(this, UploadInBackgroundActivity.class);
			startActivity(intent);
			break;
		case R.id.btnMyFavor:
			intent = new Intent();
			intent.setClass(this, MyFavorNewActivity.class);
			startActivity(intent);
			break;
		case R.id.btnYyset:
			intent = new Intent();
			intent.setClass(this, VoiceSet.class);
			startActivity(intent);
			break;
		case R.id.btnShare:
			shareMethod();
			break;
		case R.id.btnCodeScanning:
			intent = new Intent();
			intent.setClass(this, MipcaActivityCapture.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	}

	/**
	 * 分享的方法
	 */
	private void shareMethod() {

		// Inflates the share layout without a parent, shows it in a
		// non-cancelable-by-outside-touch dialog, then wires the cancel button and five share
		// buttons.
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.share_activity, null);
		View rlTitleBar = rootView.findViewById(R.id.titleBarStub);

		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setView(rootView, -1, -1, -1, -1);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		TitleBarUtil.createTitleBar(this, rlTitleBar, "分享到");
		Button btnCancel = (Button) rootView
				.findViewById(R.id.share_cancelButton);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		Button btnSina = (Button) rootView.findViewById(R.id.btnSina);
		Button btnTencent = (Button) rootView.findViewById(R.id.btnTencent);
		Button btnSMS = (Button) rootView.findViewById(R.id.btnSMS);
		Button btnWechat = (Button) rootView.findViewById(R.id.btnWechat);
		Button btnWeFriend = (Button) rootView.findViewById(R.id.btnWeiFriend);

		View.OnClickListener sinaListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Platform.ShareParams sp = new Platform.ShareParams();
				String userName;
				// Each share text is built at click time, falling back to the app's own name when
				// the stored username is null or empty.
				if (!(sharePre.getPres("username") == null)
						&& !(sharePre.getPres("username").equals("")))
					userName = sharePre.getPres("username");
				else
					userName = "农机通";
				sp.setText("好友分享：" + userName + "邀您安装农机通客户端大众版"
						+ "http://www.farm-portal.example/n");
				Platform weibo = ShareSDK.getPlatform(v.getContext(),
						SinaWeibo.NAME);
				weibo.setPlatformActionListener(new MyListener());
				weibo.share(sp);
			}
		};
		btnSina.setOnClickListener(sinaListener);
		View.OnClickListener tencentListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Platform.ShareParams sp = new Platform.ShareParams();
				if (!(sharePre.getPres("username") == null)
						&& !(sharePre.getPres("username").equals("")))
					sp.setTitle("好友分享：" + sharePre.getPres("username") + "邀您安装农机通"
							+ "农机通客户端大众版" + "http://www.farm-portal.example/n");
				else
					sp.setTitle("好友分享：农机通邀您安装农机通" + "客户端大众版"
							+ "http://www.farm-portal.example/n");

				// QZone sharing needs a title, title link, text and site, so all four are filled
				// here.
				sp.setTitleUrl("http://www.farm-portal.example/n");
				// 标题的链接
				sp.setText("广大农机手的福利"); // 分享文本
				sp.setSite("返回农机通");
				Platform weibo = ShareSDK
						.getPlatform(v.getContext(), QZone.NAME);
				weibo.setPlatformActionListener(new MyListener());
				weibo.share(sp);
			}
		};
		btnTencent.setOnClickListener(tencentListener);

		View.OnClickListener smsListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String userName;
				if (!(sharePre.getPres("username") == null)
						&& !(sharePre.getPres("username").equals(""))) {
					userName = sharePre.getPres("username");
				} else {
					userName = "农机通";
				}
				String message = "好友分享：" + userName + "邀您安装农机通客户端大众版"
						+ "http://www.farm-portal.example/n";
				// The SMS composer opens with an empty recipient so the user picks one.
				UIUtil.sendSmsUi(NjtMainActivity.this, "", message);
			}
		};
		btnSMS.setOnClickListener(smsListener);

		View.OnClickListener wechatListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both WeChat targets first ask api for an installed, supporting client and show a
				// toast otherwise, so ShareSDK is asked to share only when the app can handle it.
				boolean sIsWXAppInstalledAndSupported = api.isWXAppInstalled()
						&& api.isWXAppSupportAPI();

				if (sIsWXAppInstalledAndSupported) {
					Platform.ShareParams sp = new Platform.ShareParams();
					sp.setShareType(Platform.SHARE_TEXT);
					// 分享的是文字
					sp.setTitle("好友分享：农机通邀您安装农机通客户端大众版"
							+ "http://www.farm-portal.example/n"); // 标题
					sp.setText("好友分享：农机通邀您安装农机通客户端大众版"
							+ " http://www.farm-portal.example/n");
					// 文本
					Platform weixin = ShareSDK.getPlatform(v.getContext(),
							Wechat.NAME);
					weixin.setPlatformActionListener(new MyListener());
					weixin.share(sp);
				} else {
					Toast.makeText(v.getContext(), "请安装微信", Toast.LENGTH_SHORT).show();
				}

			}
		};
		btnWechat.setOnClickListener(wechatListener);
		View.OnClickListener weFriendListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean sIsWXAppInstalledAndSupported = api.isWXAppInstalled()
						&& api.isWXAppSupportAPI();
				if (sIsWXAppInstalledAndSupported) {
					Platform.ShareParams sp = new Platform.ShareParams();
					sp.setShareType(Platform.SHARE_TEXT);
					// 分享的是文字
					sp.setTitle("好友分享：农机通邀您安装农机通客户端大众版"
							+ "http://www.farm-portal.example/n"); // 标题
					sp.setText("好友分享：农机通邀您安装农机通客户端大众版"
							+ "http://www.farm-portal.example/n"); // 文本
					// The Moments share also attaches the launcher icon decoded from resources,
					// while the plain chat share sends text only.
					Bitmap map = BitmapFactory.decodeResource(
							v.getResources(), R.drawable.ic_launcher_new);
					sp.setImageData(map);
					Platform moment = ShareSDK.getPlatform(v.getContext(),
							WechatMoments.NAME);
					moment.setPlatformActionListener(new MyListener());
					moment.share(sp);
				} else {
					Toast.makeText(v.getContext(), "请安装微信", Toast.LENGTH_SHORT).show();
				}

			}
		};
		btnWeFriend.setOnClickListener(weFriendListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 400 with RESULT_OK takes the file recorded in util and sends it to the cropper;
		// if util was never set, the exception is caught and printed.
		if (requestCode == 400 && resultCode == RESULT_OK) {
			try {
				myImageFile = util.getMyImageFile();
				getImage(context, Uri.fromFile(myImageFile));
				// The uncropped path is stored right away, so if cropping is cancelled getImage
				// still shows this picture.
				sharePre.putPres("imagename", myImageFile.getPath());
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		// Request 300 needs returned data with a URI; RepairUtils.filePath turns that URI into a
		// path for storage while the cropper receives the URI itself.
		if (requestCode == 300 && data != null) {
			try {
				Uri originalUri = data.getData(); // 获得图片的URI
				if (originalUri == null) {
					return;
				}
				String picturePath = RepairUtils.filePath(context, originalUri);
				getImage(context, originalUri);
				sharePre.putPres("imagename", picturePath);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Request 200 is the crop result started by getImage(Context, Uri); with return-data true
		// the cropped bitmap arrives in the data extra.
		if (200 == requestCode) {
			if (resultCode == RESULT_OK) {
				Bitmap bmap = (Bitmap) data.getParcelableExtra("data");
				login_layout.setImageBitmap(bmap);
				FileOutputStream outStream = null;
				File file = null;

				try {
					// The bitmap is written as JPEG at quality 60; the path is stored and uploaded
					// only when the written file has nonzero length, so a failed compress keeps
					// the previous imagename.
					file = RepairUtils.createFile(new File(""));
					outStream = new FileOutputStream(file);
					if (bmap.compress(Bitmap.CompressFormat.JPEG, 60, outStream)) {
						outStream.flush();
						outStream.close();

					}
					if (new File(file.getPath()).length() > 0) {
						sharePre.putPres("imagename", file.getPath());
						Log.e(tag, "已经保存"+file.getPath());
						RegisterUtils.upLoadImage(context,
								sharePre.getPres("imagename"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Closing again here covers exceptions thrown before the close above; a second
					// close on a FileOutputStream does nothing.
					if (outStream != null) {
						try {
							outStream.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				if (bmap != null) {
					login_layout.setImageBitmap(bmap);
				}
			}
		}
	}

	/**
	 * Asks a crop activity for a 1:1 square scaled to 150x150 and returned inline, using request
	 * code 200 so onActivityResult picks it up; context must be an Activity for the cast.
	 */
	private void getImage(Context context, Uri uri) {

		Intent intent = new Intent();
		intent.setAction("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150); // 输出图片大小
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		((Activity) context).startActivityForResult(intent, 200);
	}

	/**
	 * 安装信息异步类
	 */
	class InstallInfoTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Registers this install with the server under anonymous credentials, sending the IMSI
			// or fixed failure text when none is available, type 1 and the recorded install time.
			DownLoadClientBean clientBean = new DownLoadClientBean();
			try {
				ClientContext clientContext = ClientContext.getClientContext(
						"http://www.farm-portal.example", "anonymous", "anonymous");
				IDownLoadClientManager client = clientContext
						.getManager(IDownLoadClientManager.class);

				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				String imsiSting = tm.getSubscriberId();
				if (imsiSting == null || "".equals(imsiSting)) {
					imsiSting = "获取IMSI号失败";
				}
				clientBean.setImsi(imsiSting);
				clientBean.setType(1);
				clientBean.setCreateDateStr(sharePre
						.getPres("installRecordTime"));
				client.create(clientBean);
				// The firstInstall marker is written only after create returns, so a failed
				// attempt is retried on the next online start.
				sharePre.putPres("firstInstall", "firstInstall");
			} catch (Exception e) {
				// On failure only the first failure time is kept in installRecordTime, so a later
				// successful report sends the time of the first attempt, not of the one that got
				// through.
				clientBean.setCreateDate();
				if ("".equals(sharePre.getPres("installRecordTime")))
					sharePre.putPres("installRecordTime",
							ConvertHelper.dateTimeToString(clientBean
									.getCreateDate()));
			}

			return null;
		}

	}

	/**
	 * Every callback is empty, so share results are neither shown nor logged.
	 */
	class MyListener implements PlatformActionListener {

		@Override
		public void onCancel(Platform arg0, int arg1) {
		}

		@Override
		public void onComplete(Platform arg0, int arg1,
				HashMap<String, Object> arg2) {
		}

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {

		}
	};

	/**
	 * 登陆成功广播
	 * 
	 */
	public class LoginSuccessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts only if the application's login flag is already set, then shows the stored
			// username, reveals the favorites and record views, and refreshes the notice count.
			if (application == null) {
				application = (MyApp) getApplicationContext();
			}
			if (application.getIsLogin()) {
				String myname = sharePre.getPres("username");
				loginUserName.setText(myname);
				UIUtil.showView(btnMyFavor);
				UIUtil.showView(layMyFavor);
				UIUtil.showView(btnRecordLayout);
				showNoticeNum();
			}
		}

	}
}
