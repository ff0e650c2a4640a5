/*
 * Serializable carrier for one text message sent to several mobile numbers. It holds the message
 * text, the recipient number array, an int flag and the sender as a UserBean. The one-argument
 * constructor sets only the sender; the text, numbers and flag come from setters.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.app.msg;

import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import java.io.Serializable;

public class SmsMassBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int flag;
	private String sendMsg;
	/**
	 * The array is stored and returned by reference, so later edits to the caller's array show
	 * through.
	 */
	private String[] toMobileNumbers;
	private UserBean userBean;


	public SmsMassBean() {
	}

	/** @param userBean 发送人 */
	public SmsMassBean(UserBean userBean) {
		this.userBean = userBean;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getSendMsg() {
		return sendMsg;
	}

	public void setSendMsg(String sendMsg) {
		this.sendMsg = sendMsg;
	}

	public String[] getToMobileNumbers() {
		return toMobileNumbers;
	}

	public void setToMobileNumbers(String[] toMobileNumbers) {
		this.toMobileNumbers = toMobileNumbers;
	}

	public UserBean getUserBean() {
		return userBean;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}

}
