package com.telnovio.fmc12j;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
