// Stand-in for the outside location SDK's AMapLocationListener (com.amap.api.location): a platform listener that also takes the SDK's fixes.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
