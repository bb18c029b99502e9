package com.beltenor.huafang.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.beltenor.huafang.android";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "omnienjoy_public";
    public static final int VERSION_CODE = 16;
    public static final String VERSION_NAME = "1.0.0";
    public static final String DeviceModel = "Huafang";
    public static final boolean isSink = true;
    public static final String channel = "public";
}
