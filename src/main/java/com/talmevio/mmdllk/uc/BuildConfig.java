package com.talmevio.mmdllk.uc;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
