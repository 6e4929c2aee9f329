package com.elrotec.hardmode.mi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
