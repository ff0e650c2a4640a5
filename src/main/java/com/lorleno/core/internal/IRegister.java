/*
 * Generic registration contract that takes an IRegisterBean subtype, returns a boolean and may
 * throw anything.
 */
package com.lorleno.core.internal;

public interface IRegister<Register extends IRegisterBean> {

	boolean register(Register listener) throws Throwable;
}
