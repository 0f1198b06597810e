/*
 * Runs the main map screen. It reads the stored login type, locates the device, fetches one
 * child's or several students' positions from the server and draws them as avatar markers with
 * custom info windows, and overlays enabled fences as circles. For type 1, each location fix flows
 * through getChildPosition, getNewLocation and addMarkerLatLng, then through an image-load
 * callback into setMarkerOption, which triggers setElectronicFence and setCircle. For type 2, the
 * student list screen returns ids that flow through getCoordinate into addStudentMark. Shared
 * fields carry state between these asynchronous callbacks: own and child coordinates, gpsData, the
 * parallel student lists and the static polling timer. A bottom tab bar opens dropdowns and other
 * screens.
 */
package com.evderen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.jauker.widget.BadgeView;
import com.jkt.common.widget.CircleImageView;
import com.michael.easydialog.EasyDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import mine.ChildrenMachineList;
import mine.ClassChildList;

import model.req.GetChildGpsReqParam;
import model.req.GetFenceSettingReqParam;
import model.req.GetGpsReqParam;
import model.req.GetGpsTimeSettingReqParam;
import model.req.GetPositionReqParam;
import model.req.SignInReqParam;
import model.resp.GetChildByUserRespParamData;
import model.resp.GetChildGpsRespParam;
import model.resp.GetChildGpsRespParamData;
import model.resp.GetClassChildListRespParamData;
import model.resp.GetFenceSettingRespParam;
import model.resp.GetFenceSettingRespParamData;
import model.resp.GetGpsRespParam;
import model.resp.GetGpsRespParamData;
import model.resp.GetGpsTimeSettingRespParam;
import model.resp.GetPositionRespParam;
import model.resp.SignInRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.guardianship.AddElectronicFence;
import ui.guardianship.CalendarFragment;
import ui.guardianship.ElectronicFence;
import ui.guardianship.ToDoItem;
import ui.guardianship.TrailDetailActivity;
import ui.navigation.Navigation;
import ui.position.TimePosition;
import ui.schoolmotto.SchoolMatto;
import ui.set.Set;

import util.AppManager;
import util.FunctionUtil;
import util.GPSToGCJ;
import util.SharedPreferencesUtil;

import view.MyDialog1;

/**
 * 后期所有的高德地图功能都必须要先获得家长或者是老师的位置信息，才能执行想要的效果。
 * 所以不能存在另一个Activity中
 */
public class MainActivity extends TitleActivity implements OnClickListener, AMapLocationListener, LocationSource,
        AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter,
        AMap.OnMapLoadedListener, AMap.OnMapClickListener, AMap.OnMapLongClickListener {
    /**
     * Mirrors the constant from ChildrenMachineList so that onActivityResult can match the result
     * code that screen sends back after an avatar edit.
     */
    public static final int GET_PICURL_SUCCESS_EDIT = ChildrenMachineList.GET_PICURL_SUCCESS_EDIT;
    /**
     * The five bottom tabs. changeLayoutBg recolors the icon and label of each from a single
     * selected id, so any new tab must be added there as well.
     */
    private LinearLayout index_layout1, interactive_layout, school_layout, guardianship_layout, set_layout;
    private TextView index_textview, interactive_textview, school_textview, guardianship_textview, set_textview;
    private ImageView index_imageview, interactive_imageview, school_imageview, guardianship_imageview, set_imageview;
    /**
     * Labels for the position dropdown, filled in initView. Their order fixes the switch positions
     * in showPosition: 0 is immediate, 1 is timed.
     */
    private ArrayList<String> list_position = new ArrayList<>();
    private ArrayList<String> list_call = new ArrayList<>();
    /**
     * Three labels whose order fixes the switch cases in showGuardianship: 0 opens the trail
     * calendar, 1 opens the fence list, 2 enters add-fence mode.
     */
    private ArrayList<String> list_guardianship = new ArrayList<>();
    private List<GetChildByUserRespParamData> list_children = new ArrayList<>();
    private List<GetClassChildListRespParamData> list_classChild = new ArrayList<>();
    /**
     * Full avatar URL, built by concatenating the stored download-path prefix and the relative
     * picture path. It is shown in the title-bar image and reused by addMarkerLatLng for the child
     * marker.
     */
    private String image_url_child;
    private MapView mMapView;//定义一个地图view
    private AMap mAMap;//定义一个地图
    private LocationManagerProxy mLocationManagerProxy;
    /**
     * Set by activate and cleared by deactivate. onLocationChanged ignores every fix while it is
     * null, so no location handling happens between onPause and the next activate.
     */
    private OnLocationChangedListener mListener;
    private GeocodeSearch geocoderSearch;
    private UiSettings mUiSettings;
    /**
     * Latest fix record for the child. getInfoWindow reads its site type, voltage, return flag,
     * description and time to fill the child marker's window.
     */
    private GetGpsRespParamData gpsData;
    /**
     * Own coordinates from the last successful fix. Both stay 0 until then and serve as the
     * fallback camera center whenever no child or student position is available.
     */
    double myLatitude;
    double myLongitude;
    /**
     * Child position shown on the map, already converted through GPSToGCJ when the record's site
     * type is 1. setCircle treats a value of 0 as "no child fix yet" and centers on the device
     * instead.
     */
    private double childLatitude, childLongitude;
    private PopupWindow popupWindow;
    private Circle mCircle;
    /**
     * Fence records from the last setElectronicFence reply. The second list keeps only those with
     * status 1, and setCircle draws only that list.
     */
    List<GetFenceSettingRespParamData> list_getfence = new ArrayList<>();
    List<GetFenceSettingRespParamData> list_getfence_status = new ArrayList<>();
    private Marker mFenceMarker;//围栏标志物
    private Marker currentMarker;
    private MarkerOptions markerOption;
    /**
     * markerOptionlst and markerlst must stay the same length. setCircle indexes markerlst with
     * markerOptionlst's size, and setElectronicFence clears both together.
     */
    private ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();
    private List<Circle> circlelist = new ArrayList<>();
    private List<Marker> markerlst = new ArrayList<>();
    /**
     * Add-fence mode. It is set only after the user picks the add-fence option and time settings
     * exist. While true, each map tap or long press opens AddElectronicFence; onPause resets it.
     */
    private boolean isclock = false;
    private ArrayList<GetChildGpsRespParamData> list_childgps = new ArrayList<>();
    /**
     * Overwritten in onCreate from preferences, whose default is 1. This initial 2 only matters if
     * something reads type before that assignment.
     */
    private int type = 2;//设置默认值，防止出现异常；
    private List<GetGpsRespParamData> listData = new ArrayList<>();
    private SimpleDateFormat sfDate;
    /**
     * The five student lists below are parallel and share one index. getCoordinate fills them in
     * response order, and addStudentMark and setStudentMarkerOption read them by the same
     * position.
     */
    private List<String> list_student_address = new ArrayList<>();
    private ArrayList<String> student_gps_latitude = new ArrayList<>();
    private ArrayList<String> student_gps_longitude = new ArrayList<>();
    private ArrayList<String> student_picUrl = new ArrayList<>();
    private ArrayList<String> student_name = new ArrayList<>();
    private ArrayList<String> phoneList = new ArrayList<>();
    private ArrayList<String> passwordList = new ArrayList<>();
    private TextView tv_count;//小标签
    private BadgeView badgeView;//用于显示未读消息数
    private View line_view;
    /**
     * Points granted by the last sign-in. It is set before initpopuwindow runs so that the popup
     * text can include it.
     */
    private int point = 0;
    private int count = 0;
    private ConutReceiver myReceiver;
    public static Handler handler;
    /**
     * Ids of the students the teacher selected. An empty list means nothing is selected, which
     * makes showPosition and onLocationChanged prompt for a choice; the list is also sent back to
     * ClassChildList as the preselection.
     */
    private ArrayList<String> list_uuid = new ArrayList<>();
    /**
     * These start as false and true, the only combination that lets the first getNewLocation call
     * start a polling timer.
     */
    private Boolean pollFinished = false;// 定时器时间是否已经到
    private Boolean ISFIRST = true;
    /**
     * Result code matched in onActivityResult. When it arrives with a picUrl extra, the screen
     * switches to single-child mode and refetches the child's position.
     */
    public static final int GET_PICURL_SUCCESS = 120;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title bar is configured first and the layout is set later. initView and setUpMap
        // need the layout, and setCount needs the badge that initView creates, so the last five
        // calls must keep their order.
        super.onCreate(savedInstanceState);
        setTitle(R.string.positioning);
        // One receiver listens for all push-message actions below. Each broadcast only triggers
        // setCount to re-read the stored counters, and onDestroy unregisters it.
        myReceiver = new ConutReceiver();
        IntentFilter intentFilter = new IntentFilter();
        //学校公告
        intentFilter.addAction("SchoolAnnouncement");
        //老师公告
        intentFilter.addAction("TeacherAnnouncement");
        //家庭作业
        intentFilter.addAction("GetClassHomeWork");
        //家长收到打卡记录
        intentFilter.addAction("ClockRecord");
        //老师收到打卡记录
        intentFilter.addAction("TeacherClockRecord");
        //学校收到打卡记录
        intentFilter.addAction("SchoolClockRecord");
        //老师收到家长留言
        intentFilter.addAction("ParentMessageBack_teacher");
        //学校收到家长留言
        intentFilter.addAction("ParentMessageBack_school");
        //家长收到成绩分析
        intentFilter.addAction("ParentPerformanceAnalysisActivity");
        //老师收到成绩分析
        intentFilter.addAction("TeacherPerformanceAnalysis");
        //学校收到成绩分析
        intentFilter.addAction("SchoolPerformanceAnalysisActivity");
        registerReceiver(myReceiver, intentFilter);

        //请求图片的路径
        String image_url = (String) SharedPreferencesUtil.getParam(mContext, "imageDownloadPath", "");
        // Missing preferences default to empty strings, so the URL holds only whatever parts are
        // stored. onActivityResult rebuilds it the same way after an avatar change.
        String url = (String) SharedPreferencesUtil.getParam(mContext, "children_picurl", "");
        image_url_child = image_url + url;
        // A message passed under KEY_MESSAGE is shown once in a dialog on creation.
        String msg = getIntent().getStringExtra(KEY_MESSAGE);
        if (msg != null) {
            MyDialog1 builder = new MyDialog1(mContext, "提示", msg);
            builder.show();
        }
        //判断是学生家长还是老师登录，如果是老师登录进来，隐藏拍照按钮，显示选择学生按钮
        type = (int) SharedPreferencesUtil.getParam(mContext, "type", 1);
        if (type == 1) { //家长登陆进来
            showBackwardView(false);//隐藏导航栏左边的按钮
            person_image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(image_url_child, person_image);
            person_image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 2. The result is dispatched by result code, not request code,
                    // so the avatar-edit and child-chosen codes both come back through here.
                    startActivityForResult(new Intent(MainActivity.this, ChildrenMachineList.class), 2);
                }
            });
        } else if (type == 2) {//老师登陆进来
            mBackwardbButton.setImageResource(R.drawable.user);
            mBackwardbButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选择定位的学生
                    Intent intent = new Intent(MainActivity.this, ClassChildList.class);
                    // Passes the current selection so the list can preselect it. Request code 1
                    // comes back with RESULT_OK and the new id list.
                    intent.putStringArrayListExtra("uuidSelected", list_uuid);
                    startActivityForResult(intent, 1);
                }
            });
            //老师需要签到功能
            setRightTextBtn(R.string.signin, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sign();
                }
            });
        } else {
            mBackwardbButton.setVisibility(View.GONE);
        }
        setContentView(R.layout.activity_main);
        // Dismissed later by a location or request callback. For type 3 this happens only on the
        // first successful fix.
        showLoadingDialog();
        initView();
        setCount();
        setUpMap(savedInstanceState);
        initListener();
    }

    /**
     * 签到功能
     */
    private void sign() {
        // Posts a sign-in request. A non-zero point value means points were granted and shows the
        // popup; a value of 0 is treated as already signed in today.
        showLoadingDialog();
        SignInReqParam req = new SignInReqParam();
        FastReqGenerator<SignInRespParam> mgr = new FastReqGenerator<>();
        executeRequest(mgr.genPostRequest(req, SignInRespParam.class, new FastReqListener<SignInRespParam>() {
            @Override
            public void onSuccess(SignInRespParam response) {
                dismissLoadingDialog();
                if (response.data.getPoint() != 0) {
                    point = response.data.getPoint();
                    initpopuwindow();
                } else {
                    point = 0;
                    Toast.makeText(mContext, "您今天已经签到过了哟！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String error) {
                dismissLoadingDialog();
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * 点击签到后跳出现积分
     */
    private void initpopuwindow() {
        // Shows a full-screen popup with the granted points. A touch anywhere closes it; otherwise
        // a one-shot timer closes it after 3000 ms.
        View popu_view = LayoutInflater.from(this).inflate(R.layout.item_jifen, null);
        TextView tv_jifen = (TextView) popu_view.findViewById(R.id.jifen);
        tv_jifen.setText("签到成功，恭喜您获得" + point + "积分！");
        popupWindow = new PopupWindow(popu_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.setFocusable(true);
        // PaintDrawable(0) is a transparent background. A background must be set for the popup to
        // react to outside touches on older platform versions.
        popupWindow.setBackgroundDrawable(new PaintDrawable(0));
        popu_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                // Returns false so the touch is not consumed by this listener after dismissing.
                return false;
            }
        });
        popupWindow.showAsDropDown(line_view);
        // Stored in a field so onBackPressed can cancel it. The task cancels its own timer after
        // it runs, leaving no thread behind.
        timerwindow = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                // TimerTask runs on the timer's background thread, so the popup is dismissed
                // through runOnUiThread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        if (timerwindow != null) {
                            timerwindow.cancel();
                        }
                    }
                });
            }
        };
        timerwindow.schedule(task, 3000);
    }

    /**
     * 小标签设置
     */
    private void setCount() {
        // Sums four stored unread counters for the badge, each defaulting to 1. With nothing
        // stored, a parent sees 1+1+1+1 = 4. Type 3 leaves the badge unchanged.
        if (type == 1) {   // 家长
            int count = (int) SharedPreferencesUtil.getParam(mContext, "SchoolAnnouncement", 1)
                    + (int) SharedPreferencesUtil.getParam(mContext, "GetClassHomeWork", 1)
                    + (int) SharedPreferencesUtil.getParam(mContext, "ClockRecord", 1)
                    + (int) SharedPreferencesUtil.getParam(mContext, "ParentPerformanceAnalysisActivity", 1);
            //设置红点
            badgeView.setBadgeCount(count);
        } else if (type == 2) {//老师
            int count_two = (int) SharedPreferencesUtil.getParam(mContext, "TeacherAnnouncement", 1)
                    + (int) SharedPreferencesUtil.getParam(mContext, "TeacherClockRecord", 1)
                    + (int) SharedPreferencesUtil.getParam(mContext, "ParentMessageBack_teacher", 1)
                    + (int) SharedPreferencesUtil.getParam(mContext, "TeacherPerformanceAnalysis", 1);
            badgeView.setBadgeCount(count_two);
        }
    }

    /**
     * 设置地图围栏标注物
     */
    private void setElectronicFence() {
        // Fetches fence settings and redraws them. It runs after every child marker is added and
        // on each restart, so the previous circles and markers are removed first to keep repeated
        // calls from stacking duplicates.
        GetFenceSettingReqParam req = new GetFenceSettingReqParam();
        FastReqGenerator<GetFenceSettingRespParam> mgr = new FastReqGenerator<>();
        executeRequest(mgr.genGetRequest(req, GetFenceSettingRespParam.class, new FastReqListener<GetFenceSettingRespParam>() {
            @Override
            public void onSuccess(GetFenceSettingRespParam response) {
                dismissLoadingDialog();
                Logger.d("onSuccess--->" + response.data);
                list_getfence.clear();
                list_getfence_status.clear();
                // Each stored Circle is removed from the map before the list is cleared. Clearing
                // only the list would leave the old circles drawn.
                if (circlelist != null && circlelist.size() != 0) {
                    for (int c = 0; c < circlelist.size(); c++) {
                        circlelist.get(c).remove();
                    }
                    circlelist.clear();
                }
                if (markerlst != null && markerlst.size() != 0) {
                    for (int i = 0; i < markerlst.size(); i++) {
                        markerlst.get(i).remove();
                    }
                    markerOptionlst.clear();
                    markerlst.clear();
                }
                list_getfence.addAll(response.data);
                // setCircle runs only when fences exist, so an empty reply neither adds overlays
                // nor moves the camera.
                if (list_getfence != null && list_getfence.size() != 0) {//防止网络加载慢，看见一个线条一下就没了
                    for (int i = 0; i < list_getfence.size(); i++) {
                        // Only status 1 fences go into the list that setCircle draws.
                        if (list_getfence.get(i).getStatus() == 1) {//1启用，2禁用
                            list_getfence_status.add(list_getfence.get(i));
                        }
                    }
                    setCircle();
                }
            }

            @Override
            public void onFail(String error) {
                Logger.d("onFail--->" + error);
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * 在地图上画出启用的围栏
     */
    private void setCircle() {
        // For each enabled fence, adds a circle and a marker at its center. Latitude, longitude
        // and radius arrive as strings and are parsed here, so any non-numeric value throws before
        // the remaining fences are drawn.
        for (int i = 0; i < list_getfence_status.size(); i++) {
            LatLng center = new LatLng(Double.parseDouble(list_getfence_status.get(i).getLatitude()), Double.parseDouble
                    (list_getfence_status.get(i).getLongitude()));//初始化中心点
            mCircle = mAMap.addCircle(new CircleOptions()
                    .center(center)
                    .radius(Integer.parseInt(list_getfence_status.get(i).getRadius()))
                    .strokeColor(Color.argb(50, 71, 63, 233))
                    .strokeWidth(5));
            circlelist.add(mCircle);

            markerOption = new MarkerOptions();
            markerOption.position(new LatLng(Double.parseDouble(list_getfence_status.get(i).getLatitude())
                    , Double.parseDouble(list_getfence_status.get(i).getLongitude())));
            // Every fence marker shares one built-in icon hue and a centered anchor. The title and
            // snippet prefixes are what getInfoWindow later shows for tag "33".
            markerOption.icon(BitmapDescriptorFactory.defaultMarker(210.0F))
                    .anchor(0.5f, 0.5f);
            markerOption.title("围栏名称：" + list_getfence_status.get(i).getTitle())
                    .snippet("围栏半径：" + list_getfence_status.get(i).getRadius());
            markerOption.draggable(true);
            markerOptionlst.add(markerOption);
        }
        // The returned list replaces markerlst, so the next setElectronicFence call can remove
        // exactly these markers.
        markerlst = mAMap.addMarkers(markerOptionlst, true);
        for (int j = 0; j < markerOptionlst.size(); j++) {
            mFenceMarker = markerlst.get(j);
            // Tag "33" makes getInfoWindow choose the fence layout for these markers.
            mFenceMarker.setObject("33");
        }
        //回到孩子位置的中心点
        if (childLatitude != 0 && childLongitude != 0) {
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(childLatitude, childLongitude)));
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(16.0F));
        } else {//本地位置的中心点
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(myLatitude, myLongitude)));
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(16.0F));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode. RESULT_OK carries the teacher's chosen
        // students, GET_PICURL_SUCCESS_EDIT carries an edited avatar path, and
        // GET_PICURL_SUCCESS (120) means a child was chosen.
        switch (resultCode) {
            case Activity.RESULT_OK://老师跳回，带过来停留选中学生的uuid
                // Replaces the selection with the returned list. The fetch runs only when the list
                // is non-empty, and array_uuid holds the request copy.
                list_uuid = data.getStringArrayListExtra("listUuid");
                if (list_uuid != null && list_uuid.size() != 0) {
                    int size = list_uuid.size();
                    array_uuid = list_uuid.toArray(new String[size]);//便于后台请求的参数
                    getCoordinate();//调用获得当前学生坐标的接口
                }
                break;
            case GET_PICURL_SUCCESS_EDIT://修改好头像返回图片路径
                String imageurl = (String) SharedPreferencesUtil.getParam(mContext, "imageDownloadPath", "");
                String url = data.getStringExtra("pic_Url");
                // Only a non-empty path is saved to preferences, so an empty result leaves the
                // stored avatar path as it was while the displayed URL is still rebuilt from it.
                if (!TextUtils.isEmpty(url)) {
                    SharedPreferencesUtil.setParam(mContext, "children_picurl", url);
                    image_url_child = imageurl + url;
                    ImageLoader.getInstance().displayImage(image_url_child, person_image);
                    // markerView is null until addMarkerLatLng has run at least once.
                    if (markerView != null) {
                        ImageLoader.getInstance().displayImage(image_url_child, markerView);
                    }
                } else {
                    image_url_child = imageurl + url;
                    ImageLoader.getInstance().displayImage(image_url_child, person_image);
                    if (markerView != null) {
                        ImageLoader.getInstance().displayImage(image_url_child, markerView);
                    }
                }
                break;
            case GET_PICURL_SUCCESS:
                // Starts the child position fetch, then swaps the teacher's title-bar button for
                // the avatar view. The avatar handling below mirrors the edit case, but reads the
                // picUrl extra.
                getChildPosition();
                mBackwardbButton.setVisibility(View.GONE);
                person_image.setVisibility(View.VISIBLE);
                String picUrl = data.getStringExtra("picUrl");
                String image_url = (String) SharedPreferencesUtil.getParam(mContext, "imageDownloadPath", "");
                if (!TextUtils.isEmpty(picUrl)) {
                    SharedPreferencesUtil.setParam(mContext, "children_picurl", picUrl);
                    image_url_child = image_url + picUrl;
                    ImageLoader.getInstance().displayImage(image_url_child, person_image);
                    if (markerView != null) {
                        ImageLoader.getInstance().displayImage(image_url_child, markerView);
                    }
                } else {
                    image_url_child = image_url + picUrl;
                    ImageLoader.getInstance().displayImage(image_url_child, person_image);
                    if (markerView != null) {
                        ImageLoader.getInstance().displayImage(image_url_child, markerView);
                    }
                }
                break;
        }
    }

    /**
     * Array form of list_uuid, built in onActivityResult and passed to the student GPS request.
     */
    private String[] array_uuid;

    /**
     * 这是老师获取当前学生位置的接口
     */
    private void getCoordinate() {
        // Posts the selected ids and rebuilds all five parallel student lists from the reply in
        // the same order. An empty reply clears the map and centers on the device at zoom 12;
        // otherwise addStudentMark draws the markers.
        showLoadingDialog();
        GetChildGpsReqParam req = new GetChildGpsReqParam(array_uuid);
        FastReqGenerator<GetChildGpsRespParam> mgr = new FastReqGenerator<>();
        executeRequest(mgr.genPostRequest(req, GetChildGpsRespParam.class, new FastReqListener<GetChildGpsRespParam>() {
            @Override
            public void onSuccess(GetChildGpsRespParam response) {
                dismissLoadingDialog();
                list_childgps.clear();
                list_student_address.clear();
                student_gps_latitude.clear();
                student_gps_longitude.clear();
                student_name.clear();
                list_student_address.clear();
                student_picUrl.clear();
                list_childgps.addAll(response.data);
                for (int i = 0; i < list_childgps.size(); i++) {
                    // Coordinates are stored as strings here and parsed back to doubles in
                    // addStudentMark.
                    student_gps_latitude.add(list_childgps.get(i).getGaodeLatitude().toString());
                    student_gps_longitude.add(list_childgps.get(i).getGaodeLongitude().toString());
                    student_name.add(list_childgps.get(i).getName());
                    list_student_address.add(list_childgps.get(i).getDesc());
                    student_picUrl.add(list_childgps.get(i).getPicUrl());
                }
                if (student_gps_longitude.size() == 0) {
                    FunctionUtil.showToast(mContext, "当前学生没有位置信息，定位失败!");
                    mAMap.clear();
                    mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(myLatitude, myLongitude)));
                    mAMap.moveCamera(CameraUpdateFactory.zoomTo(12.0F));
                } else {
                    addStudentMark();
                }
            }

            @Override
            public void onFail(String error) {
                dismissLoadingDialog();
                FunctionUtil.showToast(mContext, error);
            }
        }));
    }

    /**
     * 获得我的孩子，并且亲求是否有定位权限
     */
    private void getChildPosition() {
        // The reply body is not read. Success only leads to getNewLocation, and the loading dialog
        // is dismissed before that request starts.
        showLoadingDialog();
        GetPositionReqParam gpsReq = new GetPositionReqParam();
        FastReqGenerator<GetPositionRespParam> mgr = new FastReqGenerator<>();
        executeRequest(mgr.genGetRequest(gpsReq, GetPositionRespParam.class, new FastReqListener<GetPositionRespParam>() {
            @Override
            public void onSuccess(GetPositionRespParam response) {
                dismissLoadingDialog();
                getNewLocation();
            }

            @Override
            public void onFail(String error) {
                dismissLoadingDialog();
                // On failure the map is cleared and the camera centers on the device at zoom 16.
                FunctionUtil.showToast(mContext, error);
                mAMap.clear();
                mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(myLatitude, myLongitude)));
                mAMap.moveCamera(CameraUpdateFactory.zoomTo(16.0F));
            }
        }));
    }

    private int num;

    /**
     * 家长请求最新地址接口
     */
    private void getNewLocation() {
        // Requests today's newest fix using an eight-digit year-month-day string. Depending on the
        // record's return flag, it either draws the child at once or also starts polling
        // getLastestLocation.
        num = 0;
        Date now = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String time = simpleDateFormat.format(now);
        GetGpsReqParam gpsReq = new GetGpsReqParam(time, 1, 1);
        FastReqGenerator<GetGpsRespParam> mgr = new FastReqGenerator<>();
        executeRequest(mgr.genGetRequest(gpsReq, GetGpsRespParam.class, new FastReqListener<GetGpsRespParam>() {
            @Override
            public void onSuccess(GetGpsRespParam response) {
                List<GetGpsRespParamData> listGps = response.data;
                if (listGps != null && !listGps.isEmpty()) {
                    // Only the first record is used. Its raw coordinates are replaced by the
                    // converted pair when site type is 1; transform takes longitude first and
                    // returns longitude at index 0 and latitude at index 1.
                    gpsData = listGps.get(0);
                    childLatitude = Double.parseDouble(gpsData.getLatitude());
                    childLongitude = Double.parseDouble(gpsData.getLongitude());
                    if (listGps.get(0).getSiteType() == 1) {
                        String latitude = gpsData.getLatitude();
                        String longitude = gpsData.getLongitude();
                        double[] transGPS = GPSToGCJ.transform(Double.parseDouble(longitude), Double.parseDouble(latitude));
                        childLatitude = transGPS[1];
                        childLongitude = transGPS[0];
                    }
                    // Draws the child marker even when the record is not yet final. The info
                    // window then shows the in-progress battery text built from the return flag.
                    addMarkerLatLng();
                } else {
                    // With no data for today, the map is cleared and centered on the device.
                    dismissLoadingDialog();
                    Toast.makeText(mContext, "当日没有轨迹数据", Toast.LENGTH_SHORT).show();
                    mAMap.clear();
                    mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(myLatitude, myLongitude)));
                    mAMap.moveCamera(CameraUpdateFactory.zoomTo(16.0F));
                }
                if (listGps == null || listGps.size() == 0) {
                } else {
                    // A return flag of 0 starts polling every 5 seconds after a 1-second delay. If
                    // a poll is already running (pollFinished false, ISFIRST false), neither
                    // branch matches and no second timer starts.
                    if (listGps.get(0).getHasReturn() == 0) {//没有返回请求最新的坐标点之前，进入定时器
                        // pollFinished and ISFIRST allow only one polling timer at a time. The first run
                        // starts a timer and clears ISFIRST. Later runs start a new timer only
                        // after the previous poll has finished and set pollFinished back to true.
                        if (pollFinished == true && ISFIRST == false) {
                            // The new Timer replaces the static field, which getLastestLocation,
                            // onBackPressed and onDestroy use to cancel it.
                            timer = new Timer();
                            pollFinished = false;
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    getLastestLocation();
                                }
                            }, 1 * 1000, 5 * 1000);
                        } else if (pollFinished == false && ISFIRST == true) {
                            ISFIRST = false;
                            timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    getLastestLocation();//定时获取最新单条轨迹数据
                                }
                            }, 1 * 1000, 5 * 1000);
                        }
                    }
                }
            }

            @Override
            public void onFail(String error) {
                FunctionUtil.showToast(mContext, error);
            }
        }));
    }

    /**
     * 家长请求最新坐标点接口
     */
    private void getLastestLocation() {
        // Same request as getNewLocation, run from the timer thread every 5 seconds. Replies with
        // no records or with a return flag other than 1 are ignored, so polling continues until a
        // returned fix arrives or the timer is cancelled elsewhere.
        Date now = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String time = simpleDateFormat.format(now);
        GetGpsReqParam gpsReq = new GetGpsReqParam(time, 1, 1);
        FastReqGenerator<GetGpsRespParam> mgr = new FastReqGenerator<>();
        executeRequest(mgr.genGetRequest(gpsReq, GetGpsRespParam.class, new FastReqListener<GetGpsRespParam>() {
            @Override
            public void onSuccess(GetGpsRespParam response) {
                List<GetGpsRespParamData> listGps = response.data;
                if (listGps == null || listGps.size() == 0) {
                } else {
                    if (listGps.get(0).getHasReturn() == 1) {
                        FunctionUtil.showToast(mContext, "定位成功");
                        gpsData = listGps.get(0);
                        childLatitude = Double.parseDouble(gpsData.getLatitude());
                        childLongitude = Double.parseDouble(gpsData.getLongitude());
                        if (listGps.get(0).getSiteType() == 1) {
                            String latitude = gpsData.getLatitude();
                            String longitude = gpsData.getLongitude();
                            double[] transGPS = GPSToGCJ.transform(Double.parseDouble(longitude), Double.parseDouble(latitude));
                            childLatitude = transGPS[1];
                            childLongitude = transGPS[0];
                        }
                        // Marks the poll finished before cancelling, so the next getNewLocation
                        // that sees a return flag of 0 may start a fresh timer.
                        pollFinished = true;
                        ISFIRST = false;
                        timer.cancel();
                        addMarkerLatLng();
                    }
                }
            }

            @Override
            public void onFail(String error) {
                FunctionUtil.showToast(mContext, error);
            }
        }));
    }

    /**
     * Caches the tab views, fills the dropdown labels in the order the click switches expect, and
     * attaches the badge to tv_count. It reads type, so it must run after onCreate has loaded it.
     */
    public void initView() {
        line_view = getView(R.id.line_view);
        index_layout1 = getView(R.id.index_layout1);
        interactive_layout = getView(R.id.interactive_layout);
        school_layout = getView(R.id.school_layout);
        guardianship_layout = getView(R.id.guardianship_layout);
        set_layout = getView(R.id.set_layout);
        index_textview = getView(R.id.index_textview);
        interactive_textview = getView(R.id.interactive_textview);
        school_textview = getView(R.id.school_textview);
        guardianship_textview = getView(R.id.guardianship_textview);
        set_textview = getView(R.id.set_textview);
        index_imageview = getView(R.id.index_imageview);
        interactive_imageview = getView(R.id.interactive_imageview);
        school_imageview = getView(R.id.school_imageview);
        guardianship_imageview = getView(R.id.guardianship_imageview);
        set_imageview = getView(R.id.set_imageview);
        mMapView = (MapView) findViewById(R.id.map);//初始化一个地图
        changeLayoutBg(R.id.index_layout1);
        list_position.add(getResources().getString(R.string.immediate_position));
        list_position.add(getResources().getString(R.string.timing_position));
        list_call.add(getResources().getString(R.string.call));
        list_guardianship.add(getResources().getString(R.string.trail));
        list_guardianship.add(getResources().getString(R.string.electronic_fence));
        list_guardianship.add(getResources().getString(R.string.add_fence));
        //因为老师没有打电话和电子围栏的功能，所以老师的界面隐藏打电话和添加电子围栏的两个按钮
        if (type == 2) {
            interactive_layout.setVisibility(View.GONE);
            guardianship_layout.setVisibility(View.GONE);
        }
        tv_count = getView(R.id.tv_count);
        badgeView = new BadgeView(mContext);
        // The badge is bound to tv_count here, and setCount must not run before this line.
        badgeView.setTargetView(tv_count);//精髓所在
    }

    /**
     * 设置地图参数
     *
     * @param savedInstanceState
     */
    private void setUpMap(Bundle savedInstanceState) {
        // The map view must receive onCreate with the saved state before getMap is used. Its other
        // lifecycle calls are forwarded in onResume, onPause, onSaveInstanceState and onDestroy.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mUiSettings = mAMap.getUiSettings();
        }
        // This activity is the location source, and enabling the location layer below leads the
        // map to call activate. That starts the updates that drive onLocationChanged.
        mAMap.setLocationSource(this);// 设置定位监听
        mAMap.setOnMapClickListener(this);//单击监听
        mAMap.setOnMapLongClickListener(this);//长按监听
        // The built-in location button is enabled here and then disabled again through mUiSettings
        // further down; the later call decides that the button stays hidden.
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        mAMap.setOnMarkerClickListener(this);
        mAMap.setOnInfoWindowClickListener(this);
        mAMap.setOnMapLoadedListener(this);
        mAMap.setInfoWindowAdapter(this);
        mUiSettings.setZoomControlsEnabled(false);// 设置缩放按钮不显示
        mUiSettings.setScaleControlsEnabled(false);//设置比例尺不显示
        mUiSettings.setLogoPosition(0);//设置地图ui控件logo位置
        mUiSettings.setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示
        mUiSettings.setCompassEnabled(true);// 设置指南针显示
    }

    public void initListener() {
        index_layout1.setOnClickListener(this);
        interactive_layout.setOnClickListener(this);
        school_layout.setOnClickListener(this);
        guardianship_layout.setOnClickListener(this);
        set_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tab opens a dropdown or a screen and then highlights itself. For the school tab
        // with type 1, both names must be stored, otherwise only a toast is shown and the
        // highlight does not change.
        switch (v.getId()) {
            case R.id.index_layout1:
                showPosition();
                changeLayoutBg(R.id.index_layout1);
                break;
            case R.id.interactive_layout:
                showInteractive();
                changeLayoutBg(R.id.interactive_layout);
                break;
            case R.id.school_layout:
                if (type == 1) {//家长登录，如果没有加入班级，点击知信则不能进入模块
                    String className = (String) SharedPreferencesUtil.getParam(mContext, "className", "");
                    String schoolName = (String) SharedPreferencesUtil.getParam(mContext, "schoolName", "");
                    if (!TextUtils.isEmpty(className) && !TextUtils.isEmpty(schoolName)) {
                        Intent intent = new Intent(this, SchoolMatto.class);
                        startActivity(intent);
                        changeLayoutBg(R.id.school_layout);
                    } else {
                        FunctionUtil.showToast(mContext, "该学生未加入班级，不能访问知信功能");
                    }
                } else {
                    Intent intent = new Intent(this, SchoolMatto.class);
                    startActivity(intent);
                    changeLayoutBg(R.id.school_layout);
                }
                break;
            case R.id.guardianship_layout:
                showGuardianship();
                changeLayoutBg(R.id.guardianship_layout);
                break;
            case R.id.set_layout:
                startActivity(new Intent(this, Set.class));
                changeLayoutBg(R.id.set_layout);
                break;
            default:
                break;
        }
    }

    /**
     * 监护界面处理
     */
    private void showGuardianship() {
        // Builds the three-option guardianship dropdown anchored to its tab. Each choice first
        // closes the dialog and then runs its case.
        View view = View.inflate(mContext, R.layout.main_down_list_option, null);
        ListView downOptionLv = (ListView) view.findViewById(R.id.downOptionLv);
        downOptionLv.setAdapter(new ArrayAdapter(mContext, R.layout.main_option_item, list_guardianship));
        final EasyDialog easyDialog = showEasyDialog(view, guardianship_layout);
        downOptionLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                easyDialog.dismiss();
                switch (position) {
                    case 0:  //轨迹
                        // Trail: opens a calendar on today. The chosen day is formatted as
                        // yyyy-MM-dd and passed through FunctionUtil.getChangeData for the
                        // request. A non-empty reply opens TrailDetailActivity with the yyyy-MM-dd
                        // date, and the calendar closes after any successful reply.
                        final Date now = new Date();
                        sfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        toDoItem = new ToDoItem("");
                        toDoItem.setCreateDate(now);
                        toDoItem.setTime(now);
                        final CalendarFragment calendarFragment = new CalendarFragment(toDoItem.getTime());
                        calendarFragment.setOnDateSelectListener(new CalendarFragment.OnDateSelectListener() {
                            @Override
                            public void onDateSel(int year, int monthOfYear, int dayOfMonth) {
                                // 选择完年月日后调用
                                toDoItem.setTime(year, monthOfYear, dayOfMonth);
                                date = toDoItem.getTime();
                                String time = FunctionUtil.getChangeData(sfDate.format(date));
                                GetGpsReqParam gpsReq = new GetGpsReqParam(time, 100, 1);
                                FastReqGenerator<GetGpsRespParam> mgr = new FastReqGenerator<>();
                                executeRequest(mgr.genGetRequest(gpsReq, GetGpsRespParam.class, new FastReqListener<GetGpsRespParam>() {
                                    @Override
                                    public void onSuccess(GetGpsRespParam response) {
                                        // listData is refilled on each reply, and only its
                                        // emptiness decides between opening the trail screen and
                                        // showing the toast.
                                        listData.clear();
                                        listData.addAll(response.data);
                                        if (listData != null && !listData.isEmpty()) {
                                            Intent intent = new Intent(MainActivity.this, TrailDetailActivity.class);
                                            intent.putExtra("date", sfDate.format(date));
                                            startActivity(intent);
                                        } else {
                                            dismissLoadingDialog();
                                            Toast.makeText(mContext, "当日没有轨迹数据", Toast.LENGTH_SHORT).show();
                                        }
                                        calendarFragment.dismiss();
                                    }

                                    @Override
                                    public void onFail(String error) {
                                        dismissLoadingDialog();
                                        FunctionUtil.showToast(mContext, error);
                                    }
                                }));

                            }
                        });
                        calendarFragment.show(getSupportFragmentManager(), "calendarPcker");
                        break;
                    case 1:  // 电子围栏
                        // Cases 1 and 2 both check the time settings first. An empty list shows a
                        // dialog that can open TimePosition; otherwise case 1 opens the fence list
                        // and case 2 enters add-fence mode.
                        showLoadingDialog();//查看是否设置过定时定位，否则无法展示电子围栏
                        GetGpsTimeSettingReqParam settingReq = new GetGpsTimeSettingReqParam();
                        FastReqGenerator<GetGpsTimeSettingRespParam> settingMgr = new FastReqGenerator<>();
                        executeRequest(settingMgr.genGetRequest(settingReq, GetGpsTimeSettingRespParam.class, new FastReqListener<GetGpsTimeSettingRespParam>() {
                            @Override
                            public void onSuccess(GetGpsTimeSettingRespParam response) {
                                dismissLoadingDialog();
                                Logger.d("onSuccess--->" + response.data);
                                if (response.data.size() == 0) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                    builder.setTitle("提示");
                                    builder.setMessage("定时定位时间段内才能收到超出围栏通知");
                                    builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            startActivity(new Intent(MainActivity.this, TimePosition.class));
                                        }
                                    });
                                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                } else {
                                    Intent intent = new Intent(MainActivity.this, ElectronicFence.class);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onFail(String error) {
                                dismissLoadingDialog();
                                Logger.d("onFail--->" + error);
                                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();

                            }
                        }));
                        break;
                    case 2:  // 设置电子围栏
                        showLoadingDialog();//查看是否设置过定时定位，否则无法展示电子围栏
                        GetGpsTimeSettingReqParam gpsReq = new GetGpsTimeSettingReqParam();
                        FastReqGenerator<GetGpsTimeSettingRespParam> mgr = new FastReqGenerator<>();
                        executeRequest(mgr.genGetRequest(gpsReq, GetGpsTimeSettingRespParam.class, new FastReqListener<GetGpsTimeSettingRespParam>() {
                            @Override
                            public void onSuccess(GetGpsTimeSettingRespParam response) {
                                dismissLoadingDialog();
                                Logger.d("onSuccess--->" + response.data);
                                if (response.data.size() == 0) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                    builder.setTitle("提示");
                                    builder.setMessage("定时定位时间段内才能收到超出围栏通知");
                                    builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            startActivity(new Intent(MainActivity.this, TimePosition.class));
                                        }
                                    });
                                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                } else {
                                    // Add-fence mode: the open info windows are hidden so that the
                                    // next map tap reaches onMapClick, which then opens
                                    // AddElectronicFence at the tapped point.
                                    isclock = true;
                                    List<Marker> list_marker = mAMap.getMapScreenMarkers();
                                    for (int i = 0; i < list_marker.size(); i++) {
                                        list_marker.get(i).hideInfoWindow();
                                    }
                                    Toast.makeText(mContext, R.string.choose_fence_point,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFail(String error) {
                                dismissLoadingDialog();
                                Logger.d("onFail--->" + error);
                                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();

                            }
                        }));
                        break;
                }
            }
        });
    }

    /**
     * Kept as fields because the calendar and request callbacks set and read them after this
     * method has returned.
     */
    private ToDoItem toDoItem;
    private Date date;

    /**
     * 定位下拉窗口设置
     */
    private void showPosition() {
        // Builds the position dropdown. Immediate location refetches for type 1. For type 2 it
        // either prompts for a selection or redraws from the student lists of the last
        // getCoordinate call without a new request.
        View view = View.inflate(mContext, R.layout.main_down_list_option, null);
        ListView downOptionLv = (ListView) view.findViewById(R.id.downOptionLv);
        downOptionLv.setAdapter(new ArrayAdapter(mContext, R.layout.main_option_item, list_position));
        final EasyDialog easyDialog = showEasyDialog(view, index_layout1);
        downOptionLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                easyDialog.dismiss();
                switch (position) {
                    case 0:  //即时定位
                        if (type == 1) {//家长定位自己的孩子
                            if (mAMap != null) {
                                mAMap.clear();
                                getChildPosition();
                            }
                        } else if (type == 2) {//老师定位自己学生
                            if (list_uuid.size() == 0) {//当老师还没有选择学生的时候
                                AlertDialog ad = new AlertDialog.Builder(mContext)
                                        .setTitle("提示").setMessage("您还没有选择定位的儿童")
                                        .setPositiveButton("去选择", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                startActivityForResult(new Intent(MainActivity.this,
                                                        ClassChildList.class), 1);
                                            }
                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                mAMap.clear();
                                                mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(myLatitude, myLongitude)));
                                                mAMap.moveCamera(CameraUpdateFactory.zoomTo(12.0F));
                                            }
                                        }).create();
                                ad.show();
                            } else {
                                addStudentMark();
                            }
                        }
                        break;
                    case 1:  //定时定位
                        // Timed positioning opens its own screen for every login type.
                        startActivity(new Intent(MainActivity.this, TimePosition.class));
                        break;
                }
            }
        });
    }

    /**
     * 互动界面处理
     */
    private void showInteractive() {
        // Single-option dropdown that opens the dialer with the stored phone number. ACTION_DIAL
        // only fills the number in and does not place the call.
        View view = View.inflate(mContext, R.layout.main_down_option, null);
        final EasyDialog easyDialog = showEasyDialog(view, interactive_layout);
        TextView tv_title = (TextView) view.findViewById(R.id.text1);
        tv_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                easyDialog.dismiss();
                String phone = (String) SharedPreferencesUtil.getParam(mContext, "phone", "12345678911");
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * 展示下拉提示框
     */
    private EasyDialog showEasyDialog(View view, View attachView) {
        // Shared dropdown builder: white content anchored to the given tab, dismissed on an
        // outside touch. The dialog is returned so item listeners can dismiss it.
        EasyDialog easyDialog = new EasyDialog(mContext)
                .setLayout(view)
                .setBackgroundColor(getResources().getColor(R.color.white))
                .setLocationByAttachedView(attachView)
                .setGravity(0)
                .setTouchOutsideDismiss(true)
                .setMatchParent(false)
                .setMarginLeftAndRight(24, 24)
                .setOutsideColor(getResources().getColor(R.color.outside_color_trans))
                .show();
        return easyDialog;
    }

    /**
     * The tab whose id matches gets its highlighted drawable and blue text; every other tab is
     * reset. The school icon keeps one drawable either way, and the set label uses a slightly
     * different blue.
     */
    private void changeLayoutBg(int id) {
        index_imageview.setBackgroundResource(id == R.id.index_layout1 ? R.drawable.btn_menu_positioned : R.drawable.btn_menu_position);
        interactive_imageview.setBackgroundResource(id == R.id.interactive_layout ? R.drawable.btn_menu_interactiveed : R.drawable.btn_menu_interactive);
        school_imageview.setBackgroundResource(R.drawable.btn_school);
        guardianship_imageview.setBackgroundResource(id == R.id.guardianship_layout ? R.drawable.btn_menu_guardianshiped : R.drawable.btn_menu_guardianship);
        set_imageview.setBackgroundResource(id == R.id.set_layout ? R.drawable.btn_menuseted : R.drawable.btn_menu_set);
        index_textview.setTextColor(id == R.id.index_layout1 ? Color.rgb(77, 136, 211) : Color.rgb(0, 0, 0));
        interactive_textview.setTextColor(id == R.id.interactive_layout ? Color.rgb(77, 136, 211) : Color.rgb(0, 0, 0));
        school_textview.setTextColor(id == R.id.school_layout ? Color.rgb(77, 136, 211) : Color.rgb(0, 0, 0));
        guardianship_textview.setTextColor(id == R.id.guardianship_layout ? Color.rgb(77, 136, 211) : Color.rgb(0, 0, 0));
        set_textview.setTextColor(id == R.id.set_layout ? Color.rgb(0, 136, 211) : Color.rgb(0, 0, 0));
    }

    //点击两次退出应用
    private long time;
    private Timer timerwindow;

    /**
     * Two back presses within 2000 ms exit the app. A press at t then t+1500 exits; at t+2500 the
     * second press only shows the toast again and restarts the window. super is never called, so
     * back alone never closes this screen.
     */
    public void onBackPressed() {
        if ((System.currentTimeMillis() - time) < 2000) {
            if (timer != null) {
                // The polling timer is cancelled before exit so that getLastestLocation stops
                // being scheduled.
                timer.cancel();
            }
            AppManager.getAppManager().exit(this);
        } else {
            time = System.currentTimeMillis();
            Toast.makeText(this, getResources().getString(R.string.Clickagaintoexit), Toast.LENGTH_SHORT).show();
        }
        if (timerwindow != null) {
            timerwindow.cancel();
        }
    }

    //定位成功后回调函数
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Handles fixes only while the map has an active listener. Error code 0 stores own
        // coordinates and then dispatches by login type. Type 1 refetches the child on every fix,
        // type 2 prompts or redraws students, and type 3 only centers on itself.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
                myLatitude = amapLocation.getLatitude();
                myLongitude = amapLocation.getLongitude();
                if (type == 1) {
                    getChildPosition();
                    Bundle bundle = amapLocation.getExtras();
                    if (bundle != null) {
                        // The address text delivered in the fix extras is kept in desc.
                        desc = bundle.getString("desc");
                    }
                } else if (type == 2) {   //老师登陆进来，继续定位学生
                    dismissLoadingDialog();
                    if (list_uuid.size() == 0) {//当老师还没有选择学生的时候
                        AlertDialog ad = new AlertDialog.Builder(mContext)
                                .setTitle("提示").setMessage("您还没有选择定位的儿童")
                                .setPositiveButton("去选择", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivityForResult(new Intent(MainActivity.this,
                                                ClassChildList.class), 1);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mAMap.clear();
                                        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(myLatitude, myLongitude)));
                                        mAMap.moveCamera(CameraUpdateFactory.zoomTo(12.0F));
                                    }
                                }).create();
                        ad.show();
                    } else {
                        dismissLoadingDialog();
                        addStudentMark();
                    }
                } else if (type == 3) {  //学校登录，只需要定位自己就可以
                    mAMap.clear();
                    // 将地图移动到当前位置
                    mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(myLatitude, myLongitude)));
                    mAMap.moveCamera(CameraUpdateFactory.zoomTo(12.0F));
                    dismissLoadingDialog();
                }
            } else {
                dismissLoadingDialog();
                // A failed fix only dismisses the dialog and logs the error code; the map keeps
                // its previous state.
                Log.e("AmapErr", "Location ERR:" + amapLocation.getAMapException().getErrorCode());
            }
        }
    }

    /**
     * Every registered push action triggers the same badge recount; the intent's content is not
     * read.
     */
    public class ConutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            setCount();
        }
    }

    /**
     * 老师是否同时查看N个孩子的位置
     */
    private void addStudentMark() {
        // Clears the map and adds one avatar marker per student. Each marker is added only when
        // its image load completes, fails or is cancelled, so markers appear in completion order;
        // failures fall back to the default user drawable.
        mAMap.clear();
        for (int i = 0; i < list_student_address.size(); i++) {
            // position is captured per iteration so each asynchronous callback reads the matching
            // name and address from the parallel lists.
            final int position = i;
            final Double studentLatitude = Double.parseDouble(student_gps_latitude.get(i));
            final Double student_longitude = Double.parseDouble(student_gps_longitude.get(i));
            String image_url = (String) SharedPreferencesUtil.getParam(mContext,
                    "imageDownloadPath", "");
            // A fresh view per student, because convertImageToBtimap attaches it to a new parent
            // and a view cannot be attached twice.
            final CircleImageView markerView = (CircleImageView) LayoutInflater.from(mContext).inflate(R.layout.image_tou, null);
            String url = image_url + student_picUrl.get(i);
            ImageLoader.getInstance().displayImage(url, markerView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    markerView.setImageResource(R.drawable.user);
                    setStudentMarkerOption(markerView, studentLatitude, student_longitude, position);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    setStudentMarkerOption(markerView, studentLatitude, student_longitude, position);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    markerView.setImageResource(R.drawable.user);
                    setStudentMarkerOption(markerView, studentLatitude, student_longitude, position);
                }
            });
        }
        // The camera centers on the last student in the list at zoom 16, right away, before any
        // marker has been added.
        if (student_gps_longitude.size() != 0) {
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.parseDouble(student_gps_latitude
                    .get(student_gps_latitude.size() - 1)), Double.parseDouble(student_gps_longitude.get(student_gps_longitude.size() - 1)))));
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(16.0F));
        }
    }

    /**
     * The child avatar view from the last addMarkerLatLng. onActivityResult loads a changed avatar
     * into it.
     */
    private CircleImageView markerView;

    /**
     * 家长默认选择自己的孩子
     */
    private void addMarkerLatLng() {
        // Clears the map, which also removes fences, and centers on the child at zoom 15. After
        // the avatar loads, setMarkerOption adds the marker and reloads the fences, and setCircle
        // then moves the camera again to zoom 16 when fences exist.
        mAMap.clear();
        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(
                childLatitude, childLongitude)));
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(15.0F));
        markerView = (CircleImageView) LayoutInflater.from(mContext).inflate(R.layout.image_tou, null);
        ImageLoader.getInstance().displayImage(image_url_child, markerView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                markerView.setImageResource(R.drawable.user);
                setMarkerOption(markerView, childLatitude, childLongitude);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                setMarkerOption(markerView, childLatitude, childLongitude);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                markerView.setImageResource(R.drawable.user);
                setMarkerOption(markerView, childLatitude, childLongitude);
            }
        });
    }

    /***
     * 每次家长再次登录进来
     */
    @Override
    protected void onRestart() {
        // On return from another screen, type 1 refreshes the badge and redraws fences, which may
        // have been added in the meantime. Type 2 refreshes the badge and recenters on the device
        // at zoom 12 when no students are selected.
        super.onRestart();
        //家里收到推送的广播
        if (type == 1) {
            setCount();
            setElectronicFence();
        } else if (type == 2) {
            setCount();
            if (list_uuid.size() == 0) {
                mAMap.clear();
                mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(myLatitude, myLongitude)));
                mAMap.moveCamera(CameraUpdateFactory.zoomTo(12.0F));
            }
        }
    }

    /**
     * 显示家长自己孩子的Marker对象
     *
     * @param imageView
     * @param latitude
     * @param longitude
     */
    private void setMarkerOption(ImageView imageView, final double latitude, final double longitude) {
        // Builds the child marker from the rendered avatar, centered on its position. Tag "88"
        // makes getInfoWindow use the battery and address layout.
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(convertImageToBtimap(imageView)));
        markerOption.anchor(0.5f, 0.5f);
        markerOption.position(new LatLng(latitude, longitude));
        markerOption.draggable(true);
        markerOption.setFlat(true);
        Marker marker = mAMap.addMarker(markerOption);
        marker.setObject("88");
        //随便写的好像设置了Id就不走getInfoContents方法了
        marker.setTitle("22");
        // The window opens at once, and the fences are then fetched and drawn around it.
        marker.showInfoWindow();
        setElectronicFence();
    }

    /**
     * 显示老是时候，选择N个学生对象或者没有选择；
     *
     * @param imageView
     * @param studentLatitude
     * @param student_longitude
     * @param position
     */
    private void setStudentMarkerOption(ImageView imageView, double studentLatitude, double student_longitude, int position) {
        // Title and snippet come from the parallel lists at position, and the tag is "child" plus
        // the index, for example "child2". Any tag other than "88" or "33" falls into
        // getInfoWindow's last branch, which offers navigation.
        Marker childMarker = mAMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(new LatLng(studentLatitude, student_longitude))
                .title(student_name.get(position))//标题
                .snippet(list_student_address.get(position))//描述
                .icon(BitmapDescriptorFactory.fromBitmap(convertImageToBtimap(imageView)))
                .draggable(true));
        childMarker.setObject("child" + position);
        childMarker.showInfoWindow();//回来的时候重新刷新界面显示弹框
    }

    /**
     * Renders a view into a 100 by 100 bitmap. The frame is measured with an exact size of 0, and
     * its child's fixed 100-pixel layout params still give it an exact 100 by 100 measure, which
     * sets the layout bounds. The view must have no parent yet.
     */
    private Bitmap convertImageToBtimap(ImageView imageView) {
        FrameLayout frameLayout = new FrameLayout(mContext);
        frameLayout.addView(imageView);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(100, 100));
        frameLayout.setDrawingCacheEnabled(true);
        int measure = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
        frameLayout.measure(measure, measure);
        frameLayout.layout(0, 0, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
        frameLayout.buildDrawingCache(true);
        // The cache bitmap is copied before the cache is disabled, so the returned bitmap stays
        // valid after the cache is released.
        Bitmap bitmap = frameLayout.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
        frameLayout.setDrawingCacheEnabled(false);
        return bitmap;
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
        // Leaving the screen cancels add-fence mode and stops location updates through deactivate.
        isclock = false;
        deactivate();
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
        // Matches the registration in onCreate. The static polling timer is also cancelled so it
        // stops calling back into this instance.
        unregisterReceiver(myReceiver);
        if (timer != null) {
            timer.cancel();//销毁定时器
        }
    }

    /**
     * Required by the listener interface. All fixes are handled by the AMapLocation overload
     * above.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // Location updates are requested only when no proxy exists, using the network provider
        // with a 600000 ms (10 minute) interval and a 10 meter minimum distance. The map is
        // cleared when that first happens.
        mListener = listener;
        if (mLocationManagerProxy == null) {
            mAMap.clear();
            mLocationManagerProxy = LocationManagerProxy.getInstance(this);
            mLocationManagerProxy.requestLocationData(
                    LocationProviderProxy.AMapNetwork, 600000, 10, this);
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Removes updates, destroys the proxy and sets it to null, so the next activate creates a
        // new one.
        mListener = null;
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(this);
            mLocationManagerProxy.destroy();
        }
        mLocationManagerProxy = null;
    }

    /**
     * 标注物点击
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Remembers the marker so that a map tap can hide its window. Returning false leaves the
        // click unconsumed.
        currentMarker = marker;
        marker.showInfoWindow();
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    View infoWindow;

    /**
     * 自定义信息窗口
     *
     * @param marker
     * @return
     */
    @Override
    public View getInfoWindow(final Marker marker) {
        // Picks a layout from the marker's tag: "88" for the child, "33" for a fence, and anything
        // else for a student. Every marker added in this class sets an object, which toString
        // needs.
        String tag = marker.getObject().toString();
        if (tag.equals("88")) {//如果是家长自己孩子的标注物
            infoWindow = getLayoutInflater().inflate(R.layout.marker, null);
            TextView desc_text = (TextView) infoWindow.findViewById(R.id.desc_text);
            ImageView image_net = (ImageView) infoWindow.findViewById(R.id.image_net);
            ImageView iv_battery = (ImageView) infoWindow.findViewById(R.id.iv_battery);
            TextView time_text = (TextView) infoWindow.findViewById(R.id.time_text);
            TextView tv_battery = (TextView) infoWindow.findViewById(R.id.tv_battery);
            if (gpsData != null) {
                if (gpsData.getSiteType() == 1) {
                    image_net.setImageResource(R.drawable.no_wifi);
                } else if (gpsData.getSiteType() == 2) {
                    image_net.setImageResource(R.drawable.jizhan);
                } else if (gpsData.getSiteType() == 3) {
                    image_net.setImageResource(R.drawable.wifi);
                }
                addressName = gpsData.getDesc();
                if (gpsData.getHasReturn() == 0) {
                    tv_battery.setText(gpsData.getVoltage() + "%【定位中...】");
                } else {
                    tv_battery.setText(gpsData.getVoltage() + "%");
                }
                // Voltage maps to six images in 17-point bands: 0–16, 17–33, 34–50, 51–67, 68–84,
                // 85–100. For example, 50 falls in 34–50 and shows battery3. Values outside 0–100
                // keep the layout's default image.
                if (gpsData.getVoltage() >= 0 && gpsData.getVoltage() < 17) {
                    iv_battery.setImageResource(R.drawable.battery1);
                } else if (gpsData.getVoltage() >= 17 && gpsData.getVoltage() < 34) {
                    iv_battery.setImageResource(R.drawable.battery2);
                } else if (gpsData.getVoltage() >= 34 && gpsData.getVoltage() < 51) {
                    iv_battery.setImageResource(R.drawable.battery3);
                } else if (gpsData.getVoltage() >= 51 && gpsData.getVoltage() < 68) {
                    iv_battery.setImageResource(R.drawable.battery4);
                } else if (gpsData.getVoltage() >= 68 && gpsData.getVoltage() < 85) {
                    iv_battery.setImageResource(R.drawable.battery5);
                } else if (gpsData.getVoltage() >= 85 && gpsData.getVoltage() <= 100) {
                    iv_battery.setImageResource(R.drawable.battery6);
                }
                // Longer addresses reserve more lines: more than 31 characters gets at least 4, 21
                // to 31 gets at least 3, and anything shorter is capped at 2. A 25-character
                // address therefore gets 3 lines.
                if (TextUtils.isEmpty(addressName)) {
                    addressName = "";
                }
                if (addressName.length() > 31) {
                    desc_text.setMinLines(4);
                } else if (addressName.length() > 20) {
                    desc_text.setMinLines(3);
                } else {
                    desc_text.setMaxLines(2);
                }
                desc_text.setText(addressName);
                time_text.setText(FunctionUtil.times(gpsData.getTime()));
            }
            // Attaches the navigation click handler, which uses the child coordinates fields.
            render(marker, infoWindow);
        } else if (tag.equals("33")) {//如果是围栏
            infoWindow = getLayoutInflater().inflate(R.layout.custom_info_contents_fence, null);
            String title = marker.getTitle();
            TextView titleUi = ((TextView) infoWindow.findViewById(R.id.title));
            TextView tv_navigation = ((TextView) infoWindow.findViewById(R.id.tv_navigation));
            if (title != null) {
                SpannableString titleText = new SpannableString(title);
                titleUi.setText(titleText);
            } else {
                titleUi.setText("");
            }
            String snippet = marker.getSnippet();
            TextView snippetUi = ((TextView) infoWindow.findViewById(R.id.snippet));
            if (snippet != null) {
                SpannableString snippetText = new SpannableString(snippet);
                // Fence snippets use the same 31 and 20 character thresholds as the child address.
                if (snippetText.length() > 31) {
                    snippetUi.setMinLines(4);
                } else if (snippetText.length() > 20) {
                    snippetUi.setMinLines(3);
                } else {
                    snippetUi.setMaxLines(2);
                }
                snippetUi.setText(snippetText);
            } else {
                snippetUi.setText("");
            }
        } else {//点击孩子
            infoWindow = getLayoutInflater().inflate(R.layout.custom_info_contents, null);
            String title = marker.getTitle();
            TextView titleUi = ((TextView) infoWindow.findViewById(R.id.title));
            TextView tv_navigation = ((TextView) infoWindow.findViewById(R.id.tv_navigation));
            if (title != null) {
                SpannableString titleText = new SpannableString(title);
                titleUi.setText(titleText);
            } else {
                titleUi.setText("");
            }
            String snippet = marker.getSnippet();
            TextView snippetUi = ((TextView) infoWindow.findViewById(R.id.snippet));
            if (snippet != null) {
                SpannableString snippetText = new SpannableString(snippet);
                if (snippetText.length() > 31) {
                    snippetUi.setMinLines(4);
                } else if (snippetText.length() > 20) {
                    snippetUi.setMinLines(3);
                } else {
                    snippetUi.setMaxLines(2);
                }
                snippetUi.setText(snippetText);
            } else {
                snippetUi.setText("");
            }
            tv_navigation.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation uses the clicked marker's own position, so each student window
                    // routes to that student. The coordinates are copied into fields before being
                    // put in the bundle.
                    student_latitude = marker.getPosition().latitude;
                    student_longitude = marker.getPosition().longitude;
                    Intent routeIntent = new Intent(MainActivity.this, Navigation.class);
                    routeIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    Bundle bundle = new Bundle();
                    bundle.putDouble("myLatitude", myLatitude);
                    bundle.putDouble("myLongitude", myLongitude);
                    bundle.putDouble("childLatitude", student_latitude);
                    bundle.putDouble("childLongitude", student_longitude);
                    routeIntent.putExtras(bundle);
                    startActivity(routeIntent);
                }
            });
        }
        return infoWindow;
    }

    @Override
    public View getInfoContents(final Marker marker) {
        Log.e("marker", marker.getObject() + "getInfoContents: " + marker.getId());
        return null;
    }

    /**
     * amap加载完成事件回调
     */
    @Override
    public void onMapLoaded() {
        // Once the map has loaded, zooms to 16 without changing the center.
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(16.0F));
    }

    /**
     * desc comes from the device fix extras; addressName is recomputed from gpsData each time the
     * child window is built.
     */
    String desc, addressName;
    Double student_latitude;
    Double student_longitude;

    /**
     * Sends both the device and child coordinates to Navigation. The child values are the ones
     * addMarkerLatLng used, converted when the site type was 1.
     */
    public void render(Marker marker, View view) {
        TextView tv_navigation = ((TextView) view.findViewById(R.id.tv_navigation));
        tv_navigation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent routeIntent = new Intent(MainActivity.this, Navigation.class);
                routeIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                Bundle bundle = new Bundle();
                bundle.putDouble("myLatitude", myLatitude);
                bundle.putDouble("myLongitude", myLongitude);
                bundle.putDouble("childLatitude", childLatitude);
                bundle.putDouble("childLongitude", childLongitude);
                routeIntent.putExtras(bundle);
                startActivity(routeIntent);
            }
        });
    }

    /**
     * 点击监听
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // A tap closes the last clicked marker's window. In add-fence mode it also opens
        // AddElectronicFence with the tapped point, and the mode stays on until onPause resets it.
        if (currentMarker != null) {
            currentMarker.hideInfoWindow();//隐藏信息窗口
        }
        if (isclock) {
            Intent intent = new Intent(this, AddElectronicFence.class);
            intent.putExtra("latitude", latLng.latitude);
            intent.putExtra("longitude", latLng.longitude);
            startActivity(intent);
        }
    }

    /**
     * 长按监听
     */
    @Override
    public void onMapLongClick(LatLng latLng) {
        // In add-fence mode a long press behaves like a tap and opens the fence editor at that
        // point.
        if (isclock) {
            Intent intent = new Intent(this, AddElectronicFence.class);
            intent.putExtra("latitude", latLng.latitude);
            intent.putExtra("longitude", latLng.longitude);
            startActivity(intent);
        }
    }


    /**
     * Copies latitude and longitude unchanged into the search library's point type.
     */
    private LatLonPoint SearchPointConvert(LatLng point) {
        return new LatLonPoint(point.latitude, point.longitude);
    }

    public static final String KEY_TITLE = "title";
    /**
     * Extra key read in onCreate to show an incoming message dialog.
     */
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    /**
     * Holds the latest polling timer. getNewLocation overwrites it when it starts a poll,
     * getLastestLocation cancels it after a returned fix, and onBackPressed and onDestroy cancel
     * it when the screen goes away.
     */
    public static Timer timer;

}
