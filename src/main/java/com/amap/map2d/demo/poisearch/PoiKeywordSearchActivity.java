/*
 * Shows a map, runs an asynchronous POI search for the "address" extra in the city from MyApp, and
 * marks the results. The keyword is also the title. The search listener is set before
 * searchPOIAsyn, so onPoiSearched receives the answer. That callback adds one marker per result
 * and moves the camera to fit all of them. Each lifecycle callback is passed on to the MapView.
 */
package com.amap.map2d.demo.poisearch;

import android.os.Bundle;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.map2d.demo.util.AMapUtil;
import com.amap.map2d.demo.util.ToastUtil;
import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.view.wrapper.TitleBarViewWrapper;
import com.calrenix.uibase.BaseActivity;

/**
 * 按关键字（商户地址）在当前城市搜索POI，并在地图上标出结果
 */
public class PoiKeywordSearchActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {
	private MapView mapView;
	private AMap aMap;

	/**
	 * The MapView receives savedInstanceState in onCreate and later in onSaveInstanceState, so its
	 * state survives recreation.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poikeywordsearch_activity);
		String keyWord = getIntent().getStringExtra("address");
		new TitleBarViewWrapper(this, findViewById(R.id.title_bar)).setTitle(keyWord);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		PoiSearch poiSearch = new PoiSearch(this, new PoiSearch.Query(keyWord, "", MyApp.getCity().getCityName()));
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Only rCode 0 counts as success. Any other code, a null result or an empty list shows a
		// toast and leaves the map unchanged.
		if (rCode != 0 || result == null || result.getPois() == null || result.getPois().isEmpty()) {
			ToastUtil.show(this, R.string.no_result);
			return;
		}
		// Every marker point is added to the bounds. The camera then fits them with 20 px padding;
		// with one result the bounds are a single point.
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (PoiItem item : result.getPois()) {
			LatLng latLng = AMapUtil.convertToLatLng(item.getLatLonPoint());
			aMap.addMarker(new MarkerOptions().position(latLng).title(item.getTitle()));
			builder.include(latLng);
		}
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 20));
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
