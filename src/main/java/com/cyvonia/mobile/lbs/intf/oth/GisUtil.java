/*
 * Picks a converter from the point's current system and the target system. instance always returns
 * the single GisUtilImpl created when the class loads. correction returns the same point when no
 * change is needed, or a new point from a helper converter. It throws GisCorrectionException when
 * a pair has no converter.
 */
package com.cyvonia.mobile.lbs.intf.oth;

public abstract class GisUtil {

	private static final GisUtil gu = new GisUtilImpl();

	public static GisUtil instance() {
		return gu;
	}

	public abstract GisPoint correction(GisPoint gp, GisCoordinateType gct);

	static class GisUtilImpl extends GisUtil{

		@Override
		public GisPoint correction(GisPoint gp, GisCoordinateType gct) {
			switch (gct) {
			case WGS_84:
				// No branch converts into WGS-84, so only a point already in WGS-84 gets through.
				if (gp.getGcType() != GisCoordinateType.WGS_84)
					throw new GisCorrectionException("暂时不支持转换标准:"+gp.getGcType()+" to " + gct);
				break;
			case GCJ_02:
				switch (gp.getGcType()) {
				case WGS_84:
					gp = GaoDeGisUtil.correction(gp.getLongitude(), gp.getLatitude());
					break;
				case GCJ_02:
					break;
				default:
					throw new GisCorrectionException("暂时不支持转换标准:"+gp.getGcType()+" to " + gct);
				}
				break;
			case BaiDu:
				switch (gp.getGcType()) {
				case WGS_84:
					gp = BaiDuGisUtil.correction_84(gp.getLongitude(), gp.getLatitude());
					break;
				case GCJ_02:
					gp = BaiDuGisUtil.correction_02(gp.getLongitude(), gp.getLatitude());
					break;
				case BaiDu:
					break;
				default:
					throw new GisCorrectionException("暂时不支持转换标准:"+gp.getGcType()+" to " + gct);
				}
				break;
			default:
				throw new GisCorrectionException("暂时不支持转换标准:" + gp.getGcType() + " to " + gct);
			}
			return gp;
		}
		
	}

}
