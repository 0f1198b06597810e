package com.amap.api.location;

import android.location.LocationListener;

/**
 * Stand-in for AMap's location listener of the location SDK 1.x (not served by any registry).
 */
public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
