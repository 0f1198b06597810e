package com.amap.api.maps.model;

/**
 * Stand-in for AMap's circle options (maps SDK 2.x, not served by any registry): centre and radius
 * are kept for the circle; colours and stroke width only change how a real map draws it.
 */
public class CircleOptions {

    LatLng center;
    double radius;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        return this;
    }

    public CircleOptions fillColor(int color) {
        return this;
    }
}
