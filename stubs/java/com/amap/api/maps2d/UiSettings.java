// Stand-in for the AMap 2D map SDK's UiSettings (served only in a newer version): the map draws no controls.
package com.amap.api.maps2d;

public class UiSettings {

	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void setScaleControlsEnabled(boolean enabled) {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}
}
