package com.amap.api.services.core;

/**
 * Stand-in for AMap's search point (services SDK, not served by any registry). The app builds one
 * only in a helper nothing calls, so nothing reads it back.
 */
public class LatLonPoint {

    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
