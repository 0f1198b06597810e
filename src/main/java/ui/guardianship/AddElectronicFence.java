/*
 * Lets the user define a circular fence around the point passed in the intent's "latitude" and
 * "longitude" extras, and saves it to the server. The map is centred on that point with a marker,
 * and each edit of the radius field redraws a translucent circle of that many metres through
 * afterTextChanged. Tapping the name opens AddFenceDialog, and its first string becomes the name.
 * Saving checks the name and radius, shows a progress dialog and sends the request built by
 * saveRequest; the listener from saveListener closes the screen on success. The MapView gets each
 * lifecycle callback forwarded by the overrides at the end.
 */
package ui.guardianship;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.android.volley.Request;
import com.evderen.R;

import model.req.AddFenceSettingReqParam;
import model.resp.AddFenceSettingRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;

import view.AddFenceDialog;
import view.OnPersonSaveListener;

/**
 * 添加电子围栏：地图以主界面上点选的位置为中心画出围栏，名称经 AddFenceDialog 输入，半径以整米输入，
 * 保存时 PUT 到 /api/fencesetting。
 */
public class AddElectronicFence extends TitleActivity implements TextWatcher {
    /**
     * Centre of the fence, 0 when the intent has no such extra. These are fields because the
     * circle, the request and the subclass all read them.
     */
    protected double latitude;
    protected double longitude;
    protected TextView tv_fence_name;
    protected EditText et_radius;
    private MapView mMapView;
    private AMap mAMap;
    /**
     * The circle now on the map, or null while the radius field is empty; it is kept so the old
     * one can be removed before a new one is drawn.
     */
    private Circle mCircle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.add_fence);
        setContentView(R.layout.add_electronic_fence);
        setRightTextBtn(R.string.map_save, this);
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);
        tv_fence_name = getView(R.id.tv_fence_name);
        et_radius = getView(R.id.et_radius);
        tv_fence_name.setOnClickListener(this);
        et_radius.addTextChangedListener(this);
        mMapView = getView(R.id.map);
        // The MapView must get onCreate with the saved state before getMap is used.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        LatLng center = new LatLng(latitude, longitude);
        // Two separate camera updates: the first centres on the point, the second sets zoom level
        // 15.
        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(center));
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        mAMap.addMarker(new MarkerOptions().position(center));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fence_name:
                AddFenceDialog dialog = new AddFenceDialog(this, new OnPersonSaveListener() {
                    @Override
                    public void onSave(String[] content) {
                        tv_fence_name.setText(content[0]);
                    }
                });
                dialog.setInfoTitle(R.string.map_fence_name, 0);
                dialog.show();
                break;
            // The view with id text_right_first triggers the save.
            case R.id.text_right_first:
                save();
                break;
            default:
                break;
        }
    }

    private void save() {
        String title = tv_fence_name.getText().toString();
        String radius = et_radius.getText().toString();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(mContext, R.string.map_input_fence_name, Toast.LENGTH_SHORT).show();
            return;
        }
        // The radius must be non-empty and non-zero; "0" and "000" both parse to 0 and are
        // rejected.
        if (TextUtils.isEmpty(radius) || Integer.parseInt(radius) == 0) {
            Toast.makeText(mContext, R.string.map_input_fence_radius, Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog(R.string.free_ask_upload_img);
        // 半径以整米的文字保存（"050" 存为 "50"），主界面和详情按整数读取。
        executeRequest(saveRequest(title, String.valueOf(Integer.parseInt(radius))));
    }

    /**
     * Builds the PUT request for a new fence with status 1. EditElectronicFence overrides this to
     * POST an existing fence, while the checks in save and the listener stay shared.
     */
    protected Request<?> saveRequest(String title, String radius) {
        AddFenceSettingReqParam req = new AddFenceSettingReqParam(title, String.valueOf(latitude),
                String.valueOf(longitude), radius, 1);
        return new FastReqGenerator<AddFenceSettingRespParam>().genPutRequest(req,
                AddFenceSettingRespParam.class, this.<AddFenceSettingRespParam>saveListener());
    }

    /**
     * Generic so the subclass can reuse the same handling with its own response type. On success
     * the dialog closes, a toast shows and the activity finishes; on failure the error text is
     * shown and the screen stays open for another try.
     */
    protected <T> FastReqListener<T> saveListener() {
        return new FastReqListener<T>() {
            @Override
            public void onSuccess(T response) {
                dismissProgressDialog();
                Toast.makeText(mContext, R.string.save_success, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFail(String error) {
                dismissProgressDialog();
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 半径一改就按新值重画围栏
        if (mCircle != null) {
            // The old circle is removed before drawing, or each keystroke would leave another
            // circle; clearing the field leaves none. Example: typing "5" then "0" draws a 5 m
            // circle, then replaces it with a 50 m one.
            mCircle.remove();
            mCircle = null;
        }
        if (s.length() > 0) {
            mCircle = mAMap.addCircle(new CircleOptions().center(new LatLng(latitude, longitude))
                    .radius(Integer.parseInt(s.toString())).strokeColor(Color.argb(50, 71, 63, 233))
                    .fillColor(Color.argb(50, 71, 63, 233)).strokeWidth(0));
        }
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
