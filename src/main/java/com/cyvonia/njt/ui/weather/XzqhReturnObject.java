/*
 * Admin-area lookup result: adds the parent area and an error message to ReturnObject.
 */
package com.cyvonia.njt.ui.weather;

import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.njt.util.ReturnObject;

public class XzqhReturnObject extends ReturnObject {
	public AdminAreaBean pxzqh = null;
	public String errorMsg;
}
