package com.amap.api.maps.model;

import java.util.ArrayList;

/**
 * Stand-in for AMap's marker (maps SDK 2.x, not served by any registry): a point on the map with
 * its icon, title, snippet and a caller's object; its info window is shown by the map.
 */
public class Marker {

    private final OverlayHost host;
    private final String id;
    private final LatLng position;
    private final String snippet;
    private String title;
    private BitmapDescriptor icon;
    private Object object;

    public Marker(OverlayHost host, String id, MarkerOptions options) {
        this.host = host;
        this.id = id;
        position = options.position;
        snippet = options.snippet;
        title = options.title;
        icon = options.icon;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** The icon the marker shows (a one-item list, as in later SDKs that allow animated icons). */
    public ArrayList<BitmapDescriptor> getIcons() {
        ArrayList<BitmapDescriptor> icons = new ArrayList<>();
        icons.add(icon);
        return icons;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        host.hideInfoWindow(this);
    }

    public void remove() {
        host.remove(this);
    }
}
