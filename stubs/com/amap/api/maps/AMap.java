package com.amap.api.maps;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.OverlayHost;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's map object (maps SDK 2.x, not served by any registry; a map renderer). It
 * keeps the markers, circles and lines it is given, the camera and the listeners, and draws
 * nothing but the info window: that view comes from the InfoWindowAdapter (or shows title and
 * snippet) and is placed inside the {@link MapView}, one at a time, so the screen's own view
 * lookups find it; a click on it is an info window click. A click on the MapView is a tap at the
 * centre of the map (the camera target): on a marker standing there (the last added on top) it is
 * a marker click, else a map click; a long click is a long press there. Enabling "my location"
 * activates the LocationSource, which the MapView deactivates on pause and activates again on
 * resume.
 */
public class AMap {

    public static final int LOCATION_TYPE_LOCATE = 1;

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final OverlayHost host = new Host();
    private int markerCount;
    // AMap's default camera: Beijing at zoom 10.
    private LatLng target = new LatLng(39.90923, 116.397428);
    private float zoom = 10;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean locationActive;
    private Marker infoWindowMarker;
    private View infoWindowView;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource locationSource) {
        this.locationSource = locationSource;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            activateLocation();
        } else {
            deactivateLocation();
        }
    }

    /** The stand-in draws no location layer, so its type changes nothing. */
    public void setMyLocationType(int type) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /** The stand-in has no tiles to load: the map counts as loaded once its view runs. */
    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        mapView.post(new Runnable() {
            @Override
            public void run() {
                listener.onMapLoaded();
            }
        });
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(host, "Marker" + ++markerCount, options);
        markers.add(marker);
        return marker;
    }

    /** Adds the markers in the order given; moveToCenter centres the camera on their bounds. */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        double south = 90, north = -90, west = 180, east = -180;
        for (MarkerOptions option : options) {
            Marker marker = addMarker(option);
            added.add(marker);
            south = Math.min(south, marker.getPosition().latitude);
            north = Math.max(north, marker.getPosition().latitude);
            west = Math.min(west, marker.getPosition().longitude);
            east = Math.max(east, marker.getPosition().longitude);
        }
        if (moveToCenter && !added.isEmpty()) {
            target = new LatLng((south + north) / 2, (west + east) / 2);
        }
        return added;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(host, options);
        circles.add(circle);
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    /** Removes all markers (with the info window), circles and lines. */
    public void clear() {
        closeInfoWindow();
        markers.clear();
        circles.clear();
        polylines.clear();
    }

    /**
     * Gives every marker on the map, unlike AMap, which gives only those on the visible screen.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    /** Stand-in only (the real map just draws them): the circles on the map. */
    public List<Circle> getCircles() {
        return new ArrayList<>(circles);
    }

    /** Stand-in only (the real map just draws them): the lines on the map. */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    void tap() {
        Marker hit = null;
        for (Marker marker : markers) {
            if (marker.getPosition().equals(target)) {
                hit = marker;
            }
        }
        if (hit != null) {
            // A marker click the listener does not consume shows the marker's info window.
            if (markerClickListener == null || !markerClickListener.onMarkerClick(hit)) {
                hit.showInfoWindow();
            }
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(target);
        }
    }

    void longPress() {
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(target);
        }
    }

    void resumeLocation() {
        if (myLocationEnabled) {
            activateLocation();
        }
    }

    void pauseLocation() {
        deactivateLocation();
    }

    private void activateLocation() {
        if (locationSource != null && !locationActive) {
            locationActive = true;
            // The fixes a source hands to the layer are not shown: no layer is drawn.
            locationSource.activate(location -> {
            });
        }
    }

    private void deactivateLocation() {
        if (locationActive) {
            locationActive = false;
            locationSource.deactivate();
        }
    }

    private void closeInfoWindow() {
        if (infoWindowView != null) {
            mapView.removeView(infoWindowView);
            infoWindowView = null;
            infoWindowMarker = null;
        }
    }

    private class Host implements OverlayHost {

        @Override
        public void remove(Object overlay) {
            if (overlay == infoWindowMarker) {
                closeInfoWindow();
            }
            markers.remove(overlay);
            circles.remove(overlay);
        }

        @Override
        public void showInfoWindow(final Marker marker) {
            closeInfoWindow();
            View view = null;
            if (infoWindowAdapter != null) {
                view = infoWindowAdapter.getInfoWindow(marker);
                if (view == null) {
                    view = infoWindowAdapter.getInfoContents(marker);
                }
            }
            if (view == null) {
                // AMap's default window shows title and snippet, and none without a title.
                if (marker.getTitle() == null) {
                    return;
                }
                TextView text = new TextView(mapView.getContext());
                text.setBackgroundColor(Color.WHITE);
                text.setTextColor(Color.BLACK);
                text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
                view = text;
            }
            if (!view.hasOnClickListeners()) {
                view.setOnClickListener(v -> {
                    if (infoWindowClickListener != null) {
                        infoWindowClickListener.onInfoWindowClick(marker);
                    }
                });
            }
            mapView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            infoWindowMarker = marker;
            infoWindowView = view;
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            if (marker == infoWindowMarker) {
                closeInfoWindow();
            }
        }
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    /** Implemented by the main screen; the stand-in map has nothing to load. */
    public interface OnMapLoadedListener {
        void onMapLoaded();
    }
}
