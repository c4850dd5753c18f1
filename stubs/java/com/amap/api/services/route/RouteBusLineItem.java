// Stand-in for the AMap search SDK's RouteBusLineItem (served only in a newer version): the bus ride of a bus step.
package com.amap.api.services.route;

import com.amap.api.services.busline.BusStationItem;

public class RouteBusLineItem {
	BusStationItem departureBusStation;
	BusStationItem arrivalBusStation;

	public BusStationItem getDepartureBusStation() {
		return departureBusStation;
	}

	public BusStationItem getArrivalBusStation() {
		return arrivalBusStation;
	}
}
