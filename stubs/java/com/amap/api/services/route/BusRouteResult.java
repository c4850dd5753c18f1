// Stand-in for the AMap search SDK's BusRouteResult (served only in a newer version): the bus routes found.
package com.amap.api.services.route;

import java.util.List;

public class BusRouteResult {
	List<BusPath> paths;

	public List<BusPath> getPaths() {
		return paths;
	}
}
