package com.duowan.yyh5new;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.duowan.yyh5new";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 323;
    public static final String VERSION_NAME = "3.2.3";
    // Fields from build type: release
    public static final String HOST = "https://api.example";
    public static final String SELF_CHANNEL_KEY = "SELF_CHANNEL_KEY_PLACEHOLDER";
}
