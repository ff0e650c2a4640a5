// Stand-in for the outside messenger SDK's Log (com.tencent.mm.sdk.platformtools): hands on to android.util.Log.
package com.tencent.mm.sdk.platformtools;

public class Log {
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
