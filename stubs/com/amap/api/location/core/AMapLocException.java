package com.amap.api.location.core;

/**
 * Stand-in for AMap's location error of the location SDK 1.x (not served by any registry). The
 * stand-in location proxy only hands on real fixes of Android's LocationManager, so every fix is
 * a success: error code 0.
 */
public class AMapLocException {

    public int getErrorCode() {
        return 0;
    }
}
