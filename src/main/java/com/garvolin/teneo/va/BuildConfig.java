package com.garvolin.teneo.va;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.garvolin.teneo.va.prod";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.32";
    public static final int VERSION_CODE = 79;
}
