/*
 * Turns a search-service LatLonPoint into a map LatLng.
 */
package com.amap.map2d.demo.util;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class AMapUtil {

	/**
	 * 把搜索服务的LatLonPoint转换为地图的LatLng
	 */
	public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
		return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
	}
}
