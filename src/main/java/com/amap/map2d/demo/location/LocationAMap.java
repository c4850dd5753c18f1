/*
 * Turns a latitude/longitude pair into an address through the AMap GeocodeSearch service.
 * getAddress starts a reverse-geocode query, and the service calls back into onRegeocodeSearched,
 * which checks the result code and either reads the formatted address or shows a toast naming the
 * kind of failure.
 */
package com.amap.map2d.demo.location;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.map2d.demo.util.ToastUtil;

public class LocationAMap implements
		GeocodeSearch.OnGeocodeSearchListener {
	private Context mContext;
	private GeocodeSearch mGeocoderSearch;
	
	public LocationAMap(Context context) {
		this.mContext = context;
	}
	
	/**
	 * Both strings go through Double.valueOf, so text that is not a number throws
	 * NumberFormatException before any query starts. Each call makes a new GeocodeSearch and
	 * registers this object as its listener before starting the asynchronous query, so the answer
	 * comes back through onRegeocodeSearched.
	 */
	public void getAddress(String lat,String lon) {
		mGeocoderSearch = new GeocodeSearch(this.mContext);
		mGeocoderSearch.setOnGeocodeSearchListener(this);
		LatLonPoint lp = new LatLonPoint(Double.valueOf(lat),Double.valueOf(lon));
		RegeocodeQuery query = new RegeocodeQuery(lp, 200, "autonavi");
		mGeocoderSearch.getFromLocationAsyn(query);
	}
	
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
	}

	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Code 0 counts as success only if the result, its address and the formatted address are
		// all non-null. Codes 27 and 32 get their own messages, and any other code falls through
		// to error_other.
		if(rCode == 0){
			if((result != null) && (result.getRegeocodeAddress() != null) && (result.getRegeocodeAddress().getFormatAddress() != null)){
				RegeocodeAddress regAdd = result.getRegeocodeAddress();
				String address = regAdd.getFormatAddress();
			}else {
				ToastUtil.show(mContext, "no_result");
			}
		}else if(rCode == 27) {
			ToastUtil.show(mContext, "error_network");
		}else if(rCode == 32) {
			ToastUtil.show(mContext, "error_key");
		}else {
			ToastUtil.show(mContext, "error_other");
		}
	}
}
