// Stand-in for the AMap search SDK's BusStep (served only in a newer version): a walk leg and/or a bus ride.
package com.amap.api.services.route;

public class BusStep {
	RouteBusWalkItem walk;
	RouteBusLineItem busLine;

	public RouteBusWalkItem getWalk() {
		return walk;
	}

	public RouteBusLineItem getBusLine() {
		return busLine;
	}
}
