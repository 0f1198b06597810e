package com.amap.api.maps.model;

/**
 * Stand-in for AMap's camera position (maps SDK 2.x, not served by any registry): the point at the
 * centre of the map and the zoom level.
 */
public class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
