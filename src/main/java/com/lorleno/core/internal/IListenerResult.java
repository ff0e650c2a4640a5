/*
 * Marker type, with no members, that bounds the results IListener callbacks receive.
 */
package com.lorleno.core.internal;

public interface IListenerResult {
}
