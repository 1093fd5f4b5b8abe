package com.galridor.geocompass;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
