package com.daldatra.wuhanair.activity;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
