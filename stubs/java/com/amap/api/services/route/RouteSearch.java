// Stand-in for the AMap search SDK's RouteSearch (served only in a newer version). Route planning is AMap's
// server, which cannot be reached: every search reports error 27 (network) to the listener, on the main thread.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Each calculate call posts a main-thread callback with a null result and code 27, and no search
 * is made, unlike AMap's RouteSearch. The listener is read when the callback runs; if it is null,
 * nothing is called.
 */
public class RouteSearch {
	private static final int ERROR_NETWORK = 27;

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);
	}

	public static class FromAndTo {
		public FromAndTo(LatLonPoint from, LatLonPoint to) {
		}
	}

	public static class BusRouteQuery {
		public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
		}
	}

	public static class DriveRouteQuery {
		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
				List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
		}
	}

	public static class WalkRouteQuery {
		public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
		}
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public void calculateBusRouteAsyn(BusRouteQuery query) {
		report(1);
	}

	public void calculateDriveRouteAsyn(DriveRouteQuery query) {
		report(2);
	}

	public void calculateWalkRouteAsyn(WalkRouteQuery query) {
		report(3);
	}

	private void report(final int type) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (type == 1) {
					listener.onBusRouteSearched(null, ERROR_NETWORK);
				} else if (type == 2) {
					listener.onDriveRouteSearched(null, ERROR_NETWORK);
				} else {
					listener.onWalkRouteSearched(null, ERROR_NETWORK);
				}
			}
		});
	}
}
