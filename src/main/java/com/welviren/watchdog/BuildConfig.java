package com.welviren.watchdog;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
