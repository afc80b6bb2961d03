/*
 * Exposes the app's custom push-message permission name as a string constant for use in code.
 */
package com.galretix.custom;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.galretix.custom.permission.JPUSH_MESSAGE";
    }
}
