/*
 * Static helpers for an Android app: toasts and dialogs, starting and finishing activities, calls
 * and text messages, named settings read from the mmc_config raw XML resource, wrapping a layout
 * in a frame template, number parsing with a zero fallback, and dip/pixel conversion. Settings
 * flow through getConfigByName, which has getMMCConfig parse the whole resource on every call and
 * then scans its entries; getBsUrl builds on that. Each dialog helper builds a new AlertDialog per
 * call. The DecimalFormat fields are static and shared by all callers.
 */
package com.dordanix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.camera.R;
import com.dordanix.camera.library.CameraMainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * UI操作工具类。
 * 
 */
public class UIUtil {
	public static final String LOG_TAG = "mmc";
	public static final String RMB = "￥";
	public static final int Session_Repeat = -6;

	public static void showMsg(Context context, String msg) {
		Toast m = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		m.show();
	}

	/**
	 * 通过反射设置对话框的mShowing状态。
	 * 
	 * @param dialog
	 *            对话框实例
	 * @param status
	 *            写入mShowing字段的值
	 */
	public static void processDialog(DialogInterface dialog, boolean status) {
		Field field;
		try {
			// The field is looked up on the dialog's direct superclass only; if that class does
			// not declare mShowing, or access fails, the exception is caught and printed and the
			// call has no effect.
			field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, status);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 如果intent是用户自己设置的Intent
	 * 
	 * @param parentActivity
	 * @param intent
	 */
	public static void startFunction(Activity parentActivity, Intent intent) {
		// setFlags replaces any flags the caller put on the intent, so only
		// FLAG_ACTIVITY_CLEAR_TOP remains: if the target is already in the task, the activities
		// above it are finished. startActivity below does exactly the same.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		parentActivity.startActivity(intent);
	}

	public static void startActivity(Activity parentActivity, Intent intent) {
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		parentActivity.startActivity(intent);
	}

	/**
	 * 设置共通的intent，跳转到CameraMainActivity
	 * 
	 * @param functionActivity
	 */
	public static void startMain(Activity functionActivity) {

		Intent intent = new Intent();
		intent.setClass(functionActivity, CameraMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		functionActivity.startActivity(intent);
		// Build.VERSION.SDK is a string, so it is parsed first; overridePendingTransition exists
		// from API level 5 and must follow startActivity to apply to this launch.
		if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() >= 5) {
			functionActivity.overridePendingTransition(R.anim.enlargein,
					R.anim.enlargeout);
		}
	}

	/**
	 * 如果intent是用户自己设置的Intent
	 * 
	 * @param parentActivity
	 * @param intent
	 */
	public static void finishFunction(Activity parentActivity, Intent intent) {
		// The new activity is started before the caller is finished, and unlike startFunction the
		// intent's flags are left as the caller set them.
		parentActivity.startActivity(intent);
		finishFunction(parentActivity);
	}

	/**
	 * 关闭功能页
	 * 
	 * @param functionActivity
	 */
	public static void finishFunction(Activity functionActivity) {
		functionActivity.finish();
	}

	/**
	 * 呼叫电话
	 * 
	 * @param context
	 * @param mobile
	 */
	public static void dial(Context context, String mobile) {
		// ACTION_CALL places the call directly instead of opening the dialer, which needs the
		// CALL_PHONE permission; the number is appended unchanged after "tel:".
		Intent myIntentDial = new Intent(Intent.ACTION_CALL, Uri
				.parse("tel:" + mobile));
		context.startActivity(myIntentDial);
	}

	/**
	 * 发送短信
	 * 
	 * @param context
	 * @param mobile
	 */
	public static void sendSMS(Context context, String mobile) {
		// This only opens a messaging screen addressed to the number; nothing is sent until the
		// user does so.
		Intent myIntentSMS = new Intent(Intent.ACTION_SENDTO, Uri
				.parse("smsto:" + mobile));
		context.startActivity(myIntentSMS);
	}

	public static void sendSMS(Context context, String phonenumber, String msg) {
		// 获取短信管理器
		android.telephony.SmsManager smsManager = android.telephony.SmsManager
				.getDefault();
		// 拆分短信内容（手机短信长度限制）
		List<String> divideContents = smsManager.divideMessage(msg);
		// Each part from divideMessage is sent as its own message, with no sent or delivery
		// intents, so the caller learns nothing about failures.
		for (String text : divideContents) {
			smsManager.sendTextMessage(phonenumber, null, text, null, null);
		}
	}

	public static URL getBsUrl(Context context) {
		// A missing entry yields an empty string, which new URL rejects for lacking a protocol;
		// the caller then gets IllegalArgumentException naming the bad value.
		String url = getConfigByName(context, ConfigTag.BS);
		try {
			return new URL(url);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("配置文件格式错误：" + url);
		}
	}

	private static String getVersionType(Context context) {
		// Returns an empty string when no VersionType entry exists.
		String vt = UIUtil.getConfigByName(context, ConfigTag.VersionType);
		return vt;
	}

	/**
	 * 从mmc_config.xml读取指定XML节点的内容
	 * 
	 * @param context
	 * @param name
	 * @return
	 */
	public static String getConfigByName(Context context, String name) {
		// Checked up front because the loop calls equalsIgnoreCase on name.
		if (name == null)
			throw new IllegalArgumentException("name is can not null");
		InputStream in = null;
		try {
			Document doc = getMMCConfig(context);
			// The element tag and both attribute names come from string resources, so the expected
			// file format follows those resources.
			NodeList configs = doc
					.getElementsByTagName(context
							.getString(R.string.ConfigTagName));

			// Stays empty when nothing matches; otherwise the first match wins because of the
			// break, compared without case, so "BS" finds an entry named "bs".
			String uacurl = "";
			for (int index = 0; index < configs.getLength(); index++) {
				Element e = (Element) configs.item(index);
				if (name.equalsIgnoreCase(e.getAttribute(context
						.getString(R.string.ConfigAttrName)))) {
					uacurl = e.getAttribute(context
							.getString(R.string.ConfigAttrValue));
					break;
				}
			}
			return uacurl;
		} catch (Exception e) {
			// Any failure is wrapped, including the NullPointerException raised when getMMCConfig
			// returned null after a parse error.
			throw new RuntimeException(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					UIUtil.showMsg(context, "配置文件IO错误： " + e.getMessage());
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获取mmc系统的配置文件。
	 * 
	 * @param context
	 * @return 解析失败时返回null
	 */
	public static Document getMMCConfig(Context context) {
		// Nothing is cached: every call reopens and reparses the resource, and on any error a
		// toast is shown and null is returned.
		InputStream in = null;
		Document doc = null;
		try {
			in = context.getResources().openRawResource(R.raw.mmc_config);
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(in, null);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			UIUtil.showMsg(context, "配置文件ParserConfigurationException： "
					+ e.getMessage());
		} catch (FactoryConfigurationError e) {
			e.printStackTrace();
			UIUtil.showMsg(context, "配置文件FactoryConfigurationError： "
					+ e.getMessage());
		} catch (SAXException e) {
			e.printStackTrace();
			UIUtil.showMsg(context, "配置文件SAXException： " + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			UIUtil.showMsg(context, "配置文件IO错误： " + e.getMessage());
		} finally {
			// Runs whether parsing succeeded or not, so the raw resource stream is closed in every
			// case.
			if (in != null)
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
					UIUtil.showMsg(context, "配置文件IO错误： " + e.getMessage());
				}
		}
		return doc;
	}

	/**
	 * 可使用的功能页布局，参考inc_framelayout2
	 * 
	 * @param activity
	 * @param id
	 * @return
	 */
	public static View initFrameContentView(Activity activity, int id) {
		// Template 2; initFrameContentView2 uses template 3 and initFrameContentView3 uses
		// template 1.
		return initFrameContentView(activity, id, 2);
	}

	/**
	 * 可使用的功能页布局，参考inc_framelayout3
	 * 
	 * @param activity
	 * @param id
	 * @return
	 */
	public static View initFrameContentView2(Activity activity, int id) {
		return initFrameContentView(activity, id, 3);
	}

	public static View initFrameContentView3(Activity activity, int id) {
		return initFrameContentView(activity, id, 1);
	}

	/**
	 * 可使用的功能页布局
	 * 
	 * @param activity
	 * @param layoutId
	 * @param fromFrame
	 *            模板型号
	 * @return
	 */
	public static View initFrameContentView(Activity activity, int layoutId,
			int fromFrame) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Template 1 is inflated first and kept for any fromFrame other than 2 or 3, e.g. 1, 0 or
		// 7.
		View mainFrame = inflater.inflate(R.layout.inc_framelayout1, null);
		if (fromFrame == 2) {
			mainFrame = inflater.inflate(R.layout.inc_framelayout2, null);
		} else if (fromFrame == 3) {
			mainFrame = inflater.inflate(R.layout.inc_framelayout3, null);
		}
		// The template replaces the activity's whole content before the middle container is looked
		// up in it.
		activity.setContentView(mainFrame);
		ViewGroup view = (ViewGroup) mainFrame.findViewById(R.id.rlFrameMiddle);
		// With a non-null root, inflate attaches the layout to rlFrameMiddle and returns that
		// container, not the layout's own root view; if the template lacks rlFrameMiddle, the
		// layout is returned unattached.
		return inflater.inflate(layoutId, view);
	}

	/**
	 * 提示确认
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            提示信息
	 * @param confirmHandler
	 *            点击确定的动作
	 */
	public static void confirm(Context context, String message,
			DialogInterface.OnClickListener confirmHandler) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		// A null confirmHandler still gives a button that just closes the dialog.
		builder.setPositiveButton("确定", confirmHandler);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// cancel, unlike dismiss, also triggers any cancel listener; none is set here.
				dialog.cancel();
			}
		});
		builder.create().show();
	}

	/**
	 * 提示确认
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            提示信息
	 * @param confirmHandler
	 *            点击确定的动作
	 */
	public static void alert(Context context, String message,
			DialogInterface.OnClickListener confirmHandler) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		// Only one button; the handler runs on OK, and with a null handler OK only closes the
		// dialog.
		builder.setPositiveButton("确定", confirmHandler);
		builder.create().show();
	}

	/**
	 * 提示消息
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            提示信息
	 */
	public static void alertMsg(Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}

	/**
	 * DecimalFormat is not thread-safe, so these shared instances should be used from one thread.
	 * With the default locale and HALF_EVEN rounding, 1234.5 gives "1234.50" here, "1,234.50" with
	 * the thousands format, and intFormat turns 2.5 into "2".
	 */
	public static DecimalFormat doubleFormat = new DecimalFormat("#0.00");
	public static DecimalFormat doubleFormatThousands = new DecimalFormat(
			"###,##0.00");
	public static DecimalFormat intFormat = new DecimalFormat("0");

	/**
	 * 字符串转double型，解析失败时返回0
	 * 
	 * @param str
	 * @return
	 */
	public static double tryToDouble(String str) {
		// Example: "3.5" gives 3.5, "abc" gives 0; parseDouble ignores surrounding spaces.
		double d = 0;
		try {
			d = Double.parseDouble(str);
		} catch (NumberFormatException e) {
		}
		return d;
	}

	/**
	 * 字符串转long型，解析失败时返回0
	 * 
	 * @param str
	 * @return
	 */
	public static long tryToLong(String str) {
		// Example: "42" gives 42; "42.0" or a value past the long range gives 0.
		long l = 0;
		try {
			l = Long.parseLong(str);
		} catch (NumberFormatException e) {
		}
		return l;
	}

	/**
	 * 字符串转 int型，解析失败时返回0
	 * 
	 * @param str
	 * @return
	 */
	public static int tryToInteger(String str) {
		// parseInt does not trim, so " 12" gives 0, as does "12.0" or anything past the int range.
		int i = 0;
		try {
			i = Integer.parseInt(str);
		} catch (NumberFormatException e) {
		}
		return i;
	}

	/**
	 * 设置控件是否可用。
	 * 
	 * @param view
	 *            需要设置使能的控件
	 * @param isEnable
	 *            true表示Enable，false表示Disable。
	 */
	public static void setWidgetEnabled(View view, boolean isEnable) {
		// A null view is ignored; setting all three keeps a disabled view from reacting to clicks
		// or taking focus.
		if (view != null) {
			view.setEnabled(isEnable);
			view.setClickable(isEnable);
			view.setFocusable(isEnable);
		}
	}

	/**
	 * 提示“网络不可用，此功能需要可用的网络支持。”
	 * 
	 * @param context
	 */
	public static void alertNetIsClose(Context context) {
		alertNetIsClose(context, null);
	}

	/**
	 * 提示“网络不可用，此功能需要可用的网络支持。”
	 * 
	 * @param context
	 */
	public static void alertNetIsClose(Context context, final Runnable r) {
		// The Runnable, if given, runs when OK is pressed; a null Runnable just closes the dialog.
		alert(context, "当前网络不可用，此功能需要可用的网络支持。",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (r != null) {
							r.run();
						}
					}
				});
	}

	/**
	 * dip转化成px（像素）
	 * 
	 * @param context
	 *            上下文
	 * @param dipValue
	 *            dip值
	 * @return px值
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel: at density
		// 1.5, 11dip gives 16.5 + 0.5 = 17. Negative values are truncated toward zero instead.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * px（像素）转化成dip
	 * 
	 * @param context
	 *            上下文
	 * @param pxValue
	 *            px值
	 * @return dip值
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// At density 1.5, 25px gives 16.67 + 0.5 = 17.17, truncated to 17.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 获取窗口的宽
	 * 
	 * @param context
	 * @return
	 */
	public static int getWindowWidth(Context context) {
		// The context must be an Activity, or the cast throws ClassCastException; the size comes
		// from the default display.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(
				dm);
		return dm.widthPixels;
	}

	/**
	 * 获取窗口的高
	 * 
	 * @param context
	 * @return
	 */
	public static int getWindowHeight(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(
				dm);
		return dm.heightPixels;
	}

	/**
	 * Entry names passed to getConfigByName, matched against the configured name attribute without
	 * regard to case.
	 */
	public static class ConfigTag {
		public static final String ServicePhone = "Service-Phone";
		public static final String VersionType = "VersionType";
		public static final String BS = "bs";
	}
}
