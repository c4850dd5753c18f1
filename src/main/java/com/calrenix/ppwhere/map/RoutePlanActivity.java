/*
 * Plans a bus, driving or walking route from the user's position to a destination given by the
 * intent extras "address", "lat" and "lng". The start point comes from MyApp.lat and MyApp.lng
 * when they are set. Otherwise it comes from AMap location updates, with the activity itself
 * posted as a 12 s timeout Runnable. The mode buttons set routeType and the search button sends
 * one asynchronous RouteSearch query. Each result callback flattens the first path into the
 * comma-separated busBuffer and stores the result in MyApp.sessionMap under "busRouteResult". It
 * then shows one list row per segment, and any row opens BusPlanActivity with the whole buffer.
 */
package com.calrenix.ppwhere.map;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.adapter.BusPlanAdapter;
import com.calrenix.ppwhere.user.utils.TitleBarUtil;
import com.calrenix.uibase.BaseActivity;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.amap.map2d.demo.util.ToastUtil;

import java.util.List;

/**
 * 
 * 路线查询
 * 
 * 
 */
public class RoutePlanActivity extends BaseActivity implements
		RouteSearch.OnRouteSearchListener, AMapLocationListener, Runnable,
		View.OnClickListener {
	private LocationManagerProxy aMapLocManager = null;
	/**
	 * Stays null until the first non-null fix; run() uses that to decide whether locating timed
	 * out.
	 */
	private AMapLocation aMapLocation; // 用于判断定位超时
	private Handler handler = new Handler();
	private String address;
	/**
	 * Destination coordinates parsed from the string extras; they feed endPoint.
	 */
	private double lat;
	private double lng;
	// 路线查询类
	private RouteSearch routeSearch;

	private int routeType = 1; // 1代表公交模式，2代表驾车模式，3代表步行模式
	private TextView startTextView;
	private TextView endTextView;
	private Button busButton;
	private Button drivingButton;
	private Button walkButton;
	private ImageButton startImageButton;
	private ImageButton endImageButton;
	private ImageButton routeSearchImagebtn;
	private int busMode = 0; // 坐公交结果默认为最快捷方式
	private int drivingMode = 0; // 驾车默认为最快捷方式
	private int walkMode = 0; // 步行默认为最快捷方式
	/**
	 * Shared by all three modes and cleared before each rebuild, so it always holds the latest
	 * successful result; it is the text sent to BusPlanActivity.
	 */
	private StringBuffer busBuffer;

	// 搜索起点经纬度
	private LatLonPoint startPoint = null;
	// 搜索终点经纬度
	private LatLonPoint endPoint = null;
	private BusRouteResult busRouteResult;
	private DriveRouteResult driveRouteResult;
	private WalkRouteResult walkRouteResult;
	private double myLat;
	private double myLng;
	private ListView lv_plan;

	private String[] busPlanArr;

	private String[] workPlanArr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_routeplan);
		new TitleBarUtil(getString(R.string.line_project), this);
		busBuffer = new StringBuffer();
		Intent intent = this.getIntent(); // 获取已有的intent对象
		Bundle bundle = intent.getExtras(); // 获取intent里面的bundle对象
		if (bundle != null) {
			address = bundle.getString("address");
			// Both extras must be present for endPoint to be set; otherwise it stays null.
			// Double.valueOf throws NumberFormatException on non-numeric text.
			if (bundle.getString("lat") != null && bundle.getString("lng") != null) {
				lat = Double.valueOf(bundle.getString("lat"));
				lng = Double.valueOf(bundle.getString("lng"));
				endPoint = new LatLonPoint(lat, lng);
			}
		}
		// The listener is attached before any query can be sent, so all three callbacks reach this
		// activity.
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		initView();
		initLocation();
	}

	/**
	 * 初始化定位实例
	 */
	private void initLocation() {
		// A null or "0" value counts as no known position. In that case updates are requested
		// every 2000 ms or 10 m, and run() is scheduled 12000 ms later.
		if ((MyApp.lat == null || MyApp.lat.equals("0"))
				|| (MyApp.lng == null || MyApp.lng.equals("0"))) {
			aMapLocManager = LocationManagerProxy.getInstance(this);
			aMapLocManager.requestLocationUpdates("lbs",
					2000, 10, this);
			handler.postDelayed(this, 12000);
		} else {
			// Reuses the shared position, so no location request and no timeout are started.
			myLat = Double.valueOf(MyApp.lat);
			myLng = Double.valueOf(MyApp.lng);
			startPoint = new LatLonPoint(myLat, myLng);
		}

	}

	/**
	 * 初始化各组件
	 */
	private void initView() {
		startTextView = (TextView) findViewById(R.id.autotextview_roadsearch_start);
		endTextView = (TextView) findViewById(R.id.autotextview_roadsearch_goals);
		endTextView.setText(address);
		busButton = (Button) findViewById(R.id.imagebtn_roadsearch_tab_transit);
		busButton.setOnClickListener(this);
		drivingButton = (Button) findViewById(R.id.imagebtn_roadsearch_tab_driving);
		drivingButton.setOnClickListener(this);
		walkButton = (Button) findViewById(R.id.imagebtn_roadsearch_tab_walk);
		walkButton.setOnClickListener(this);
		startImageButton = (ImageButton) findViewById(R.id.imagebtn_roadsearch_startoption);
		startImageButton.setOnClickListener(this);
		endImageButton = (ImageButton) findViewById(R.id.imagebtn_roadsearch_endoption);
		endImageButton.setOnClickListener(this);
		routeSearchImagebtn = (ImageButton) findViewById(R.id.imagebtn_roadsearch_search);
		routeSearchImagebtn.setOnClickListener(this);
		lv_plan = (ListView) findViewById(R.id.lv_plan);
		// The tapped position is ignored; every row opens the same full plan for the current
		// routeType.
		lv_plan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(RoutePlanActivity.this, BusPlanActivity.class);
				intent.putExtra("busPlan", busBuffer.toString());
				intent.putExtra("type", routeType);
				startActivity(intent);

			}
		});

	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Every non-null fix replaces startPoint. Updates continue until stopLocation runs, so a
		// later search uses the newest fix.
		if (location != null) {
			aMapLocation = location;// 判断超时机制
			myLat = location.getLatitude();
			myLng = location.getLongitude();
			startPoint = new LatLonPoint(myLat, myLng);
		}
	}

	@Override
	public void run() {
		// Only acts when no fix arrived within 12 s. If one did, nothing happens here and updates
		// keep running until onDestroy.
		if (aMapLocation == null) {
			ToastUtil.show(RoutePlanActivity.this,
					getString(R.string.no_location_success));
			stopLocation();
		}
	}

	/**
	 * 停止定位
	 */
	private void stopLocation() {
		// Can run twice, from the timeout and from onDestroy; the null check and the reset below
		// make the second call do nothing.
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
	}

	@Override
	public void onDestroy() {
		// Drops a pending timeout so run() cannot toast or touch the location manager after the
		// screen is gone.
		handler.removeCallbacks(this);
		stopLocation();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The start and end option buttons have no action.
		if (v.getId() == R.id.imagebtn_roadsearch_startoption
				|| v.getId() == R.id.imagebtn_roadsearch_endoption) {
			// 地址选择框
		} else if (v.getId() == R.id.imagebtn_roadsearch_tab_transit) {
			// The mode buttons only change state; a route is computed only when the search button
			// is pressed.
			busRoute();
		} else if (v.getId() == R.id.imagebtn_roadsearch_tab_driving) {
			drivingRoute();
		} else if (v.getId() == R.id.imagebtn_roadsearch_tab_walk) {
			walkRoute();
		} else if (v.getId() == R.id.imagebtn_roadsearch_search) {
			searchRouteResult(startPoint, endPoint);
			if (startPoint != null && endPoint != null) {
				System.out.println(startPoint.getLatitude() + ":"
						+ startPoint.getLongitude() + "--" + endPoint.getLatitude()
						+ ":" + endPoint.getLongitude());
			}
		}
	}

	/**
	 * 
	 * 开始路径规划查询
	 * 
	 */
	private void searchRouteResult(LatLonPoint startPoint, LatLonPoint endtPoint) {
		// routeType selects the query; a value outside 1–3 sends nothing and no callback follows.
		final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endtPoint);
		if (routeType == 1) {// 公交路线查询
			// The city for the bus search comes from MyApp.getCity().
			RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, busMode,
					MyApp.getCity().getCityName(), 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市，第四个参数表示是否计算夜班车，0表示不计算
			routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
		} else if (routeType == 2) {// 驾车路线查询
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, drivingMode,
					null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
			routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
		} else if (routeType == 3) {// 步行路线查询
			RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, walkMode);// 第一个参数表示路径规划的起点和终点，第二个参数表示步行模式
			routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
		}
	}

	/**
	 * 公交路线查询回调
	 */

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {

		// Result codes are handled the same way in all three callbacks: 0 is success, 27 shows
		// error_network, 32 shows error_key, and any other code is appended to error_other.
		if (rCode == 0) {

			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {

				StringBuffer busbuffer = new StringBuffer();

				busRouteResult = result;

				// Only the first returned plan is listed.
				BusPath busPath = busRouteResult.getPaths().get(0);

				System.out.println("Distance:" + busPath.getBusDistance()

				+ busPath.getWalkDistance());

				List<BusStep> busSteps = busPath.getSteps();

				if (busSteps != null && busSteps.size() > 0) {

					// Clearing the shared buffer keeps text from an earlier search or mode out of
					// this result.
					if (!"".equals(busBuffer.toString())) {

						busBuffer.delete(0, busBuffer.toString().length());

					}

					for (int i = 0; i < busSteps.size(); i++) {

						RouteBusLineItem busLineItem = busSteps.get(i)

						.getBusLine();

						RouteBusWalkItem walkItem = busSteps.get(i).getWalk();

						if (walkItem != null) {

							// Each walk sub-step becomes one entry. Its non-empty fields are
							// joined by '-', a trailing '-' is cut, and ',' closes the entry. For
							// example, orientation "N", instruction "go 100m", action "" and
							// assistant action "" give "N-go 100m-", which becomes "N-go 100m,".
							for (int j = 0; j < walkItem.getSteps().size(); j++) {

								String orientation = walkItem.getSteps().get(j)

								.getOrientation();

								String instruction = walkItem.getSteps().get(j)

								.getInstruction();

								String action = walkItem.getSteps().get(j)

								.getAction();

								String assAction = walkItem.getSteps().get(j)

								.getAssistantAction();

								System.out.println(orientation + "--"

								+ instruction + "--" + action + "--"

								+ assAction);

								if (!"".equals(orientation)) {

									busBuffer.append(orientation + "-");

								}

								if (!"".equals(instruction)) {

									busBuffer.append(instruction + "-");

								}

								if (!"".equals(action)) {

									busBuffer.append(action + "-");

								}

								if (!"".equals(assAction)) {

									busBuffer.append(assAction);

								}

								// 去掉末尾多余的"-"
								if (!busBuffer.toString().equals("")

								&& String.valueOf(busBuffer.toString()

										.charAt(

												busBuffer.toString()

														.length() - 1))

										.equals("-")) {

									// Replaces the buffer field with a copy one character shorter,
									// which drops the trailing '-'.
									busBuffer = new StringBuffer(busBuffer

									.toString().subSequence(0,

									busBuffer.toString().length() - 1));

								}

								busBuffer.append(",");

							}

						}

						if (busLineItem != null) {

							BusStationItem busStationItemArrival = busLineItem

							.getArrivalBusStation();

							BusStationItem busStationItemDeparture = busLineItem

							.getDepartureBusStation();

							// A bus segment is written as "departure-arrival," only when a
							// departure station is present.
							if (busStationItemDeparture != null) {

								System.out.print(busStationItemDeparture

								.getBusStationName()

								+ "--");

								System.out.print(busStationItemArrival

								.getBusStationName());

								busBuffer.append(busStationItemDeparture

								.getBusStationName()

								+ "-"

								+ busStationItemArrival

								.getBusStationName()

								+ ",");

							}

							System.out.println();

						}

					}

					// Driving and walking results use the same key, so this holds whichever mode
					// last succeeded.
					MyApp.sessionMap.put("busRouteResult", busRouteResult);

					// Splitting on ',' gives one row per segment; String.split drops the trailing
					// empty string left by the final comma.
					busPlanArr = busBuffer.toString().split(",");

					lv_plan.setAdapter(new BusPlanAdapter(RoutePlanActivity.this, busPlanArr));

				}

			} else {

				// An empty result with code 0 suggests trying driving or walking instead.
				ToastUtil.show(RoutePlanActivity.this, getString(R.string.no_result)

				+ getString(R.string.please_driveorwalk));

			}

		} else if (rCode == 27) {

			ToastUtil.show(RoutePlanActivity.this, R.string.error_network);

		} else if (rCode == 32) {

			ToastUtil.show(RoutePlanActivity.this, R.string.error_key);

		} else {

			ToastUtil.show(RoutePlanActivity.this, getString(R.string.error_other)

			+ rCode);

		}

	}

	/**
	 * 驾车路线查询回调
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				driveRouteResult = result;

				List<DrivePath> paths = driveRouteResult.getPaths();
				// Only the first driving path is used; each step's instruction becomes one
				// comma-terminated row.
				List<DriveStep> drivePath = paths.get(0).getSteps();
				if (!"".equals(busBuffer.toString())) {
					busBuffer.delete(0, busBuffer.toString().length());
				}
				if (drivePath != null && drivePath.size() > 0) {
					for (int i = 0; i < drivePath.size(); i++) {
						busBuffer
								.append(drivePath.get(i).getInstruction() + ",");
					}
				}

				// Overwrites the same session key used by the bus and walk results.
				MyApp.sessionMap.put("busRouteResult", driveRouteResult);
				lv_plan.setAdapter(new BusPlanAdapter(RoutePlanActivity.this,busBuffer.toString().split(",")));

			} else {
				ToastUtil.show(RoutePlanActivity.this, getString(R.string.no_result)
						+ getString(R.string.please_walk_select));
			}

		} else if (rCode == 27) {
			ToastUtil.show(RoutePlanActivity.this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtil.show(RoutePlanActivity.this, R.string.error_key);
		} else {
			ToastUtil.show(RoutePlanActivity.this, getString(R.string.error_other)
					+ rCode);
		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				walkRouteResult = result;

				// Only the first walking path is used; each step instruction becomes one row, as
				// in the driving callback.
				List<WalkStep> walkPath = walkRouteResult.getPaths().get(0)
						.getSteps();
				if (!"".equals(busBuffer.toString())) {
					busBuffer.delete(0, busBuffer.toString().length());
				}
				if (walkPath != null && walkPath.size() > 0) {
					for (int i = 0; i < walkPath.size(); i++) {
						busBuffer
								.append(walkPath.get(i).getInstruction() + ",");
					}
				}
				// Overwrites the same session key used by the bus and driving results.
				MyApp.sessionMap.put("busRouteResult", walkRouteResult);

				lv_plan.setAdapter(new BusPlanAdapter(RoutePlanActivity.this,	busBuffer.toString().split(",")));
			} else {
				ToastUtil.show(RoutePlanActivity.this, getString(R.string.no_result)
						+ getString(R.string.please_busordriver));
			}
		} else if (rCode == 27) {
			ToastUtil.show(RoutePlanActivity.this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtil.show(RoutePlanActivity.this, R.string.error_key);
		} else {
			ToastUtil.show(RoutePlanActivity.this, getString(R.string.error_other)
					+ rCode);
		}
	}

	/**
	 * Sets walkMode to 1, so the 0 default applies only until this button is pressed. The
	 * backgrounds mark walking as the selected mode.
	 */
	private void walkRoute() {
		routeType = 3;
		walkMode = 1;
		drivingButton.setBackgroundResource(R.drawable.mode_driving_off);
		busButton.setBackgroundResource(R.drawable.mode_transit_off);
		walkButton.setBackgroundResource(R.drawable.mode_walk_on);
	}

	/**
	 * Sets drivingMode to 1 in the same way, and switches the button backgrounds to driving.
	 */
	private void drivingRoute() {
		routeType = 2;
		drivingMode = 1;
		drivingButton.setBackgroundResource(R.drawable.mode_driving_on);
		busButton.setBackgroundResource(R.drawable.mode_transit_off);
		walkButton.setBackgroundResource(R.drawable.mode_walk_off);
	}

	/**
	 * Also resets busMode to 0, so repeated bus searches keep the same mode.
	 */
	private void busRoute() {
		routeType = 1;
		busMode = 0;
		drivingButton.setBackgroundResource(R.drawable.mode_driving_off);
		busButton.setBackgroundResource(R.drawable.mode_transit_on);
		walkButton.setBackgroundResource(R.drawable.mode_walk_off);
	}

	/**
	 * The platform LocationListener callbacks are empty; fixes arrive only through the
	 * AMapLocation overload.
	 */
	@Deprecated
	@Override
	public void onLocationChanged(Location location) {
	}

	@Deprecated
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Deprecated
	@Override
	public void onProviderEnabled(String provider) {
	}

	@Deprecated
	@Override
	public void onProviderDisabled(String provider) {
	}
}
