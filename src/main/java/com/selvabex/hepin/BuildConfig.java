package com.selvabex.hepin;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
