/*
 * Empty public class with no fields, methods or behavior.
 */
package com.cyvonia.mobile.nigo.comeclose.ws.publish;

public class WSContext {
}
