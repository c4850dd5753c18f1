// Stand-in for the AMap search SDK's DriveRouteResult (served only in a newer version): the driving routes found.
package com.amap.api.services.route;

import java.util.List;

public class DriveRouteResult {
	List<DrivePath> paths;

	public List<DrivePath> getPaths() {
		return paths;
	}
}
