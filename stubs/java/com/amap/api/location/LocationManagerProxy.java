// Stand-in for the AMap location SDK's LocationManagerProxy (gone from the served version). Location is a
// device: this stand-in keeps the listener but has no fix to give, so none is delivered.
package com.amap.api.location;

import android.content.Context;

public class LocationManagerProxy {
	private AMapLocationListener listener;

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		this.listener = listener;
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		this.listener = listener;
	}

	public void removeUpdates(AMapLocationListener listener) {
		if (this.listener == listener) {
			this.listener = null;
		}
	}

	public void destroy() {
		listener = null;
	}

	/** The misspelt name some callers use. */
	public void destory() {
		destroy();
	}
}
