// Stand-in for the outside search-services SDK's RouteSearch (com.amap.api.services.route): works a drive route out from its input alone (north-south, then east-west, through any pass-by points), with steps, turns and distances.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteSearch {

	public static class FromAndTo {
		private final LatLonPoint from;
		private final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}

		public LatLonPoint getFrom() {
			return from;
		}

		public LatLonPoint getTo() {
			return to;
		}
	}

	public static class DriveRouteQuery {
		private final FromAndTo fromAndTo;
		private final int mode;
		private final List<LatLonPoint> passedBy;

		/**
		 * avoidPolygons and avoidRoad are dropped here, where the SDK routes around them.
		 */
		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
				List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
			this.mode = mode;
			this.passedBy = passedBy;
		}

		public int getMode() {
			return mode;
		}
	}

	private static final String ROAD = "无名道路";
	private static final String[] HEADINGS = { "北", "东", "南", "西" };

	/**
	 * The context is ignored; no online service is asked, unlike the SDK.
	 */
	public RouteSearch(Context context) {
	}

	/** 同步计算（调用方在工作线程里调用）；各种策略给出同一条路线 */
	public DriveRouteResult calculateDriveRoute(DriveRouteQuery query) throws AMapException {
		if (query == null || query.fromAndTo == null || query.fromAndTo.from == null || query.fromAndTo.to == null)
			throw new AMapException("无效的参数 - IllegalArgumentException");
		List<LatLonPoint> stops = new ArrayList<LatLonPoint>();
		stops.add(query.fromAndTo.from);
		if (query.passedBy != null)
			stops.addAll(query.passedBy);
		stops.add(query.fromAndTo.to);
		// 各段先走南北向，再走东西向
		List<LatLonPoint[]> legs = new ArrayList<LatLonPoint[]>();
		for (int i = 0; i + 1 < stops.size(); i++) {
			LatLonPoint a = stops.get(i), b = stops.get(i + 1);
			LatLonPoint corner = new LatLonPoint(b.getLatitude(), a.getLongitude());
			if (a.distanceTo(corner) >= 1)
				legs.add(new LatLonPoint[] { a, corner });
			if (corner.distanceTo(b) >= 1)
				legs.add(new LatLonPoint[] { corner, b });
		}
		if (legs.isEmpty())
			legs.add(new LatLonPoint[] { query.fromAndTo.from, query.fromAndTo.to });
		List<DriveStep> steps = new ArrayList<DriveStep>();
		for (int i = 0; i < legs.size(); i++) {
			LatLonPoint[] leg = legs.get(i);
			int h = heading(leg[0], leg[1]);
			String action = i + 1 < legs.size() ? turn(h, heading(legs.get(i + 1)[0], legs.get(i + 1)[1])) : "";
			float d = (float) leg[0].distanceTo(leg[1]);
			// Every step here names the same fixed road, while the SDK gives real road names.
			String instruction = "沿" + ROAD + "向" + HEADINGS[h] + "行驶" + formatDistance(d) + action;
			steps.add(new DriveStep(instruction, action, ROAD, d, line(leg[0], leg[1], d)));
		}
		return new DriveRouteResult(query.fromAndTo.from, query.fromAndTo.to,
				Collections.singletonList(new DrivePath(steps)));
	}

	/** 0 北，1 东，2 南，3 西 */
	private static int heading(LatLonPoint a, LatLonPoint b) {
		double dLat = b.getLatitude() - a.getLatitude();
		double dLon = b.getLongitude() - a.getLongitude();
		if (Math.abs(dLat) >= Math.abs(dLon))
			return dLat >= 0 ? 0 : 2;
		return dLon >= 0 ? 1 : 3;
	}

	private static String turn(int from, int to) {
		switch ((to - from + 4) % 4) {
		case 1:
			return "右转";
		case 3:
			return "左转";
		case 2:
			return "掉头";
		default:
			return "直行";
		}
	}

	private static String formatDistance(float meters) {
		if (meters < 1000)
			return Math.round(meters) + "米";
		return String.format("%.1f公里", meters / 1000);
	}

	/** 每 500 米一个点，至多 20 段 */
	private static List<LatLonPoint> line(LatLonPoint a, LatLonPoint b, float meters) {
		int n = Math.max(1, Math.min(20, (int) (meters / 500)));
		List<LatLonPoint> pts = new ArrayList<LatLonPoint>();
		for (int i = 0; i <= n; i++)
			pts.add(new LatLonPoint(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * i / n,
					a.getLongitude() + (b.getLongitude() - a.getLongitude()) * i / n));
		return pts;
	}
}
