/*
 * Shows one day's recorded positions on an AMap map and lets the user step through them one at a
 * time. onCreate sets up the map and the buttons, then requests the points for the date passed in
 * the intent. On success, setUpMap draws a red polyline through the points in list order and adds
 * one numbered marker per point, where marker index i stands for point i+1. The previous/next
 * buttons, marker taps and the row picked on the Trail list screen all share list, markerlst and
 * selectedPostion. Each of them highlights one marker with the childen drawable and redraws every
 * other marker with its number.
 */
package ui.guardianship;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.evderen.R;

import java.util.ArrayList;
import java.util.List;

import model.req.GetGpsReqParam;
import model.resp.GetGpsRespParam;
import model.resp.GetGpsRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;

import util.FunctionUtil;
import util.GPSToGCJ;

/**
 * 轨迹详情
 */

public class TrailDetailActivity extends TitleActivity implements
        GeocodeSearch.OnGeocodeSearchListener, AMap.OnMarkerClickListener {
    private TextView textViewTrail, tvnumber, tvpre, tvnext;
    private GeocodeSearch geocoderSearch;
    private MapView mMapView;
    private AMap mAMap;
    private UiSettings mUiSettings;
    private Marker mGPSMarker;
    /**
     * Markers returned by the map, in the same order as list, so index i holds point i+1. It is
     * null until setUpMap runs, so the handlers that index it rely on data having been loaded
     * first.
     */
    List<Marker> markerlst;
    /**
     * These three fields are scratch objects, reused by changeIcon and setUpMap while they build
     * numbered icons; their values only matter during those calls.
     */
    View view;
    MarkerOptions markerOption;
    BitmapDescriptor markerIcon;
    ArrayList<MarkerOptions> markerOptionlst;
    private String tag = "TrailDetailActivity";
    /**
     * Zero-based index of the highlighted marker. Tapping a marker or a pick from the list screen
     * updates it and previous/next step it.
     */
    private int selectedPostion;
    /**
     * Holds the last converted position from setUpMap and is overwritten for each siteType 1
     * point.
     */
    private Double childLatitude, childLongitude;
    double[] Latitude = {32.038068, 32.038368, 32.038568, 32.038768, 32.038968};
    double[] Longitude = {118.461654, 118.461854, 118.462054, 118.462254, 118.462454};
    private List<GetGpsRespParamData> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.traildetail);
        setContentView(R.layout.activity_traildetail_layout);
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        mMapView = (MapView) findViewById(R.id.map);
        // The MapView is handed the saved state here, and the lifecycle overrides further down
        // forward the remaining callbacks to it.
        mMapView.onCreate(savedInstanceState);
        initView();
        initListener();
        showLoadingDialog();
        iniData();
    }

    /**
     * Runs once from onCreate after initView has fetched the map. The loading dialog shown just
     * before this call is closed in both callbacks.
     */
    private void iniData() {
        String date = getIntent().getStringExtra("date");
        // The date extra is reformatted by FunctionUtil.getChangeData before it is sent; the two
        // numeric arguments are passed as fixed values.
        GetGpsReqParam gpsReq = new GetGpsReqParam(FunctionUtil.getChangeData(date), 100, 1);
        FastReqGenerator<GetGpsRespParam> mgr = new FastReqGenerator<>();
        executeRequest(mgr.genGetRequest(gpsReq, GetGpsRespParam.class,
                new FastReqListener<GetGpsRespParam>() {
                    @Override
                    public void onSuccess(GetGpsRespParam response) {
                        dismissLoadingDialog();
                        // Points are appended to the field list, and every later lookup by marker
                        // index depends on it. An empty response only shows the no-data toast and
                        // leaves markerlst unset.
                        list.addAll(response.data);
                        if (list != null && !list.isEmpty()) {
                            setUpMap(list);
                        } else {
                            Toast.makeText(mContext, "当日没有轨迹数据", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 按钮的点击事件
     */
    @Override
    public void onClick(View view) {
        // Routes the three views registered in initListener: tvpre steps back, textViewTrail opens
        // the list screen and tvnext steps forward.
        switch (view.getId()) {
            case R.id.tvpre:
                preMessage();
                break;
            case R.id.textViewTrail:
                startActivityforresult();
                break;
            case R.id.tvnext:
                nextMessage();
                break;
            default:
                break;
        }
    }

    /**
     * 下一个
     */
    private void nextMessage() {
        // Stops at the last index, size - 1. Example with 5 points and selectedPostion 2: marker 3
        // gets the highlight icon and the info window, the label shows 4 (selectedPostion + 2, the
        // 1-based number of the new point), every other marker is redrawn with its number, and
        // selectedPostion then becomes 3.
        if (selectedPostion >= list.size() - 1) {
            Toast.makeText(this, "当前是最后一条数据", Toast.LENGTH_SHORT).show();
        } else {
            markerlst.get(selectedPostion + 1).setIcon(BitmapDescriptorFactory
                    .fromBitmap(BitmapFactory.decodeResource(
                            getResources(), R.drawable.childen)));
            int num = selectedPostion + 2;
            tvnumber.setText("当前是第" + num + "条数据");
            markerlst.get(selectedPostion + 1).showInfoWindow();
            for (int i = 0; i < markerlst.size(); i++) {
                if (i != selectedPostion + 1) {
                    changeIcon(i);
                }
            }
            // Incremented only after the loop, because the loop uses the old value to skip the
            // newly highlighted marker.
            selectedPostion++;
        }

    }

    /**
     * 上一个
     */
    private void preMessage() {
        // Example with selectedPostion 3: marker 2 is highlighted, and the label shows 3, because
        // the old index equals the new 1-based number. The other markers get their numbers back,
        // and selectedPostion becomes 2.
        if (selectedPostion == 0) {
            Toast.makeText(this, "当前是第一条数据", Toast.LENGTH_SHORT).show();
        } else {
            markerlst.get(selectedPostion - 1).setIcon(BitmapDescriptorFactory
                    .fromBitmap(BitmapFactory.decodeResource(
                            getResources(), R.drawable.childen)));
            markerlst.get(selectedPostion - 1).showInfoWindow();
            int num = selectedPostion;
            tvnumber.setText("当前是第" + num + "条数据");
            for (int i = 0; i < markerlst.size(); i++) {
                if (i != selectedPostion - 1) {
                    changeIcon(i);
                }
            }
            selectedPostion--;
        }
    }

    /**
     * 打开列表界面并传值
     */
    private void startActivityforresult() {
        Intent intent = new Intent();
        // Opens the Trail list screen with the reformatted date; the chosen row comes back through
        // onActivityResult with request code 0.
        intent.setClass(this, Trail.class);
        Bundle bundle = new Bundle();
        String date = getIntent().getStringExtra("date");
        date = FunctionUtil.getChangeData(date);
        bundle.putString("date", date);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    /**
     * 回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK is handled, and requestCode is not checked. The returned position is
        // 1-based, so position 4 highlights markerlst index 3, shows 4 in the label and sets
        // selectedPostion to 3.
        switch (resultCode) {
            case RESULT_OK:
                int position = data.getExtras().getInt("position");
                markerlst.get(position - 1).setIcon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(
                                getResources(), R.drawable.childen)));
                markerlst.get(position - 1).showInfoWindow();

                for (int i = 0; i < markerlst.size(); i++) {
                    if (i != position - 1) {
                        changeIcon(i);
                    }
                }
                int num=position;
                tvnumber.setText("当前是第" + num + "条数据");
                selectedPostion = position - 1;
                break;

            default:
                break;
        }

    }

    /**
     * 改变图标
     *
     * @param i 标记的下标
     */
    private void changeIcon(int i) {
        // Builds a fresh numbered icon for marker i by inflating the item layout and rendering it
        // to a bitmap with fromView. The label is i + 1, so marker 0 shows 1.
        view = LayoutInflater.from(mContext).inflate(R.layout.trail_detail_icon_layout, null);
        number = (TextView) view.findViewById(R.id.number_text);
        number.setText("" + (i + 1));
        markerIcon = BitmapDescriptorFactory.fromView(view);
        markerlst.get(i).setIcon(markerIcon);
    }

    /**
     * 初始化
     */
    private void initView() {
        tvnumber = (TextView) findViewById(R.id.tvnumber);
        textViewTrail = (TextView) findViewById(R.id.textViewTrail);
        tvpre = (TextView) findViewById(R.id.tvpre);
        tvnext = (TextView) findViewById(R.id.tvnext);
        // The map and its marker-click listener are set up only once, even if initView were called
        // again.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            // 设置地图的监听
            mAMap.setOnMarkerClickListener(this);
            mUiSettings = mAMap.getUiSettings();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Each marker carries its Integer index from setUpMap, so equals(i) finds the tapped one.
        // That marker gets the highlight icon and sets the label and selectedPostion; every other
        // marker is redrawn with its number.
        for (int i = 0; i < markerlst.size(); i++) {
            if (marker.getObject().equals(i)) {
                markerlst.get(i).setIcon((BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(
                                getResources(), R.drawable.childen))));
                int num = i + 1;
                tvnumber.setText("当前是第" + num + "条数据");
                selectedPostion = i;
            } else {
                changeIcon(i);
            }
        }
        // mGPSMarker is whichever marker the last loop in setUpMap assigned. Returning false
        // leaves the click to the map's default handling.
        mGPSMarker.showInfoWindow();
        return false;
    }

    private void initListener() {
        textViewTrail.setOnClickListener(this);
        tvpre.setOnClickListener(this);
        tvnext.setOnClickListener(this);
    }

    private void setUpMap(List<GetGpsRespParamData> list) {
        PolylineOptions options;
        // Zooms to level 16 before drawing; the later addMarkers call may still move the camera to
        // fit the markers.
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        options = new PolylineOptions();
        //画轨迹
        for (int i = 0; i < list.size(); i++) {
            // siteType 1 coordinates go through GPSToGCJ.transform, which takes longitude then
            // latitude; the code reads index 1 of the result as latitude and index 0 as longitude.
            // Points of other types are used as stored.
            if (list.get(i).getSiteType() == 1) {
                String latitude = list.get(i).getLatitude();
                String longitude = list.get(i).getLongitude();
                double[] transGPS = GPSToGCJ.transform(Double.parseDouble(longitude), Double.parseDouble(latitude));
                childLatitude = transGPS[1];
                childLongitude = transGPS[0];
                LatLng latLng = new LatLng(childLatitude, childLongitude);
                options.add(latLng);
            } else {
                LatLng latLng = new LatLng(Double.parseDouble(list.get(i).getLatitude()), Double.parseDouble(list.get(i).getLongitude()));
                options.add(latLng);
            }

        }

        // 折线渲染颜色
        options.width(3).setDottedLine(false).geodesic(true).color(Color.RED);
        mAMap.addPolyline(options);


        //为轨迹打标
        markerOptionlst = new ArrayList<MarkerOptions>();
        // Marker i gets a numbered icon labelled i+1, except the first, which starts with the
        // highlight drawable to match selectedPostion's initial 0. The title is the formatted
        // time, and the snippet is the point's description.
        for (int i = 0; i < list.size(); i++) {
            view = LayoutInflater.from(mContext).inflate(R.layout.trail_detail_icon_layout, null);
            number = (TextView) view.findViewById(R.id.number_text);
            number.setText("" + (i + 1));
            markerIcon = BitmapDescriptorFactory.fromView(view);
            markerOption = new MarkerOptions();
            if (list.get(i).getSiteType() == 1) {
                String latitude = list.get(i).getLatitude();
                String longitude = list.get(i).getLongitude();
                double[] transGPS = GPSToGCJ.transform(Double.parseDouble(longitude), Double.parseDouble(latitude));
                childLatitude = transGPS[1];
                childLongitude = transGPS[0];
                markerOption.position(new LatLng(childLatitude, childLongitude));
            } else {
                markerOption.position(new LatLng(Double.parseDouble(list.get(i).getLatitude()),
                        Double.parseDouble(list.get(i).getLongitude())));
            }
            if (i == 0) {
                markerOption
                        .icon(BitmapDescriptorFactory
                                .fromBitmap(BitmapFactory.decodeResource(
                                        getResources(), R.drawable.childen)))
                        .anchor(0.5f, 0.5f);
            } else {
                markerOption.icon(markerIcon).anchor(0.5f, 0.5f);
            }
            String address = list.get(i).getDesc();
            markerOption.title(FunctionUtil.times(list.get(i).getTime()))
                    .snippet(address);
            // Markers are draggable and flat, and their icons are anchored at the centre, so the
            // icon's middle sits on the point.
            markerOption.draggable(true);
            markerOption.setFlat(true);
            markerOptionlst.add(markerOption);

        }

        // The code relies on the returned markers following markerOptionlst's order, which keeps
        // markerlst aligned with list. The true argument asks the map to move the camera so that
        // all markers are in view.
        markerlst = mAMap.addMarkers(markerOptionlst, true);

        for (int i = 0; i < list.size(); i++) {
            mGPSMarker = markerlst.get(i);
            // Storing the index as the marker's object is what onMarkerClick compares against.
            mGPSMarker.setObject(i);
            //初始化默认打开第一个窗口
            if (i == 0) {
                mGPSMarker.showInfoWindow();
            }
        }


    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }


    /**
     * Scratch label inside the inflated icon layout, set by changeIcon and setUpMap.
     */
    TextView number;
}
