package com.jaltebex.fensuitangguo.egame;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
