/*
 * Fixed build constants for the library: release build with debugging off, an empty flavor, and
 * version 1 named "1.0".
 */
package com.appnext.tracking;

public final class TrackingConfig {
    public static final String PACKAGE_NAME = "com.appnext.tracking";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
