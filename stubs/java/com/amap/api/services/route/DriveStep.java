// Stand-in for the outside search-services SDK's DriveStep (com.amap.api.services.route): one step of a drive route.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveStep {
	private final String instruction;
	private final String action;
	private final String road;
	private final float distance;
	private final List<LatLonPoint> polyline;

	DriveStep(String instruction, String action, String road, float distance, List<LatLonPoint> polyline) {
		this.instruction = instruction;
		this.action = action;
		this.road = road;
		this.distance = distance;
		this.polyline = polyline;
	}

	public String getInstruction() {
		return instruction;
	}

	public String getAction() {
		return action;
	}

	public String getRoad() {
		return road;
	}

	public float getDistance() {
		return distance;
	}

	public List<LatLonPoint> getPolyline() {
		return polyline;
	}
}
