// Stand-in for the AMap search SDK's DriveStep (served only in a newer version): one instruction of a driving route.
package com.amap.api.services.route;

public class DriveStep {
	String instruction;

	public String getInstruction() {
		return instruction;
	}
}
