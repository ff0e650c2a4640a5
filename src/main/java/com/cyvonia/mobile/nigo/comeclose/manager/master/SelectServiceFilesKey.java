/*
 * Query key for service-file searches that adds no fields to SelectKey.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.master;

import com.cyvonia.mobile.nigo.comeclose.bean.SelectKey;

public class SelectServiceFilesKey extends SelectKey {

	private static final long serialVersionUID = 1L;

}
