// Stand-in for the AMap search SDK's PoiItem (served only in a newer version): one POI with its position and name.
package com.amap.api.services.core;

public class PoiItem {
	LatLonPoint point;
	String title;

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}
}
