package com.bravaro.pctechandroid.activity;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
