package com.amap.api.maps;

/**
 * Stand-in for AMap's on-map controls (maps SDK 2.x, not served by any registry). The stand-in
 * draws no controls, so the settings change nothing.
 */
public class UiSettings {

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setScaleControlsEnabled(boolean enabled) {
    }

    public void setLogoPosition(int position) {
    }

    public void setCompassEnabled(boolean enabled) {
    }
}
