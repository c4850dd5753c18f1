// Stand-in for the AMap 2D map SDK's Marker (served only in a newer version): a marker on the stand-in map, which draws none.
package com.amap.api.maps2d.model;

public class Marker {
	private final String title;

	public Marker(MarkerOptions options) {
		title = options.title;
	}

	public String getTitle() {
		return title;
	}

	public void setVisible(boolean visible) {
	}

	public void showInfoWindow() {
	}

	public void hideInfoWindow() {
	}
}
