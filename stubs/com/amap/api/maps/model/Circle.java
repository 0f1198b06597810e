package com.amap.api.maps.model;

/**
 * Stand-in for AMap's circle (maps SDK 2.x, not served by any registry): centre and radius in
 * metres.
 */
public class Circle {

    private final OverlayHost host;
    private final LatLng center;
    private final double radius;

    public Circle(OverlayHost host, CircleOptions options) {
        this.host = host;
        center = options.center;
        radius = options.radius;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public void remove() {
        host.remove(this);
    }
}
