package com.amap.api.maps.model;

/**
 * Stand-in for the link from AMap's markers and circles to the map showing them (maps SDK 2.x,
 * not served by any registry; the real SDK uses internal delegates). {@code AMap} implements it.
 */
public interface OverlayHost {

    void remove(Object overlay);

    void showInfoWindow(Marker marker);

    void hideInfoWindow(Marker marker);
}
