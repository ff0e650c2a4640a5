/*
 * Holds the push-message permission name as a string constant.
 */
package com.example.camera;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.sfjz_client.permission.JPUSH_MESSAGE";
    }
}
