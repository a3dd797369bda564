package com.telvetix.fiscaleweb;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
