/*
 * Shows one fence on an AMap map, taking its coordinates, title and radius from the launching
 * intent. The camera centres on the point at zoom 15, and a marker whose icon is a rendered label
 * of the title and radius marks the point. A translucent circle shows the radius. The activity
 * also requests network location updates, which its empty listener methods ignore, and releases
 * them in onDestroy. onCreate, onResume, onPause and onDestroy are forwarded to the MapView, as
 * AMap's map view requires.
 */
package ui.guardianship;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.evderen.R;

import ui.TitleActivity;

public class ElectronicFenceDetail extends TitleActivity implements AMapLocationListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener {

    private AMap mAMap;
    private LocationManagerProxy mLocationManagerProxy;
    private MapView mMapView;
    private UiSettings mUiSettings;// 定义一个UiSettings对象
    private Marker mGPSMarker;
    private double latitude;
    private double longitude;
    private int radius = 500;
    private Circle mCircle;
    private Intent intent;
    private TextView tv_radius;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.fence_detail);
        setContentView(R.layout.fence_detail);
        init(savedInstanceState);
    }

    private void init(Bundle savedInstanceState) {
        mMapView = (MapView) findViewById(R.id.map);
        // Needs the saved state and must run before getMap, since the map view sets up its map
        // here.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        mUiSettings = mAMap.getUiSettings();
        mAMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
        mAMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
        mAMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
        mUiSettings.setZoomControlsEnabled(false);// 不显示默认的放大缩小控件
        mUiSettings.setScaleControlsEnabled(false);// 不显示比例尺
        mUiSettings.setLogoPosition(0);// 设置logo位置
        mUiSettings.setMyLocationButtonEnabled(false);
        mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        // Asks for updates every 2000 ms or 15 m from the network provider; the location callbacks
        // below do nothing with them.
        mLocationManagerProxy.requestLocationData(LocationProviderProxy.AMapNetwork, 2000, 15, this);
        intent = getIntent();
        // A missing extra defaults to 1 for each coordinate.
        latitude = intent.getDoubleExtra("latitude", 1);
        longitude = intent.getDoubleExtra("longitude", 1);
        initMap(latitude, longitude);
    }

    private void initMap(double lat, double lng) {
        // This local String shadows the int field radius, so the circle uses the extra. A missing
        // or non-integer extra makes Integer.parseInt below throw.
        String radius = intent.getStringExtra("radius");
        String title = intent.getStringExtra("title");
        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lng)));
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        MarkerOptions markerOption = new MarkerOptions();

        View view = getLayoutInflater().inflate(R.layout.fence_view, null);
        tv_radius = (TextView) view.findViewById(R.id.tv_radius);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("名称：" + title);
        tv_radius.setText("半径：" + radius);

        // fromView renders the inflated label into a bitmap, so the title and radius text become
        // the marker's icon rather than live views.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);

        markerOption.position(new LatLng(lat, lng)).icon(bitmapDescriptor).perspective(true);
        markerOption.draggable(true);// 设置marker可拖动
        markerOption.setFlat(true);// 设置marker平贴地图效果
        mAMap.addMarker(markerOption);
        mGPSMarker = mAMap.addMarker(markerOption);
        // Showing the info window makes the map call getInfoWindow below for this marker.
        mGPSMarker.showInfoWindow();
        LatLng center = new LatLng(lat, lng);
        // Alpha 50 of 255 for both stroke and fill, with zero stroke width, gives a faint filled
        // disc of the given radius in metres around the centre.
        mCircle = mAMap.addCircle(new CircleOptions().center(center).radius(Integer.parseInt(radius)).strokeColor(Color.argb(50, 71, 63, 233)).fillColor(Color.argb(50, 71, 63, 233)).strokeWidth(0));
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public View getInfoWindow(Marker marker) {
        Log.e("marker", marker.getObject() + "getInfoWindow: " + marker.getId());
        // render leaves the view untouched, so the window is the marker layout as inflated;
        // because this returns a non-null view, getInfoContents is not used.
        View view = getLayoutInflater().inflate(R.layout.marker, null);
        render(marker, view);
        return view;

    }

    public void render(Marker marker, View view) {
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // Returning false lets the map run its default handling for the click.
        return false;
    }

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
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Updates are removed before the proxy is destroyed, which ends the callbacks to this
        // activity.
        mLocationManagerProxy.removeUpdates(this);
        mLocationManagerProxy.destroy();
    }
}
