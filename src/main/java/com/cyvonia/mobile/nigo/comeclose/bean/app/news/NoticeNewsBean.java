/*
 * Holds one notice: title, content, a start message, the poster's guid, name and mobile number,
 * and the AdminAreaBean it belongs to. The create date is inherited from NiGoBean.
 * getCreateDateStr returns a stored string when one was set and otherwise formats that inherited
 * date with ConvertHelper.dateToString.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.app.news;

import com.cyvonia.mobile.nigo.comeclose.bean.ConvertHelper;
import com.cyvonia.mobile.nigo.comeclose.bean.NiGoBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;

public class NoticeNewsBean extends NiGoBean {

	private static final long serialVersionUID = 1L;

	private String addPersonGuid;
	private String addPersonMobileNumber;
	private String addPersonName;
	private AdminAreaBean adminAreaCode;
	private String content;
	/**
	 * Null by default, which makes the getter derive the text from getCreateDate. Setting it
	 * overrides that derivation until it is set back to null.
	 */
	private String createDateStr;
	private String startMsg;
	private String title;

	public String getAddPersonGuid() {
		return addPersonGuid;
	}

	public void setAddPersonGuid(String addPersonGuid) {
		this.addPersonGuid = addPersonGuid;
	}

	public String getAddPersonMobileNumber() {
		return addPersonMobileNumber;
	}

	public void setAddPersonMobileNumber(String addPersonMobileNumber) {
		this.addPersonMobileNumber = addPersonMobileNumber;
	}

	public String getAddPersonName() {
		return addPersonName;
	}

	public void setAddPersonName(String addPersonName) {
		this.addPersonName = addPersonName;
	}

	public AdminAreaBean getAdminAreaCode() {
		return adminAreaCode;
	}

	public void setAdminAreaCode(AdminAreaBean adminAreaCode) {
		this.adminAreaCode = adminAreaCode;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateDateStr() {
		// Only null triggers formatting. An empty string counts as set and is returned unchanged.
		return createDateStr != null ? createDateStr : ConvertHelper.dateToString(getCreateDate());
	}

	public void setCreateDateStr(String createDateStr) {
		this.createDateStr = createDateStr;
	}

	public String getStartMsg() {
		return startMsg;
	}

	public void setStartMsg(String startMsg) {
		this.startMsg = startMsg;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
