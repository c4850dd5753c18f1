// Stand-in for the AMap 2D map SDK's BitmapDescriptor (served only in a newer version): a map icon, which the stand-in map does not draw.
package com.amap.api.maps2d.model;

public class BitmapDescriptor {
}
