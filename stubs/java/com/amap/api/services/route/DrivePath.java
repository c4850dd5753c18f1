// Stand-in for the AMap search SDK's DrivePath (served only in a newer version): one driving route, as steps.
package com.amap.api.services.route;

import java.util.List;

public class DrivePath {
	List<DriveStep> steps;

	public List<DriveStep> getSteps() {
		return steps;
	}
}
