// Stand-in for the AMap search SDK (served only in a newer version): the result of a reverse geocode.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
	RegeocodeAddress address;

	public RegeocodeAddress getRegeocodeAddress() {
		return address;
	}
}
