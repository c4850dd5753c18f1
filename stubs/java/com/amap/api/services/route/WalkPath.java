// Stand-in for the AMap search SDK's WalkPath (served only in a newer version): one walking route, as steps.
package com.amap.api.services.route;

import java.util.List;

public class WalkPath {
	List<WalkStep> steps;

	public List<WalkStep> getSteps() {
		return steps;
	}
}
