// Stand-in for the outside speech SDK's InitListener (com.iflytek.cloud): told when the engine is ready (0 = ok).
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
