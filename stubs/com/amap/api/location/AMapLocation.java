package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

/**
 * Stand-in for AMap's location fix of the location SDK 1.x (not served by any registry): a copy
 * of a fix of Android's LocationManager (position, time, extras such as "desc"), always without
 * error.
 */
public class AMapLocation extends Location {

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocException getAMapException() {
        return new AMapLocException();
    }
}
