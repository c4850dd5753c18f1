// Stand-in for the AMap search SDK's WalkRouteResult (served only in a newer version): the walking routes found.
package com.amap.api.services.route;

import java.util.List;

public class WalkRouteResult {
	List<WalkPath> paths;

	public List<WalkPath> getPaths() {
		return paths;
	}
}
