package com.zallavel.jetsetslots;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
