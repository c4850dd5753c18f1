// Stand-in for the AMap 2D map SDK's BitmapDescriptorFactory (served only in a newer version): makes map icons.
package com.amap.api.maps2d.model;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor();
	}
}
