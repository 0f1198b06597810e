package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Stand-in for AMap's marker icon factory (maps SDK 2.x, not served by any registry): each icon
 * wraps what it is made from.
 */
public class BitmapDescriptorFactory {

    /** A default pin of the given hue; the stand-in draws no pins, so it wraps nothing. */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(null, null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, null);
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(null, view);
    }
}
