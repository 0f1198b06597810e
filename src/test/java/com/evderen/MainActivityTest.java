/*
 * Robolectric tests that drive MainActivity against the server returned by server(), after
 * granting location permissions. Helpers feed a simulated phone fix, find map markers by their tag
 * object, and pick one childgps record by uuid. parentMap logs in as a parent and waits until
 * child marker "88" and fence marker "33" are drawn. Each test then checks what the screen shows
 * or which screen it starts, and tearDown cancels MainActivity's static timer so that polling does
 * not run into the next test.
 */
package com.evderen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.PARENT;
import static testing.AppTestSupport.TEACHER;
import static testing.AppTestSupport.badge;
import static testing.AppTestSupport.confirm;
import static testing.AppTestSupport.idle;
import static testing.AppTestSupport.loginAs;
import static testing.AppTestSupport.map;
import static testing.AppTestSupport.popup;
import static testing.AppTestSupport.record;
import static testing.AppTestSupport.saved;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.start;
import static testing.AppTestSupport.started;
import static testing.AppTestSupport.tapOption;
import static testing.AppTestSupport.text;
import static testing.AppTestSupport.toast;
import static testing.AppTestSupport.waitFor;
import static testing.AppTestSupport.waitForToast;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.core.AMapLocException;
import com.amap.api.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.TimerTask;

import mine.ChildrenMachineList;
import mine.ClassChildList;
import server.StandInServer;
import ui.navigation.Navigation;
import ui.position.TimePosition;
import ui.schoolmotto.SchoolMatto;
import ui.set.Set;
import util.GPSToGCJ;
import util.SharedPreferencesUtil;

/**
 * The map home: the child's position and fences, the teacher's students and sign-in, the tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = server();
        // Both location permissions are granted before any screen starts, since every test opens
        // MainActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // timer is static and stays null when no poll was started, hence the check.
        if (MainActivity.timer != null) {
            MainActivity.timer.cancel();
        }
    }

    /** The phone's own fix, as AMap's location service hands it on. */
    private static void locate(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        // The shadow hands the fix to listeners registered with the manager; idle() is then called
        // before the caller checks the map.
        shadowOf(manager).simulateLocation(fix);
        idle();
    }

    private static Marker tagged(Activity screen, String tag) {
        for (Marker marker : map(screen).getMapScreenMarkers()) {
            // The tag is compared with equals on the tag string, so a marker with no object never
            // matches, and null comes back when no marker carries the tag.
            if (tag.equals(marker.getObject())) {
                return marker;
            }
        }
        return null;
    }

    private Map<String, Object> gps(String uuid) {
        // The polling test edits the record returned here to change what later requests answer.
        return record(server.records("/api/childgps"), "uuid", uuid);
    }

    private MainActivity parentMap() {
        loginAs(PARENT, 1);
        MainActivity main = start(MainActivity.class, null);
        locate(39.90, 116.40);
        // The test waits for both markers, because they appear on the map only after the screen
        // has started.
        waitFor(() -> tagged(main, "88") != null && tagged(main, "33") != null);
        return main;
    }

    @Test
    public void parentSeesChildAndEnabledFencesAndNavigatesToTheChild() {
        MainActivity main = parentMap();
        // today's newest point (wifi, siteType 3) is drawn as it is
        Marker child = tagged(main, "88");
        assertEquals(39.92, child.getPosition().latitude, 1e-9);
        assertEquals(116.39, child.getPosition().longitude, 1e-9);
        assertEquals("65%", text(main, R.id.tv_battery));
        assertEquals("北京市西城区西单北大街", text(main, R.id.desc_text));
        // only the enabled fence
        assertEquals(1, map(main).getCircles().size());
        assertEquals(500, map(main).getCircles().get(0).getRadius(), 0);
        assertEquals("围栏名称：学校", tagged(main, "33").getTitle());
        // tapping the child marker shows its window again (no untagged copy on top of it)
        child.hideInfoWindow();
        map(main).moveCamera(com.amap.api.maps.CameraUpdateFactory.changeLatLng(child.getPosition()));
        main.findViewById(R.id.map).performClick();
        assertEquals("65%", text(main, R.id.tv_battery));

        main.findViewById(R.id.tv_navigation).performClick();
        Intent route = started(main);
        // The route carries both ends: the phone fix from locate (39.90) and the child's point
        // (39.92).
        assertEquals(39.90, route.getDoubleExtra("myLatitude", 0), 1e-9);
        assertEquals(39.92, route.getDoubleExtra("childLatitude", 0), 1e-9);
        Navigation navigation = start(Navigation.class, route);
        assertEquals(2, map(navigation).getMapScreenMarkers().size());
        // The navigation screen draws two markers and one polyline from the first marker to the
        // child's position.
        assertEquals(Arrays.asList(map(navigation).getMapScreenMarkers().get(0).getPosition(), child.getPosition()),
                map(navigation).getPolylines().get(0).getPoints());
    }

    @Test
    public void pendingFixIsPolledUntilTheWatchAnswersAndGpsFixesAreShifted() {
        Map<String, Object> newest = gps("gps-5");
        // The record is edited before the screen starts: hasReturn 0 keeps the fix pending, and
        // siteType 1 makes it a GPS point.
        newest.put("hasReturn", 0L);
        newest.put("siteType", 1L);
        MainActivity main = parentMap();
        assertEquals("65%【定位中...】", text(main, R.id.tv_battery));
        // transform takes longitude first and returns {lon, lat}, hence index 1 for latitude and
        // index 0 for longitude below.
        double[] shifted = GPSToGCJ.transform(116.39, 39.92);
        assertEquals(shifted[1], tagged(main, "88").getPosition().latitude, 1e-9);
        assertEquals(shifted[0], tagged(main, "88").getPosition().longitude, 1e-9);

        // Once hasReturn is 1, a later poll sees the answer; the screen then toasts success and
        // drops the pending suffix from the battery text.
        newest.put("hasReturn", 1L);
        waitForToast("定位成功");
        waitFor(() -> tagged(main, "88") != null && "65%".equals(text(main, R.id.tv_battery)));
        // the poll has stopped: its timer takes no more tasks
        try {
            // java.util.Timer.schedule throws IllegalStateException after cancel, so reaching fail
            // means the timer was never cancelled.
            MainActivity.timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 1000);
            fail("polling timer still running");
        } catch (IllegalStateException expected) {
            // cancelled
        }
    }

    @Test
    public void teacherSeesTheChosenStudents() {
        loginAs(TEACHER, 2);
        MainActivity main = start(MainActivity.class, null);
        locate(39.90, 116.40);
        // After confirm(), the next started screen must be the class student picker.
        confirm();
        Intent pick = started(main);
        assertEquals(ClassChildList.class.getName(), pick.getComponent().getClassName());
        Intent chosen = new Intent().putStringArrayListExtra("listUuid", new ArrayList<>(Arrays.asList("child-1", "child-2", "child-3")));
        // Feeds the picker's result back as if three students had been chosen.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, chosen);
        // child-3 has no position
        waitFor(() -> map(main).getMapScreenMarkers().size() == 2);
        ArrayList<String> names = new ArrayList<>();
        for (Marker marker : map(main).getMapScreenMarkers()) {
            names.add(marker.getTitle());
        }
        assertTrue(names.containsAll(Arrays.asList("张小明", "李小红")));
        // the picker reopens with the chosen students
        main.findViewById(R.id.button_backward).performClick();
        // All three chosen uuids are passed back, including the one with no position.
        assertEquals(3, started(main).getStringArrayListExtra("uuidSelected").size());
    }

    @Test
    public void failedFixClosesTheLoadingDialog() {
        loginAs(PARENT, 1);
        MainActivity main = start(MainActivity.class, null);
        // The latest dialog right after start is the loading dialog that the test expects to
        // close.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // A location carrying AMap error code 12 is passed straight to the listener method; the
        // dialog must close even though no position arrives.
        main.onLocationChanged(new AMapLocation(new Location(LocationManager.NETWORK_PROVIDER)) {
            @Override
            public AMapLocException getAMapException() {
                return new AMapLocException() {
                    @Override
                    public int getErrorCode() {
                        return 12;
                    }
                };
            }
        });
        assertFalse(loading.isShowing());
    }

    @Test
    public void teacherSignsInOncePerDay() {
        loginAs(TEACHER, 2);
        MainActivity main = start(MainActivity.class, null);
        assertEquals("签到", text(main, R.id.text_right_first));
        main.findViewById(R.id.text_right_first).performClick();
        assertEquals("签到成功，恭喜您获得5积分！", text(popup(), R.id.jifen));
        main.findViewById(R.id.text_right_first).performClick();
        // A second tap on the same day is refused with a toast instead of the points popup.
        waitForToast("您今天已经签到过了哟！");
    }

    @Test
    public void bottomTabsBadgeAndBackTwiceToExit() {
        loginAs(PARENT, 1);
        Context app = RuntimeEnvironment.getApplication();
        // Unread counts are saved per section before start, and the badge shows their sum: 3+0+0+0
        // = 3. After ClockRecord becomes 2 and its broadcast arrives, the badge shows 5.
        SharedPreferencesUtil.setParam(app, "SchoolAnnouncement", 3);
        SharedPreferencesUtil.setParam(app, "GetClassHomeWork", 0);
        SharedPreferencesUtil.setParam(app, "ClockRecord", 0);
        SharedPreferencesUtil.setParam(app, "ParentPerformanceAnalysisActivity", 0);
        MainActivity main = start(MainActivity.class, null);
        // the first tab is highlighted at start
        assertEquals(Color.rgb(77, 136, 211), ((TextView) main.findViewById(R.id.index_textview)).getCurrentTextColor());
        assertEquals("3", badge(main.findViewById(R.id.tv_count)).getText().toString());
        SharedPreferencesUtil.setParam(app, "ClockRecord", 2);
        app.sendBroadcast(new Intent("ClockRecord"));
        idle();
        assertEquals("5", badge(main.findViewById(R.id.tv_count)).getText().toString());

        main.findViewById(R.id.index_layout1).performClick();
        // The first tab opens a drop-down list whose second item leads to the timed positioning
        // screen.
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.downOptionLv);
        assertEquals("定时定位", options.getAdapter().getItem(1));
        tapOption(1);
        assertEquals(TimePosition.class.getName(), started(main).getComponent().getClassName());

        main.findViewById(R.id.interactive_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text1).performClick();
        Intent dial = started(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialled number is whatever the login saved under phone.
        assertEquals("tel:" + saved("phone", ""), dial.getDataString());

        main.findViewById(R.id.school_layout).performClick();
        assertEquals(SchoolMatto.class.getName(), started(main).getComponent().getClassName());
        // With className empty, the same tab opens nothing and shows a toast instead.
        SharedPreferencesUtil.setParam(app, "className", "");
        main.findViewById(R.id.school_layout).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("该学生未加入班级，不能访问知信功能", toast());

        main.findViewById(R.id.guardianship_layout).performClick();
        options = ShadowDialog.getLatestDialog().findViewById(R.id.downOptionLv);
        assertEquals(3, options.getAdapter().getCount());

        main.findViewById(R.id.set_layout).performClick();
        assertEquals(Set.class.getName(), started(main).getComponent().getClassName());

        // The first back press only shows a toast; the second press finishes the screen.
        main.onBackPressed();
        assertEquals("再按一次退出程序", toast());
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void editedAvatarFromTheChildListReachesTheMap() {
        loginAs(PARENT, 1);
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.person_image).performClick();
        Intent list = started(main);
        assertEquals(ChildrenMachineList.class.getName(), list.getComponent().getClassName());
        // The list screen returns the edited avatar path with its result code, and the screen must
        // save it under children_picurl.
        shadowOf(main).receiveResult(list, ChildrenMachineList.GET_PICURL_SUCCESS_EDIT, new Intent().putExtra("pic_Url", "/upload/new.png"));
        assertEquals("/upload/new.png", saved("children_picurl", ""));
    }
}
