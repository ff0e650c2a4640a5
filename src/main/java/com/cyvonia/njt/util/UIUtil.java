/*
 * Gathers the UI helpers shared by the app's screens. One group of methods forwards unchanged to
 * the library class of the same name. The rest build intents for dialing, SMS, navigation and the
 * pickers, post notifications, compute sizes and text, and add label/content rows to layouts.
 * Static state is shared across all callers: the last click time, the notification counter and a
 * lazily built map of module names, each touched only inside code synchronized on this class. All
 * three picker launchers use REQUEST_XZQH, so an onActivityResult handler can tell their results
 * apart only by which screen it started.
 */
package com.cyvonia.njt.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.search.core.LatLonPoint;
import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleCode;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.model.ModuleType;
import com.cyvonia.njt.model.NxwAppVo;
import com.cyvonia.njt.model.TableRawItem;
import com.cyvonia.njt.ui.SplashActivity;
import com.cyvonia.njt.ui.route.RouteNavActivity;
import com.cyvonia.njt.widget.QueryContionActivity;
import com.cyvonia.njt.widget.XzqhActivity;
import com.cyvonia.njt.widget.XzqhActivityNew;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 界面常用操作：提示、对话框、拨号、短信、通知、导航、行政区划选择、表格行、尺寸换算等。
 * 与 com.dordanix.utils.UIUtil 相同的方法交由它处理。
 */
public class UIUtil {
	/** 选择行政区划、筛选条件的请求码（各页面 onActivityResult 按1处理） */
	public static final int REQUEST_XZQH = 1;
	/** 新版本安装包 */
	private static final String NJT_APK_URL = "http://www.updates.example/d/njt.apk";
	/**
	 * The file name handed, together with NJT_APK_URL, to the NxwAppVo built in getNjtVo.
	 */
	private static final String NJT_APK_FILE = "njt.apk";
	/**
	 * The notification channel id; on Android O and later, every notification from
	 * sendNotification is posted on this one channel.
	 */
	private static final String CHANNEL_ID = "njt";
	/** 两次点击的最小间隔（毫秒） */
	private static final long CLICK_INTERVAL = 800;
	/**
	 * The time of the last click accepted by isFastDoubleClick. It is one value for the whole app,
	 * so a tap on any screen within the interval blocks a tap on another. It starts at 0, so the
	 * first call passes.
	 */
	private static long lastClickTime;
	/**
	 * The next notification id, also used as the PendingIntent request code. Incrementing it per
	 * call keeps earlier notifications from being replaced and keeps FLAG_UPDATE_CURRENT from
	 * rewriting their intents.
	 */
	private static int notificationId = 1;

	/** 周边查询的类别：下标3为银行（PoiSearchResultActivity 中对应 idxPoiType 4） */
	private static final List<String> POI_SEARCH_TYPES = Collections.unmodifiableList(Arrays
			.asList("维修点", "经销商", "加油站", "银行"));
	/** 周边查询 idxPoiType 对应的角色：维修点、经销商、加油站、机手、银行（非本系统角色） */
	private static final List<RoleCode> POI_SEARCH_ROLE_CODES = Collections.unmodifiableList(Arrays
			.asList(RoleCode.Repair, RoleCode.Dealer, RoleCode.Gastation, RoleCode.Driver,
					RoleCode.UnknowRole));

	/**
	 * Built on first use by convertModuleTypeToString and not rebuilt afterwards, so later changes
	 * to the module tables are not seen.
	 */
	private static Map<ModuleType, String> moduleNames;

	// ---------- 交由 com.dordanix.utils.UIUtil ----------

	public static void showMsg(Context context, String msg) {
		// Each method in this group passes its arguments straight to the library UIUtil and adds
		// no checks of its own.
		com.dordanix.utils.UIUtil.showMsg(context, msg);
	}

	public static void alert(Context context, String message, DialogInterface.OnClickListener confirmHandler) {
		com.dordanix.utils.UIUtil.alert(context, message, confirmHandler);
	}

	public static double tryToDouble(String str) {
		return com.dordanix.utils.UIUtil.tryToDouble(str);
	}

	public static long tryToLong(String str) {
		return com.dordanix.utils.UIUtil.tryToLong(str);
	}

	public static int tryToInteger(String str) {
		return com.dordanix.utils.UIUtil.tryToInteger(str);
	}

	public static void setWidgetEnabled(View view, boolean isEnable) {
		com.dordanix.utils.UIUtil.setWidgetEnabled(view, isEnable);
	}

	public static int dip2px(Context context, float dipValue) {
		return com.dordanix.utils.UIUtil.dip2px(context, dipValue);
	}

	// ---------- 显示 ----------

	public static void showView(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	public static void hideView(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * 防止连续点击：距上次点击不足 CLICK_INTERVAL 时返回true
	 */
	public static synchronized boolean isFastDoubleClick() {
		long now = System.currentTimeMillis();
		// A negative difference means the wall clock moved back; that case is treated as a fresh
		// click. With the 800 ms interval: after a click accepted at 10000, a tap at 10500 returns
		// true without moving the reference. A tap at 10900 then returns false and becomes the new
		// reference.
		if (now - lastClickTime >= 0 && now - lastClickTime < CLICK_INTERVAL) {
			return true;
		}
		lastClickTime = now;
		return false;
	}

	// ---------- 尺寸 ----------

	public static int getScreenWidth(Context context) {
		// Width comes from resource metrics, which need only a Context, while getScreenHeight
		// needs an Activity for its window manager.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/** dp 值换算为像素 */
	public static int floatToDP(Context context, float dp) {
		return dip2px(context, dp);
	}

	/** 按基准密度设计的像素值换算到当前屏幕（按密度缩小，至少1） */
	public static int floatToPX(Context context, float px) {
		float density = context.getResources().getDisplayMetrics().density;
		// This divides rather than multiplies: at a density of 3.0, a design value of 90 becomes
		// 30. The +0.5 rounds to the nearest value, and the floor of 1 keeps tiny values visible.
		return Math.max(1, (int) (px / density + 0.5f));
	}

	/** dp 整数值换算为像素 */
	public static int converNumberToDIP(Activity activity, int number) {
		// The result is truncated instead of rounded: 5 dp at density 1.5 gives 7.5, which is
		// returned as 7.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, number,
				activity.getResources().getDisplayMetrics());
	}

	/** 按名称取 drawable 资源编号，没有时为0 */
	public static int getDrawableIdByName(String name) {
		try {
			// Looks up the generated R.drawable field by reflection; any failure, such as an
			// unknown name, yields 0, which is not a valid resource id.
			return R.drawable.class.getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}

	// ---------- 文字 ----------

	/** 距离（米）：不足1公里显示米，否则显示公里 */
	public static String getFriendlyDistance(double meters) {
		// A value of 850.4 gives 850米 after rounding to whole metres; 1234 gives 1.2公里 with one
		// decimal place.
		if (meters < 1000) {
			return (int) Math.round(meters) + "米";
		}
		return new DecimalFormat("0.0").format(meters / 1000) + "公里";
	}

	/** 隐藏手机号中间四位，如 138****1234 */
	public static String getPhonenumber(String phone) {
		if (phone == null || phone.length() < 7) {
			return phone;
		}
		// Keeps the first three and last four characters, so 13812341234 becomes 138****1234;
		// strings shorter than 7 are returned as they are.
		return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
	}

	/** 联系电话格式：手机号或固定电话 */
	public static boolean isCheckPhone(String phone) {
		// matches needs the whole string to fit. The landline branch takes 0, a 2–3 digit area
		// code, an optional hyphen and 7–8 digits, such as 0371-12345678.
		return phone != null && (PatternUtils.isMobileNO(phone)
				|| phone.matches("0\\d{2,3}-?\\d{7,8}"));
	}

	/** 模块类型的中文名称（取自模块表，表中没有的按功能命名） */
	public static synchronized String convertModuleTypeToString(ModuleType type) {
		if (type == null) {
			return "";
		}
		// The map is built lazily under the class lock, so concurrent callers never see a
		// half-filled map.
		if (moduleNames == null) {
			moduleNames = loadModuleNames();
		}
		String name = moduleNames.get(type);
		// Types missing from the map fall back to the enum constant's name.
		return name == null ? type.toString() : name;
	}

	private static Map<ModuleType, String> loadModuleNames() {
		Map<ModuleType, String> map = new EnumMap<ModuleType, String>(ModuleType.class);
		map.put(ModuleType.xxcj, "信息采集");
		map.put(ModuleType.wzcx, "位置查询");
		map.put(ModuleType.gjhf, "轨迹回放");
		map.put(ModuleType.yggl, "员工管理");
		map.put(ModuleType.njdd, "农机调度");
		map.put(ModuleType.wdtq, "天气");
		map.put(ModuleType.njj, "农机局");
		map.put(ModuleType.jbxx, "基本信息");
		map.put(ModuleType.jsxx, "技术信息");
		map.put(ModuleType.jgxx, "监管信息");
		map.put(ModuleType.gyxx, "供应信息");
		map.put(ModuleType.jbxxfb, "基本信息发布");
		map.put(ModuleType.jsxxfb, "技术信息发布");
		map.put(ModuleType.jgxxfb, "监管信息发布");
		map.put(ModuleType.gyxxfb, "供应信息发布");
		// 发布页去掉“信息发布”/“发布”后按字典名称定信息类别
		map.put(ModuleType.nyjxxfb, "拟引进信息发布");
		map.put(ModuleType.npcxxfb, "拟派出信息发布");
		map.put(ModuleType.qxxxfb, "求需信息发布");
		map.put(ModuleType.cygj, "常用工具");
		map.put(ModuleType.hzscj, "合作社采集");
		map.put(ModuleType.jyzcj, "加油站采集");
		map.put(ModuleType.wxdcj, "维修点采集");
		map.put(ModuleType.xxcx, "信息查询");
		map.put(ModuleType.fwjg, "服务机构");
		map.put(ModuleType.bxgl, "报修管理");
		map.put(ModuleType.wxgl, "维修管理");
		// 默认模块表："代码,父代码,名称,..."
		ModuleUtil util = new ModuleUtil();
		// The hard-coded names above win: rows from the default module tables only fill types that
		// are not yet mapped.
		List<String> all = new ArrayList<String>(util.getUserModuleDefalut());
		all.addAll(util.getRoleModuleDefalut());
		for (String item : all) {
			// Limit -1 keeps trailing empty fields. A row needs at least three fields and a
			// non-empty name at index 2, and field 0 holds the code, which is converted by
			// tryToInteger.
			String[] f = item.split(",", -1);
			if (f.length > 2 && !TextUtils.isEmpty(f[2])) {
				ModuleType t = new ModuleUtil().getModuleType(tryToInteger(f[0]));
				// Rows whose code yields no type are dropped, and only the first name found for a
				// type is kept.
				if (t != null && !map.containsKey(t)) {
					map.put(t, f[2]);
				}
			}
		}
		return map;
	}

	// ---------- 周边查询 ----------

	public static List<String> getPoiSearchTypes() {
		// Both lists are unmodifiable, so callers share them without copying, and add or remove
		// throws UnsupportedOperationException.
		return POI_SEARCH_TYPES;
	}

	public static List<RoleCode> getPoiSearchRoleCodes() {
		return POI_SEARCH_ROLE_CODES;
	}

	/** 周边查询类别对应的角色编码 */
	public static int getRoleCode(int idxPoiType) {
		// idxPoiType indexes POI_SEARCH_ROLE_CODES: 0 gives the code of RoleCode.Repair and 4 that
		// of UnknowRole; values outside 0–4 throw IndexOutOfBoundsException.
		return POI_SEARCH_ROLE_CODES.get(idxPoiType).getCode();
	}

	// ---------- 对话框 ----------

	/** 日期选择框，初始为今天 */
	public static DatePickerDialog createDatePickerDialog(Context context,
			DatePickerDialog.OnDateSetListener listener) {
		// Adding 0 days leaves the date at today.
		return createDatePickerDialog(context, Calendar.DAY_OF_MONTH, 0, listener);
	}

	/**
	 * 日期选择框，初始为今天加上 amount 个 field（Calendar 的字段，如 Calendar.MONTH）
	 */
	public static DatePickerDialog createDatePickerDialog(Context context, int field, int amount,
			DatePickerDialog.OnDateSetListener listener) {
		Calendar c = Calendar.getInstance();
		// Calendar.add carries across fields, so MONTH with amount 1 applied on January 31 lands
		// on the last day of February. The month passed on is 0-based, as DatePickerDialog
		// expects.
		c.add(field, amount);
		return new DatePickerDialog(context, listener, c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	// ---------- 电话、短信、通知 ----------

	public static void tryToDial(Context context, String phone) {
		tryToDial(context, phone, "是否拨打电话：", "？");
	}

	/**
	 * 确认后打开拨号界面，提示为 prefix + 号码 + suffix
	 */
	public static void tryToDial(final Context context, final String phone, String prefix, String suffix) {
		if (TextUtils.isEmpty(phone)) {
			showMsg(context, "没有电话号码");
			return;
		}
		// The intent is built inside the confirm handler, so the dialer opens only after the user
		// confirms.
		com.dordanix.utils.UIUtil.confirm(context, prefix + phone + suffix,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_DIAL only fills in the dialer and does not place the call, so no
						// call permission is needed. The number is trimmed so that stray spaces do
						// not reach the tel: URI.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
						// Starting an activity from a non-Activity context needs
						// FLAG_ACTIVITY_NEW_TASK; without it, startActivity throws.
						if (!(context instanceof Activity)) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						context.startActivity(intent);
					}
				});
	}

	public static void sendSmsUi(Activity activity, String mobile, String body) {
		// An empty mobile becomes an empty recipient array, which opens the SMS screen with no
		// recipient.
		sendSmsUi(activity, TextUtils.isEmpty(mobile) ? new String[0] : new String[] { mobile }, body);
	}

	/**
	 * 打开短信界面，收件人为 mobiles（可为空），内容为 body
	 */
	public static void sendSmsUi(Activity activity, String[] mobiles, String body) {
		// Several recipients are joined with semicolons into one URI; for example, numbers a and b
		// give smsto:a;b.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
				+ (mobiles == null ? "" : TextUtils.join(";", mobiles))));
		// sms_body is the extra that messaging apps read for prefilled text; a null body becomes
		// empty.
		intent.putExtra("sms_body", body == null ? "" : body);
		activity.startActivity(intent);
	}

	/**
	 * 发出一条通知，点击时启动 intent 对应的页面
	 */
	public static void sendNotification(Context context, String title, String content, Intent intent) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int id;
		// The counter is read and incremented under the class lock, so two threads never get the
		// same id.
		synchronized (UIUtil.class) {
			id = notificationId++;
		}
		// FLAG_IMMUTABLE is required for PendingIntents on recent Android targets;
		// FLAG_UPDATE_CURRENT only takes effect if an id repeats.
		PendingIntent pi = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder;
		// From Android O, a notification without a channel is not shown. Creating a channel that
		// already exists keeps the existing one, so this call may repeat on every notification.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "农机通",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// setAutoCancel removes the notification when it is tapped.
		builder.setSmallIcon(R.drawable.ic_launcher_new).setContentTitle(title)
				.setContentText(content).setTicker(title).setContentIntent(pi)
				.setAutoCancel(true).setWhen(System.currentTimeMillis());
		// The same id serves both notify and the PendingIntent request code.
		nm.notify(id, builder.build());
	}

	/**
	 * 按登录用户设置推送别名（手机号）和标签（角色、省、市、行政区划）
	 */
	public static void setPushMsgTags(Activity activity) {
		OptsharepreInterface sharePre = new OptsharepreInterface(activity);
		// LinkedHashSet drops duplicate tags and keeps insertion order: role, province, city,
		// area.
		Set<String> tags = new LinkedHashSet<String>();
		addTag(tags, "role_", sharePre.getPres("role"));
		addTag(tags, "p_", sharePre.getPres("provinceCode"));
		addTag(tags, "c_", sharePre.getPres("cityCode"));
		addTag(tags, "a_", sharePre.getPres("areacode"));
		String alias = sharePre.getPres("mobileNumber");
		if (TextUtils.isEmpty(alias)) {
			// Without a mobile number, the stored guid serves as the alias.
			alias = sharePre.getPres("guid");
		}
		// The alias is stripped to letters, digits and underscores, like the tags; a null alias is
		// sent as an empty string.
		JPushInterface.setAliasAndTags(activity.getApplicationContext(),
				alias == null ? "" : alias.replaceAll("[^0-9A-Za-z_]", ""), tags);
	}

	private static void addTag(Set<String> tags, String prefix, String value) {
		// Empty values and "0" are skipped; for example, a provinceCode of 410000 yields the tag
		// p_410000.
		if (!TextUtils.isEmpty(value) && !"0".equals(value)) {
			tags.add(prefix + value.replaceAll("[^0-9A-Za-z_]", ""));
		}
	}

	// ---------- 页面跳转 ----------

	/** 本客户端的下载信息（检查更新后下载新版本用） */
	public static NxwAppVo getNjtVo(Context context) {
		// This only fills in the descriptor; nothing is downloaded here.
		NxwAppVo vo = new NxwAppVo();
		vo.setName(context.getString(R.string.app_name));
		vo.setPackageName(context.getPackageName());
		vo.setActivity(SplashActivity.class.getName());
		vo.setUrl(NJT_APK_URL);
		vo.setFileName(NJT_APK_FILE);
		return vo;
	}

	/** 导航到终点（起点由导航页面定位得到） */
	public static void requestNav(Context context, LatLonPoint endPoint) {
		Intent intent = new Intent(context, RouteNavActivity.class);
		intent.putExtra("endpoint", endPoint);
		// The same flag rule as in tryToDial applies to non-Activity contexts.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** 从起点导航到终点；导航页面以当前位置为起点，起点另作 extra "startpoint" 传入 */
	public static void requestNav(Context context, LatLonPoint startPoint, LatLonPoint endPoint) {
		Intent intent = new Intent(context, RouteNavActivity.class);
		// Both points travel as extras under fixed keys, and the keys have to match the ones
		// RouteNavActivity reads.
		intent.putExtra("startpoint", startPoint);
		intent.putExtra("endpoint", endPoint);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** 选择行政区划（可选到村），结果在 onActivityResult(1) 的 extra "xzqh" */
	public static void requestXzqh(Activity activity, AdminAreaBean xzqh) {
		// Defaults to level 5, the deepest level listed below.
		requestXzqh(activity, xzqh, 5);
	}

	/**
	 * 选择行政区划，level 为可选到的级别（1 省，2 市，3 县，4 乡，5 村）
	 */
	public static void requestXzqh(Activity activity, AdminAreaBean xzqh, int level) {
		Intent intent = new Intent(activity, XzqhActivity.class);
		// The xzqh extra is left out when nothing has been selected yet.
		if (xzqh != null) {
			intent.putExtra("xzqh", xzqh);
		}
		intent.putExtra("level", level);
		activity.startActivityForResult(intent, REQUEST_XZQH);
	}

	/** 选择省份（含“全国”），结果在 onActivityResult(1) 的 extra "xzqh"，全国时为null */
	public static void requestNewXzqh(Activity activity) {
		Intent intent = new Intent(activity, XzqhActivityNew.class);
		intent.putExtra("province", true);
		activity.startActivityForResult(intent, REQUEST_XZQH);
	}

	/** 打开筛选条件页面，结果在 onActivityResult(1) */
	public static void requestQuery(Activity activity, AdminAreaBean xzqh, ModuleType moduleType) {
		Intent intent = new Intent(activity, QueryContionActivity.class);
		// Unlike requestXzqh, a null xzqh is still put as an extra.
		intent.putExtra("xzqh", xzqh);
		intent.putExtra("ModuleType", moduleType);
		activity.startActivityForResult(intent, REQUEST_XZQH);
	}

	// ---------- 表格行 ----------

	/**
	 * 追加“标题：内容”两列的行，rows 中每项为 {标题, 内容}
	 */
	public static void generateTableRows(Activity activity, TableLayout table, ArrayList<String[]> rows) {
		if (rows == null) {
			return;
		}
		// The 6 dp padding is converted once and reused for every row.
		int pad = dip2px(activity, 6);
		// Shrinking column 1 lets long content wrap within the table width instead of pushing the
		// row past it.
		table.setColumnShrinkable(1, true);
		for (String[] r : rows) {
			TableRow row = new TableRow(activity);
			row.setPadding(pad, pad, pad, pad);
			// Rows with fewer than two elements get empty cells rather than failing.
			row.addView(newText(activity, r.length > 0 ? r[0] : "", Color.GRAY));
			TextView content = newText(activity, r.length > 1 ? r[1] : "", Color.BLACK);
			row.addView(content);
			table.addView(row);
		}
	}

	/**
	 * 追加“标题：内容”的行，带图标的行在行尾显示图标，点击图标执行它的监听
	 */
	public static void ctreatTableRowsWithDraw(Activity activity, LinearLayout layout, List<TableRawItem> items) {
		if (items == null) {
			return;
		}
		int pad = dip2px(activity, 6);
		for (TableRawItem item : items) {
			LinearLayout row = new LinearLayout(activity);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(pad, pad, pad, pad);
			row.addView(newText(activity, item.getStrLable(), Color.GRAY));
			TextView content = newText(activity, item.getStrContent(), Color.BLACK);
			// A zero width with weight 1 makes the content fill the leftover space, which pushes
			// the icon to the row's end.
			row.addView(content, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			// The icon is added only when the flag is set and a drawable id is given; 0 means no
			// drawable.
			if (item.isHaveLeftDrawable() && item.getLeftDrawable() != 0) {
				// 图标为背景：收藏任务把被点的图标当 TextView 换背景以显示收藏状态
				TextView icon = new TextView(activity);
				icon.setBackgroundResource(item.getLeftDrawable());
				if (item.getOnLeftClickListener() != null) {
					icon.setOnClickListener(item.getOnLeftClickListener());
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.leftMargin = pad;
				row.addView(icon, lp);
			}
			layout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * 追加一行“标题 内容”，用 background 作背景，padding 为内边距，margin 为外边距
	 */
	public static void appendNewRow(Activity activity, LinearLayout layout, String label, String content,
			int padding, int margin, Drawable background) {
		LinearLayout row = new LinearLayout(activity);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(padding, padding, padding, padding);
		if (background != null) {
			row.setBackgroundDrawable(background);
		}
		// An empty label is left out, so the content alone fills the row.
		if (!TextUtils.isEmpty(label)) {
			row.addView(newText(activity, label, Color.GRAY));
		}
		row.addView(newText(activity, content, Color.BLACK));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margin is applied on all four sides through the layout params, while the padding
		// sits inside the row itself.
		lp.setMargins(margin, margin, margin, margin);
		layout.addView(row, lp);
	}

	private static TextView newText(Context context, String text, int color) {
		TextView tv = new TextView(context);
		// Null text is shown as empty, and every cell uses 15sp text.
		tv.setText(text == null ? "" : text);
		tv.setTextColor(color);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		return tv;
	}
}
