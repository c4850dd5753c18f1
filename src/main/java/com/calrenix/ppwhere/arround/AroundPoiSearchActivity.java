/*
 * Shows nearby shops, taken as a list from MyApp.tempMap under "shopInfo", as markers on an AMap
 * 2D map, and opens ShopDetails for the shop whose info window or detail icon is tapped. Each
 * marker's title is the shop's index in shopList, and getInfoWindow, render and onInfoWindowClick
 * all parse that title back into an index. The activity is also the map's LocationSource: activate
 * starts location updates, and each fix is cached in MyApp.sessionMap under "aLocation", drives
 * the blue dot and recentres the camera. onMapLoaded frames the first shop, or falls back to
 * MyApp.lat/lng with a "no info" dialog, and reuses a cached fix if one exists. The lifecycle
 * methods forward to mapView, which needs these calls to work.
 */
package com.calrenix.ppwhere.arround;

import General.System.MyTextUtils;
import General.View.DivDialog;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.dialog.NewCommenDialog;
import com.calrenix.ppwhere.dialog.NewDialogCallBack;
import com.calrenix.ppwhere.entity.ShopNearby;
import com.calrenix.uibase.BaseActivity;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.map2d.demo.util.AMapUtil;

import java.util.List;

public class AroundPoiSearchActivity extends BaseActivity implements
		AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener,
		AMap.OnInfoWindowClickListener, LocationSource, AMapLocationListener,
		AMap.OnMarkerDragListener, AMap.OnMapLoadedListener {

	private AMapLocation aLocation;
	private AMap aMap;
	/**
	 * Marker whose info window was built most recently by getInfoWindow; onMapClick hides that
	 * window.
	 */
	private Marker marker;
	private UiSettings mUiSettings;
	/**
	 * Indices into this list double as marker titles, so its order must not change while the
	 * activity is open.
	 */
	private List<ShopNearby> shopList;
	private MapView mapView;
	// 声明AMapLocationClient类对象
	private LocationManagerProxy aMapLocManager = null;
	// 声明mListener对象，定位监听器
	private LocationSource.OnLocationChangedListener mListener;
	// 声明aMapManager对象，定位服务类
	private LocationManagerProxy aMapManager;
	private TextView titleAround;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.around_poisearch);
		// Unchecked cast: the screen that starts this activity must first put a List<ShopNearby>
		// under "shopInfo", because addMarkersToMap calls size() on it.
		shopList = (List<ShopNearby>) MyApp.tempMap.get("shopInfo");
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		titleAround = (TextView) findViewById(R.id.title_arround);
		// The "shopdetails" extra is unboxed to boolean, so the caller must always pass it; when
		// true, the title reads as a single shop's location.
		boolean isShop = (Boolean) getIntent().getSerializableExtra(
				"shopdetails");
		if (isShop)
			titleAround.setText(R.string.shop_location);
		init();
	}

	/**
	 * 初始化AMap对象
	 */

	private void init() {
		// mapView.onCreate must already have run (see onCreate) before getMap is called; the map
		// and its UiSettings are fetched only once.
		if (aMap == null) {
			aMap = mapView.getMap();
			mUiSettings = aMap.getUiSettings();
		}
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.time_point_blue));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.argb(100, 24, 153, 245));// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(20, 24, 153, 245));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(5.0f);// 设置圆形的边框粗细
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setMyLocationRotateAngle(180);
		// 设置定位监听
		aMap.setLocationSource(this);
		// 不显示地图自带的定位按钮
		mUiSettings.setMyLocationButtonEnabled(false);
		aMap.setMyLocationEnabled(false);
		mUiSettings.setScaleControlsEnabled(true);
		// 加载地图自带的放大缩小按钮
		mUiSettings.setZoomControlsEnabled(true);
		setUpMap();
	}

	private void setUpMap() {
		aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
		aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
		aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
		aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
		aMap.setOnMapClickListener(this);
		// Markers are added before the zoom; onMapLoaded later moves the camera again to frame the
		// first shop.
		addMarkersToMap();// 往地图上添加marker
		aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
	}

	/**
	 * 在地图上添加marker
	 */
	private void addMarkersToMap() {
		// Titles use the loop index, not a count of added markers, so skipped entries leave gaps:
		// with entry 1 null, the markers are titled "0" and "2", and both still map back to the
		// right shopList positions.
		for (int i = 0; i < shopList.size(); i++) {
			ShopNearby temp = shopList.get(i);
			if (temp == null || temp.getLoc() == null) {
				continue;
			}
			try {
				MarkerOptions markerOptions = new MarkerOptions()
						.anchor((float) .5, (float) .5);
				// Coordinates are strings parsed with Double.valueOf; a malformed one throws
				// NumberFormatException, which is caught so that only this shop is skipped.
				markerOptions.position(
						new LatLng(Double.valueOf(temp.getLoc().getLat()),
								Double.valueOf(temp.getLoc().getLng())))
						.title(i + "").draggable(true);
				markerOptions.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.shop_location));
				Marker m = aMap.addMarker(markerOptions);
				// Only shop 0 opens its window at start; if shop 0 was skipped, no window opens.
				if (i == 0)
					m.showInfoWindow();

			} catch (NumberFormatException e) {
				System.out.println("解析错误");
				e.printStackTrace();
			}
		}
	}

	/**
	 * 对marker标注点点击响应事件
	 */
	@Override
	public boolean onMarkerClick(final Marker marker) {
		if (this.marker != null) {
			this.marker.setVisible(true);
		}
		// Returning false leaves the map's default handling (showing the info window) in place.
		return false;

	}

	/**
	 * 监听amap地图加载成功事件回调
	 */
	@Override
	public void onMapLoaded() {
		// 将第一个商家显示在View中
		if (shopList != null && shopList.size() > 0) {
			ShopNearby ShopNearby = shopList.get(0);
			if (ShopNearby == null || ShopNearby.getLoc() == null) {
			} else {
				try {
					// Bounds built from a single point, with 20 px padding, centre the camera on
					// the first shop.
					LatLngBounds bounds = new LatLngBounds.Builder()
							.include(new LatLng(Double.valueOf(ShopNearby.getLoc()
									.getLat()), Double.valueOf(ShopNearby.getLoc()
									.getLng()))).build();
					aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

			}

		} else {
			// With no shops, the camera animates to MyApp.lat/lng at zoom 15; both strings must
			// parse as numbers or Double.valueOf throws here.
			aMap.animateCamera((CameraUpdateFactory
					.newLatLngZoom(AMapUtil.convertToLatLng(new LatLonPoint(
							Double.valueOf(MyApp.lat), Double
									.valueOf(MyApp.lng))), 15)));
			new NewCommenDialog(AroundPoiSearchActivity.this, "暂无信息", "确定",
					new NewDialogCallBack() {

						@Override
						public void click(DivDialog show) {
							show.dismiss();
						}
					});
		}

		CameraUpdateFactory.zoomTo(16);
		// A fix cached by an earlier screen restores the blue dot and centre at once; this relies
		// on mListener having been set by activate.
		if (MyApp.sessionMap.get("aLocation") != null) {
			aLocation = (AMapLocation) MyApp.sessionMap.get("aLocation");
			mListener.onLocationChanged(aLocation);// 显示系统小蓝点
			aMap.animateCamera((CameraUpdateFactory.changeLatLng(new LatLng(
					aLocation.getLatitude(), aLocation.getLongitude()))));

		}

	}

	@Override
	public void onMarkerDrag(Marker marker) {

	}

	@Override
	public void onMarkerDragEnd(Marker marker) {

	}

	@Override
	public void onMarkerDragStart(Marker marker) {

	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	public void goBack(View v) {
		finish();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();

	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(AMapLocation alocation) {
		if (alocation != null) {
			aLocation = alocation;
			// Each fix is cached so that later map loads can show the position without waiting for
			// a new fix.
			MyApp.sessionMap.put("aLocation", alocation);
			mListener.onLocationChanged(alocation);// 显示系统小蓝点
			// changeLatLng recentres without changing the zoom level.
			aMap.moveCamera((CameraUpdateFactory.changeLatLng(new LatLng(
					alocation.getLatitude(), alocation.getLongitude()))));
			CameraUpdateFactory.zoomTo(16);

		}
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		// Only the first activation creates the manager; it asks for updates at most every 2000 ms
		// or 10 m, delivered to onLocationChanged(AMapLocation).
		if (aMapManager == null) {
			aMapManager = LocationManagerProxy.getInstance(this);
			/*
			 * 第一个参数是定位provider，第二个参数时间最短是2000毫秒，第三个参数距离间隔单位是米，第四个参数是定位监听者
			 */
			aMapManager.requestLocationUpdates("lbs",
					2000, 10, this);
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (aMapManager != null) {
			aMapManager.removeUpdates(this);
			aMapManager.destory();
		}
		// Reset to null so that a later activate creates a new manager.
		aMapManager = null;
	}

	/**
	 * 监听点击infowindow窗口事件回调
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		if (shopList.size() > 0) {
			Intent intent = new Intent(this, ShopDetails.class);
			// The tapped marker's title is parsed back into the shopList index, and the chosen
			// seller id is handed to ShopDetails through sessionMap.
			MyApp.sessionMap.put("sellerId",
					shopList.get(Integer.valueOf(marker.getTitle()))
							.getSellerId());
			startActivity(intent);
		}

	}

	@Override
	public void onMapClick(LatLng arg0) {
		if (marker != null) {
			marker.setVisible(true);
			marker.hideInfoWindow();
		}

	}

	/**
	 * 监听自定义infowindow窗口的infowindow事件回调
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		// Records the marker for onMapClick; because a non-null view is returned here, the whole
		// window comes from this layout and getInfoContents is not used.
		this.marker = marker;
		this.marker.setVisible(true);
		View infoWindow = getLayoutInflater().inflate(
				R.layout.common_info_window, null);

		render(marker, infoWindow);
		return infoWindow;
	}

	/**
	 * 监听自定义infowindow窗口的infocontents事件回调
	 */
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	/**
	 * Fills the info-window layout from the shop at the marker's title index; i is final so the
	 * click listener below can capture it.
	 */
	public void render(final Marker marker, View view) {
		String temp = marker.getTitle();
		if (temp == null)
			return;
		final int i = Integer.valueOf(temp);
		ShopNearby shopnearbytemp = shopList.get(i);
		String showStrName = "";
		// Names of 15 or more characters are cut to their first 15 plus "...": a 20-character name
		// shows 15 characters and "...", a 14-character name is unchanged, and an empty name
		// leaves the field blank.
		if (!MyTextUtils.isEmpty(shopnearbytemp.getShopName()))
			if (shopnearbytemp.getShopName().length() < 15) {
				showStrName = shopnearbytemp.getShopName();
			} else {
				showStrName = shopnearbytemp.getShopName().subSequence(0, 15)
						+ "...";
			}

		((TextView) view.findViewById(R.id.store_name)).setText(showStrName);
		((TextView) view.findViewById(R.id.shopaddress)).setText(shopnearbytemp
				.getShopAddress());
		((TextView) view.findViewById(R.id.concern)).setText("人气："
				+ shopnearbytemp.getConcernNum());
		// The verification icon is shown only for shops whose approve state is true.
		if (shopnearbytemp.isApproveState())
			((ImageView) view.findViewById(R.id.store_rz))
					.setVisibility(View.VISIBLE);
		else
			((ImageView) view.findViewById(R.id.store_rz))
					.setVisibility(View.GONE);
		ImageView detailView = ((ImageView) view
				.findViewById(R.id.shop_detail));
		// The detail icon opens ShopDetails the same way onInfoWindowClick does, by putting the
		// seller id into sessionMap.
		detailView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AroundPoiSearchActivity.this,
						ShopDetails.class);
				MyApp.sessionMap.put("sellerId",
						shopList.get(Integer.valueOf(i)).getSellerId());
				startActivity(intent);
			}
		});

	}

}
