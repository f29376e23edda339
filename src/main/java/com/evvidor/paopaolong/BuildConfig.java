package com.evvidor.paopaolong;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
