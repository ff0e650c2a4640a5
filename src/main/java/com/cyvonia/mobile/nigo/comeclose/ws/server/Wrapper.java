/*
 * Bean with a no-arg constructor and a getter and setter around one Object value of any type.
 */
package com.cyvonia.mobile.nigo.comeclose.ws.server;

/**
 * 包装数组类型的返回值
 */
public class Wrapper {

	private Object ret;

	public Wrapper() {
	}

	public Wrapper(Object ret) {
		this.ret = ret;
	}

	public Object getRet() {
		return ret;
	}

	public void setRet(Object ret) {
		this.ret = ret;
	}
}
