// Stand-in for the AMap 2D map SDK's CameraUpdate (served only in a newer version): a camera move, which the stand-in map does not draw.
package com.amap.api.maps2d;

public class CameraUpdate {
	CameraUpdate() {
	}
}
