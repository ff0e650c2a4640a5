/*
 * Holds one OneLoginBean in a public field that is also reachable through the getter and setter.
 */
package com.cyvonia.mobile.nigo.comeclose.bean;

public class ResultBean {
	
	public OneLoginBean result;

	public OneLoginBean getResult() {
		return result;
	}

	public void setResult(OneLoginBean result) {
		this.result = result;
	}
	
}
