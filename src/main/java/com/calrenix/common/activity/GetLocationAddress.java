/*
 * Lets the user pick a point by tapping the map and enter an address. The start point is
 * MyApp.lat/lng, or the city's point when either is empty. Each tap replaces lat and lng and
 * re-centres the map. The commit button returns the address and coordinates with RESULT_OK, but
 * only when the address text is non-empty. Lifecycle callbacks are passed on to the MapView.
 */
package com.calrenix.common.activity;

import General.System.MyTextUtils;
import General.System.MyToast;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.view.wrapper.TitleBarViewWrapper;
import com.calrenix.uibase.BaseActivity;

/**
 * 地图选址：点地图选定位置，填写地址后确定，以"address"、"latitude"、"longitude"返回RESULT_OK
 */
public class GetLocationAddress extends BaseActivity implements AMap.OnMapClickListener {
	private MapView mapView;
	private AMap aMap;
	private EditText address;
	// 选定位置，默认为当前定位，未定位时为当前城市
	private String lat, lng;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_location_address);
		new TitleBarViewWrapper(this, findViewById(R.id.title_bar)).setTitle(R.string.adress);
		address = (EditText) findViewById(R.id.select_address);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		aMap.setOnMapClickListener(this);
		if (MyTextUtils.isEmpty(MyApp.lat) || MyTextUtils.isEmpty(MyApp.lng)) {
			lat = MyApp.getCity().getLat();
			lng = MyApp.getCity().getLng();
		} else {
			lat = MyApp.lat;
			lng = MyApp.lng;
		}
		// Double.valueOf parses the strings; a value that is not a number throws
		// NumberFormatException. Zoom 15 is used.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(lat), Double.valueOf(lng)), 15));
		findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = address.getText().toString();
				// On empty text it shows a toast built from two strings and stays open without
				// setting a result.
				if (MyTextUtils.isEmpty(text)) {
					MyToast.show(GetLocationAddress.this, getString(R.string.adress) + getString(R.string.no_null));
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("address", text);
				// The coordinates go out as strings, so the caller must read them with
				// getStringExtra.
				intent.putExtra("latitude", lat);
				intent.putExtra("longitude", lng);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void onMapClick(LatLng latLng) {
		// A tap such as 39.9 is stored as "39.9". The camera pans to the point without changing
		// zoom.
		lat = String.valueOf(latLng.latitude);
		lng = String.valueOf(latLng.longitude);
		aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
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
