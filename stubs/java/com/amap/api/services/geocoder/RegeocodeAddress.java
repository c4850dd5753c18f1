// Stand-in for the AMap search SDK (served only in a newer version): an address found by reverse geocoding.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
	String formatAddress;

	public String getFormatAddress() {
		return formatAddress;
	}
}
