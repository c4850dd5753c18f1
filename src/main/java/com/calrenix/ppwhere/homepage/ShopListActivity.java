/*
 * Shows the shops near the user's position for the id passed in the intent. The list is loaded by
 * update(), which sends that id and the shared MyApp.lat and MyApp.lng strings to
 * PPWhereServer.getshoplist; on success, Initlist replaces the adapter contents with the result.
 * The list loads on each resume and on pull-down refresh. It loads once more when the first usable
 * AMap fix arrives, which also writes that fix into MyApp for other screens and stops location
 * updates. Requests made before that fix use whatever coordinates MyApp already held.
 */
package com.calrenix.ppwhere.homepage;

import General.Listener.XListViewListener;
import General.System.MyToast;
import General.View.XListView;

import android.location.Location;
import android.os.Bundle;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.adapter.ArroundNewAdapter;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.TitleBarViewWrapper;
import com.calrenix.ppwhere.entity.ShopNearby;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.utils.CalendarUtil;
import com.calrenix.serverrequest.DialogResponsHandler;
import com.calrenix.uibase.BaseActivity;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

import java.util.List;

/**
 * 店铺列表
 */
public class ShopListActivity extends BaseActivity implements
		AMapLocationListener {

	private XListView vList;
	private ArroundNewAdapter lvAdapter;
	private LocationManagerProxy aMapManager;
	/**
	 * Latest successful server result; Initlist copies it into the adapter.
	 */
	private List<ShopNearby> data;
	/**
	 * Read from the intent extra "id" and passed unchanged to every list request.
	 */
	private String id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoplist_activity);
		// Location is requested once per activity instance, every 10 s with no minimum distance,
		// and updates keep coming until onLocationChanged gets the first usable fix or the activity is destroyed.
		if (aMapManager == null) {
			aMapManager = LocationManagerProxy.getInstance(this);
			aMapManager.requestLocationData("lbs",
					10 * 1000, 0, this);
		}
		TitleBarViewWrapper tbvw = new TitleBarViewWrapper(this,
				findViewById(R.id.title_bar));
		tbvw.setTitle(R.string.shop_list_title_text);
		id = getIntent().getStringExtra("id");
		vList = (XListView) this.findViewById(R.id.listview);
		lvAdapter = new ArroundNewAdapter(this);
		vList.setAdapter(lvAdapter);
		vList.setRefreshTime(new CalendarUtil().getNowDate(System.currentTimeMillis(),
				1));
		vList.setXListViewListener(new XListViewListener() {

			@Override
			public void onRefresh() {
				// Pull-down refresh repeats the whole request; load-more does nothing, so the list
				// is a single page.
				update();
			}

			@Override
			public void onLoadMore() {

			}

			@Override
			public String getRequestName() {
				return null;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs right after onCreate on first show, so the first request goes out before any
		// location fix has arrived.
		update();
	}

	@Override
	public void onDestroy() {
		// Covers the case where no usable fix arrived, so location updates are still running when
		// the screen closes.
		if (aMapManager != null) {
			aMapManager.removeUpdates(this);
			aMapManager.destroy();
			aMapManager = null;
		}
		super.onDestroy();
	}

	/**
	 * 初始化列表
	 */
	private void Initlist() {
		// Clearing first makes each result replace the list rather than append to it; stopping
		// refresh and load-more then closes whichever indicator started the request.
		lvAdapter.clear();
		lvAdapter.addAll(data);
		lvAdapter.notifyDataSetChanged();
		vList.stopRefresh();
		vList.stopLoadMore();
	}

	// 更新列表
	private void update() {
		System.out.println("坐标————————》lat" + MyApp.lat +";lng"+MyApp.lng);
		PPWhereServer.getshoplist(id, MyApp.lat, MyApp.lng,
				new DialogResponsHandler<ServerBaseResult<List<ShopNearby>>>(
						this) {

					@Override
					public void onRequestSuccess(
							ServerBaseResult<List<ShopNearby>> result) {
						data = result.getData();
						Initlist();

					}

					@Override
					public void onRequestFailed(String errMessage) {
						// On failure the previous list stays on screen; only the indicators are
						// closed and the message is toasted.
						vList.stopRefresh();
						vList.stopLoadMore();
						MyToast.show(ShopListActivity.this, errMessage);
					}

				});

	}

	/**
	 * The platform Location overload is empty; fixes arrive through the AMapLocation overload
	 * below.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// An AMap error code of 0 marks a usable fix; anything else only toasts a locating message
		// and waits for the next 10 s update.
		if (location != null && location.getAMapException().getErrorCode() == 0) {
			double dlat = location.getLatitude();
			double dlng = location.getLongitude();
			MyApp.lat = String.valueOf(dlat);
			MyApp.lng = String.valueOf(dlng);
			// Updates stop after the first usable fix, so the list is reloaded for the new
			// position only once.
			if (aMapManager != null) {
				aMapManager.removeUpdates(this);
				aMapManager.destroy();
				aMapManager = null;
			}
			update();
		} else {
			MyToast.show(this, "正在定位...");
		}
	}

}
