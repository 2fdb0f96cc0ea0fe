package com.garrotec.student.u10697;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
