/*
 * Serializable holder of a single name string, null until set, with no coordinates or other
 * detail.
 */
package com.cyvonia.mobile.lbs.intf.pub.baidu.geocoding;

import java.io.Serializable;

public class GeocodingPoi implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
