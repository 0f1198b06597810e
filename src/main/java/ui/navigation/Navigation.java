/*
 * Shows a map with two markers, the user's position and a target's, both read from the intent's
 * extras and joined by a straight blue line. The camera is centred on the target at zoom 14.
 * Extras that are missing read as 0. The MapView gets each lifecycle callback forwarded to it.
 */
package ui.navigation;

import android.graphics.Color;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.evderen.R;

import ui.TitleActivity;

/**
 * 导航：地图上标出我的位置和目标（孩子或学生）的位置，并画出两点之间的连线。
 */
public class Navigation extends TitleActivity {
    private MapView mMapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.map_navigation);
        setContentView(R.layout.activity_navigation);
        Bundle bundle = getIntent().getExtras();
        LatLng me = new LatLng(bundle.getDouble("myLatitude"), bundle.getDouble("myLongitude"));
        LatLng target = new LatLng(bundle.getDouble("childLatitude"), bundle.getDouble("childLongitude"));
        mMapView = getView(R.id.map);
        mMapView.onCreate(savedInstanceState);
        AMap aMap = mMapView.getMap();
        // The two markers use different default-marker hues so they can be told apart.
        aMap.addMarker(new MarkerOptions().position(me).title(getString(R.string.map_my_position))
                .icon(BitmapDescriptorFactory.defaultMarker(210.0F)));
        aMap.addMarker(new MarkerOptions().position(target).title(getString(R.string.map_target_position))
                .icon(BitmapDescriptorFactory.defaultMarker(0.0F)));
        // A straight 5-pixel segment between the two points, not a route.
        aMap.addPolyline(new PolylineOptions().add(me).add(target).width(5).color(Color.BLUE));
        // Centre first, then zoom, as two separate updates.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(target));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
    }

    /**
     * The MapView needs resume, pause, state saving and destroy passed on to manage its rendering
     * and resources.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
