package com.dordanix.android.module.lbs;

public final class Manifest {

	public static final class permission {
		/**
		 * Permission name string for the Baidu location service.
		 */
		public static final java.lang.String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
	}
}
