package com.welvanex.handband;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
