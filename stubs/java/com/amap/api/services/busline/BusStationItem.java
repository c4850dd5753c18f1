// Stand-in for the AMap search SDK's BusStationItem (served only in a newer version): a bus stop.
package com.amap.api.services.busline;

public class BusStationItem {
	String busStationName;

	public String getBusStationName() {
		return busStationName;
	}
}
