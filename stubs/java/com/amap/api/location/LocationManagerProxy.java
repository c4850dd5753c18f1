// Stand-in for the AMap location SDK's LocationManagerProxy (gone from the served version). Location is a
// device: this stand-in takes its fix from the system property amap.location.fix = "lat,lng,address"
// (e.g. "30.2741,120.1551,浙江省杭州市上城区延安路1号") and delivers it once per request to the listener on
// the main thread, the address as the "desc" extra; unset, no fix is delivered.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {
	private AMapLocationListener listener;

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		this.listener = listener;
		deliver(provider, listener);
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		this.listener = listener;
		deliver(provider, listener);
	}

	private void deliver(String provider, final AMapLocationListener listener) {
		String fix = System.getProperty("amap.location.fix");
		if (fix == null) {
			return;
		}
		String[] parts = fix.split(",", 3);
		Location location = new Location(provider);
		location.setLatitude(Double.parseDouble(parts[0]));
		location.setLongitude(Double.parseDouble(parts[1]));
		Bundle extras = new Bundle();
		extras.putString("desc", parts[2].trim());
		location.setExtras(extras);
		final AMapLocation amapLocation = new AMapLocation(location, 0);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (LocationManagerProxy.this.listener == listener) {
					listener.onLocationChanged(amapLocation);
				}
			}
		});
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
