package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for AMap's map view (maps SDK 2.x, not served by any registry): a plain, map-coloured
 * view inflated from layouts that holds the {@link AMap} and shows its info window. A click on it
 * is a tap at the centre of the map, a long click a long press there (see {@link AMap}); pause and
 * resume stop and restart the "my location" source.
 */
public class MapView extends FrameLayout {

    private final AMap map = new AMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE8E4D8);
        setOnClickListener(v -> map.tap());
        setOnLongClickListener(v -> {
            map.longPress();
            return true;
        });
    }

    public AMap getMap() {
        return map;
    }

    /** Nothing to restore: the stand-in keeps no state across instances. */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        map.resumeLocation();
    }

    public void onPause() {
        map.pauseLocation();
    }

    /** Nothing to save: the stand-in keeps no state across instances. */
    public void onSaveInstanceState(Bundle outState) {
    }

    /** Nothing to release: the stand-in holds no renderer. */
    public void onDestroy() {
    }
}
