// Stand-in for the AMap search SDK's PoiResult (served only in a newer version): the POIs a search found.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {
	ArrayList<PoiItem> pois;

	public ArrayList<PoiItem> getPois() {
		return pois;
	}
}
