package com.amap.api.location;

/**
 * Stand-in for AMap's provider names of the location SDK 1.x (not served by any registry).
 */
public class LocationProviderProxy {

    /** AMap's network location; the stand-in proxy takes it from Android's network provider. */
    public static final String AMapNetwork = "lbs";
}
