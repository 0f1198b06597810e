package com.amap.api.maps;

import android.location.Location;

/**
 * Stand-in for AMap's source of the "my location" layer (maps SDK 2.x, not served by any
 * registry): the map calls {@link #activate} when the layer is enabled (and again on resume) and
 * {@link #deactivate} on pause.
 */
public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
