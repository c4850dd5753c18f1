// Stand-in for the AMap location SDK's AMapLocationListener (the served version no longer extends android's LocationListener).
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
