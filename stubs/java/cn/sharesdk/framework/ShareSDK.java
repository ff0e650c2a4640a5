// Stand-in for the outside sharing SDK's entry point (cn.sharesdk.framework.ShareSDK): start-up and share targets by name.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private static boolean inited;

	public static void initSDK(Context context) {
		inited = true;
	}

	public static boolean isInited() {
		return inited;
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(context, name);
	}
}
