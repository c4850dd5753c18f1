// Stand-in for the AMap search SDK's BusPath (served only in a newer version): one bus route, as steps.
package com.amap.api.services.route;

import java.util.List;

public class BusPath {
	float busDistance;
	float walkDistance;
	List<BusStep> steps;

	public float getBusDistance() {
		return busDistance;
	}

	public float getWalkDistance() {
		return walkDistance;
	}

	public List<BusStep> getSteps() {
		return steps;
	}
}
