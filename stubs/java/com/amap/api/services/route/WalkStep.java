// Stand-in for the AMap search SDK's WalkStep (served only in a newer version): one step of a walking route.
package com.amap.api.services.route;

public class WalkStep {
	String orientation;
	String instruction;
	String action;
	String assistantAction;

	public String getOrientation() {
		return orientation;
	}

	public String getInstruction() {
		return instruction;
	}

	public String getAction() {
		return action;
	}

	public String getAssistantAction() {
		return assistantAction;
	}
}
