// Stand-in for the AMap 2D map SDK's AMapUtils (served only in a newer version): map math done here.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public class AMapUtils {

	/** Great-circle (haversine) distance in metres on a sphere of the earth's mean radius. */
	public static float calculateLineDistance(LatLng a, LatLng b) {
		double dLat = Math.toRadians(b.latitude - a.latitude);
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.latitude))
				* Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
		return (float) (2 * 6371009 * Math.asin(Math.sqrt(h)));
	}
}
