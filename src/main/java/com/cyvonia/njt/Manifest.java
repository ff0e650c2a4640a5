/*
 * Holds two permission name strings as compile-time constants, so code can refer to them without
 * repeating the literals.
 */
package com.cyvonia.njt;

public final class Manifest { 
   public static final class permission {
    public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    public static final String JPUSH_MESSAGE="com.cyvonia.njt.permission.JPUSH_MESSAGE";
} 
}
