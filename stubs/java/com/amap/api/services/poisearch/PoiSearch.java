// Stand-in for the AMap search SDK's PoiSearch (served only in a newer version). POI search is AMap's server: no search is made here, so no result is delivered.
package com.amap.api.services.poisearch;

import android.content.Context;

public class PoiSearch {

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);
	}

	public static class Query {
		public Query(String keyWord, String category, String city) {
		}
	}

	public PoiSearch(Context context, Query query) {
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
	}

	public void searchPOIAsyn() {
	}
}
