// Stand-in for the outside push SDK's JPushInterface (cn.jpush.android.api): the broadcast actions and extras a push arrives with; init() registers this install and announces its id by broadcast.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_UNREGISTER = "cn.jpush.android.intent.UNREGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

	private static final String TAG = "JPushInterface";
	private static final String PREFS = "jpush_stub";
	private static boolean debugMode;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/** 首次启动时生成注册号并保存，然后以 ACTION_REGISTRATION_ID 广播给本应用 */
	public static void init(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String regId = sp.getString("registrationId", null);
		if (regId == null) {
			// The registration id is a random UUID made and kept on the device in this stub,
			// whereas the JPush SDK receives it from its server when it registers.
			regId = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("registrationId", regId).commit();
		}
		if (debugMode)
			Log.d(TAG, "init, registration id " + regId);
		Intent intent = new Intent(ACTION_REGISTRATION_ID);
		intent.addCategory(context.getPackageName());
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_REGISTRATION_ID, regId);
		context.sendBroadcast(intent);
	}

	public static String getRegistrationID(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("registrationId", "");
	}

	/** 别名和标签只保存在本机，推送由广播到达 */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		// Alias and tags are only stored in local preferences here, whereas the JPush SDK sends
		// them to its server so that pushes can target them.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("alias", alias)
				.putStringSet("tags", tags == null ? new HashSet<String>() : new HashSet<String>(tags)).commit();
	}
}
