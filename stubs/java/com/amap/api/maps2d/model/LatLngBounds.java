// Stand-in for the AMap 2D map SDK's LatLngBounds (served only in a newer version): an area to show, which the stand-in map does not draw.
package com.amap.api.maps2d.model;

public class LatLngBounds {

	public static final class Builder {

		public Builder include(LatLng point) {
			return this;
		}

		public LatLngBounds build() {
			return new LatLngBounds();
		}
	}
}
