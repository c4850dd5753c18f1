package com.calrenix.ppwhere.user.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.calrenix.ppwhere.MyApp;

/**
 * Asks AMap for the device position. Every answer is broadcast as Constants.ACTION_NAME with the
 * extras city, lat and lng (all null when locating failed); a fix is also kept in MyApp.
 */
public class MyLocation {
	private static LocationManagerProxy mProxy;
	private static Context mContext;

	private static AMapLocationListener mListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation location) {
			Intent intent = new Intent(Constants.ACTION_NAME);
			intent.setPackage(mContext.getPackageName());
			if (location != null && location.getAMapException().getErrorCode() == 0) {
				MyApp.lat = String.valueOf(location.getLatitude());
				MyApp.lng = String.valueOf(location.getLongitude());
				// The city is the part of the address before 市, after any 省: "上海市浦东新区" gives "上海".
				String desc = location.getExtras() == null ? "" : location.getExtras().getString("desc", "");
				int end = desc.indexOf("市");
				MyApp.gpsCityName = end > 0 ? desc.substring(desc.indexOf("省") + 1, end) : desc;
				intent.putExtra("city", MyApp.gpsCityName);
				intent.putExtra("lat", MyApp.lat);
				intent.putExtra("lng", MyApp.lng);
			}
			mContext.sendBroadcast(intent);
		}

		@Override
		public void onLocationChanged(Location location) {
		}
	};

	/**
	 * @param minTime time between fixes in ms; -1 asks for a single fix
	 */
	public static void updateLocation(Activity activity, int minTime) {
		stopLocation();
		mContext = activity.getApplicationContext();
		mProxy = LocationManagerProxy.getInstance(activity);
		mProxy.requestLocationData("lbs", minTime, 0, mListener);
	}

	public static void stopLocation() {
		if (mProxy != null) {
			mProxy.removeUpdates(mListener);
			mProxy.destroy();
			mProxy = null;
		}
	}
}
