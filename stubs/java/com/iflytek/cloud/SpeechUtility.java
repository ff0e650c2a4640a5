// Stand-in for the outside speech SDK's SpeechUtility (com.iflytek.cloud): keeps the application settings ("appid=...") given at start-up.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechUtility {
	private static SpeechUtility utility;
	private final Map<String, String> params = new HashMap<String, String>();

	private SpeechUtility(String params) {
		if (params != null)
			for (String kv : params.split(",")) {
				int i = kv.indexOf('=');
				if (i > 0)
					this.params.put(kv.substring(0, i).trim(), kv.substring(i + 1).trim());
			}
	}

	public static synchronized SpeechUtility createUtility(Context context, String params) {
		utility = new SpeechUtility(params);
		return utility;
	}

	public static synchronized SpeechUtility getUtility() {
		return utility;
	}

	public String getParameter(String key) {
		return params.get(key);
	}
}
