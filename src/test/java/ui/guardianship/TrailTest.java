/*
 * Drives the guardianship day-trail flow under Robolectric with a logged-in parent. The
 * guardianship tab on MainActivity opens a calendar, and the day picked there yields an intent
 * that opens TrailDetailActivity. The test checks that screen's map markers, its polyline and its
 * next-point button. It then opens the Trail list from the detail screen and hands the list's
 * chosen row back to the map. A second test picks a day with no points and expects only a toast.
 */
package ui.guardianship;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.PARENT;
import static testing.AppTestSupport.clickRow;
import static testing.AppTestSupport.day;
import static testing.AppTestSupport.giveBack;
import static testing.AppTestSupport.idle;
import static testing.AppTestSupport.list;
import static testing.AppTestSupport.loginAs;
import static testing.AppTestSupport.map;
import static testing.AppTestSupport.pickDate;
import static testing.AppTestSupport.row;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.start;
import static testing.AppTestSupport.started;
import static testing.AppTestSupport.tapOption;
import static testing.AppTestSupport.text;
import static testing.AppTestSupport.toast;
import static testing.AppTestSupport.today;
import static testing.AppTestSupport.waitFor;
import static testing.AppTestSupport.waitForToast;
import static testing.AppTestSupport.waitRows;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.evderen.MainActivity;
import com.evderen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import util.GPSToGCJ;

/**
 * The trail of a day: the date picker on the map home, the trail map and its list.
 */
@RunWith(RobolectricTestRunner.class)
public class TrailTest {

    /** Picks a day in the calendar the guardianship tab opens. */
    private static void pickDay(MainActivity main, Calendar day) {
        // The option tap adds the CalendarFragment, and idle() runs that pending looper work so
        // findFragmentByTag can find it by the tag it was added under before its dialog is used.
        main.findViewById(R.id.guardianship_layout).performClick();
        tapOption(0);
        idle();
        CalendarFragment calendar = (CalendarFragment) main.getSupportFragmentManager().findFragmentByTag("calendarPcker");
        pickDate((DatePickerDialog) calendar.getDialog(), day);
    }

    /**
     * Yesterday travels two hops: MainActivity passes it as yyyy-MM-dd in the "date" extra, and
     * the detail screen passes it on as yyyyMMdd, so each format is checked where it is sent.
     */
    @Test
    public void dayTrailOnTheMapAndInTheList() {
        server();
        loginAs(PARENT, 1);
        MainActivity main = start(MainActivity.class, null);
        pickDay(main, today(-1));
        Intent open = started(main);
        assertEquals(day(-1, "yyyy-MM-dd"), open.getStringExtra("date"));

        TrailDetailActivity detail = start(TrailDetailActivity.class, open);
        AMap map = map(detail);
        // The markers appear only after the trail loads, so the test polls until both exist before
        // reading their positions.
        waitFor(() -> map.getMapScreenMarkers().size() == 2);
        // newest first; the GPS fix (siteType 1) is shifted, the base-station one drawn as it is
        double[] shifted = GPSToGCJ.transform(116.3838, 39.9186);
        assertEquals(new LatLng(shifted[1], shifted[0]), map.getMapScreenMarkers().get(0).getPosition());
        assertEquals(new LatLng(39.9100, 116.4040), map.getMapScreenMarkers().get(1).getPosition());
        // The polyline joins the two fixes, so it holds exactly two points.
        assertEquals(2, map.getPolylines().get(0).getPoints().size());
        // One "next" moves from point 1 to point 2; a second one at the end shows a last-item
        // toast instead of advancing.
        detail.findViewById(R.id.tvnext).performClick();
        assertEquals("当前是第2条数据", text(detail, R.id.tvnumber));
        detail.findViewById(R.id.tvnext).performClick();
        assertEquals("当前是最后一条数据", toast());

        detail.findViewById(R.id.textViewTrail).performClick();
        Intent listIntent = started(detail);
        assertEquals(day(-1, "yyyyMMdd"), listIntent.getStringExtra("date"));
        Trail points = start(Trail.class, listIntent);
        ListView rows = list(points, R.id.listview_trail);
        waitRows(rows, 2);
        // The list prints the shifted coordinate as lat,lng using Java's default double
        // formatting, so it matches the map marker exactly.
        assertEquals(shifted[1] + "," + shifted[0], text(row(rows, 0), R.id.tv_coordinate));
        assertEquals("北京市西城区西单北大街", text(row(rows, 0), R.id.textViewaddress));
        // Choosing row 0 sets RESULT_OK; giveBack delivers it to the detail screen, which returns
        // to point 1, so "next" leads to point 2 again.
        clickRow(rows, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(points).getResultCode());
        giveBack(detail, listIntent, points);
        assertEquals("当前是第1条数据", text(detail, R.id.tvnumber));
        detail.findViewById(R.id.tvnext).performClick();
        assertEquals("当前是第2条数据", text(detail, R.id.tvnumber));
    }

    @Test
    public void dayWithoutPointsOnlyTellsSo() {
        server();
        loginAs(PARENT, 1);
        MainActivity main = start(MainActivity.class, null);
        pickDay(main, today(-5));
        // Five days back the server has no trail points, so the screen only toasts and starts no
        // activity.
        waitForToast("当日没有轨迹数据");
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
