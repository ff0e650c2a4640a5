/*
 * Extends NiGoBean with a client record's IMSI, an int type code and a creation date as text.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.client;

import com.cyvonia.mobile.nigo.comeclose.bean.ConvertHelper;
import com.cyvonia.mobile.nigo.comeclose.bean.NiGoBean;

public class DownLoadClientBean extends NiGoBean {

	private static final long serialVersionUID = 1L;

	private String createDateStr;
	private String imsi;
	private int type;

	public String getCreateDateStr() {
		// Returns the stored string if one was set, and otherwise formats NiGoBean's getCreateDate
		// through ConvertHelper.dateToString on each call; setting null brings back the computed
		// form.
		return createDateStr != null ? createDateStr : ConvertHelper.dateToString(getCreateDate());
	}

	public void setCreateDateStr(String createDateStr) {
		this.createDateStr = createDateStr;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
