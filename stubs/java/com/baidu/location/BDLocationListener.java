// Stand-in for the outside location SDK's BDLocationListener (com.baidu.location): takes each fix (and, in the old SDK, POI answers).
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
