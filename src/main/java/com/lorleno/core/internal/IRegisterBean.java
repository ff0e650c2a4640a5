/*
 * Marker type, with no members, that bounds what IRegister implementations accept.
 */
package com.lorleno.core.internal;

public interface IRegisterBean {

}
