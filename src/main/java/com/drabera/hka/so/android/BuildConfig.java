package com.drabera.hka.so.android;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
