package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Stand-in for AMap's marker icon (maps SDK 2.x, not served by any registry): it keeps the bitmap
 * or the view it was made from (neither for a default marker); nothing is drawn.
 */
public class BitmapDescriptor {

    private final Bitmap bitmap;
    private final View view;

    BitmapDescriptor(Bitmap bitmap, View view) {
        this.bitmap = bitmap;
        this.view = view;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Stand-in only: the view given to {@link BitmapDescriptorFactory#fromView}. */
    public View getView() {
        return view;
    }
}
