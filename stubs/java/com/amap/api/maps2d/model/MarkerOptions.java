// Stand-in for the AMap 2D map SDK's MarkerOptions (served only in a newer version): how a marker is to be placed; only the title is kept.
package com.amap.api.maps2d.model;

public class MarkerOptions {
	String title;

	public MarkerOptions position(LatLng position) {
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		return this;
	}
}
