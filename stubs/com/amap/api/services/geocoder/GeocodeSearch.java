package com.amap.api.services.geocoder;

import android.content.Context;

/**
 * Stand-in for AMap's geocoding service (services SDK, not served by any registry; an online
 * service). The app only creates it and sets its listener, never sends a query, so no answer ever
 * reaches the listener.
 */
public class GeocodeSearch {

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
