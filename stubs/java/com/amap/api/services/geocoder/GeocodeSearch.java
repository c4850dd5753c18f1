// Stand-in for the AMap search SDK's GeocodeSearch (served only in a newer version). Geocoding is
// AMap's server: no search is made here, so the listener hears no result.
package com.amap.api.services.geocoder;

import android.content.Context;

public class GeocodeSearch {

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
	}

	public void getFromLocationAsyn(RegeocodeQuery query) {
	}
}
