/*
 * Holds the name string of a custom location permission as a constant.
 */
package com.garrotec.student.u10697;

public final class Manifest {
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}
