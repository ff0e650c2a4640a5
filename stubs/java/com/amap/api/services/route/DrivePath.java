// Stand-in for the outside search-services SDK's DrivePath (com.amap.api.services.route): the steps of one drive route and its length.
package com.amap.api.services.route;

import java.util.List;

public class DrivePath {
	private final List<DriveStep> steps;

	DrivePath(List<DriveStep> steps) {
		this.steps = steps;
	}

	public List<DriveStep> getSteps() {
		return steps;
	}

	/** 全程距离，单位米 */
	public float getDistance() {
		float d = 0;
		for (DriveStep s : steps)
			d += s.getDistance();
		return d;
	}
}
