/*
 * Serializable holder of one name string; it stands alone rather than extending NiGoBean, so it
 * has no guid or creation date.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.app.collect;

import java.io.Serializable;

public class FactoryBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
