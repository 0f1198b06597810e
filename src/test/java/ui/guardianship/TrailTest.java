package ui.guardianship;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.PARENT;
import static testing.AppTestSupport.idle;
import static testing.AppTestSupport.loginAs;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.start;
import static testing.AppTestSupport.waitFor;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.evderen.MainActivity;
import com.evderen.MainActivityTest;
import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import util.GPSToGCJ;

/**
 * The trail of a day: the date picker on the map home, the trail map and its list.
 */
@RunWith(RobolectricTestRunner.class)
public class TrailTest {

    /** Picks a day in the calendar the guardianship tab opens. */
    private static void pickDay(MainActivity main, Calendar day) {
        main.findViewById(R.id.guardianship_layout).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.downOptionLv)).performItemClick(null, 0, 0);
        idle();
        CalendarFragment calendar = (CalendarFragment) main.getSupportFragmentManager().findFragmentByTag("calendarPcker");
        DatePickerDialog picker = (DatePickerDialog) calendar.getDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void dayTrailOnTheMapAndInTheList() {
        server();
        loginAs(PARENT, 1);
        final MainActivity main = MainActivityTest.home();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pickDay(main, yesterday);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(yesterday.getTime()), open.getStringExtra("date"));

        final TrailDetailActivity detail = start(TrailDetailActivity.class, open);
        final AMap map = MainActivityTest.map(detail);
        waitFor(() -> map.getMapScreenMarkers().size() == 2);
        // newest first; the GPS fix (siteType 1) is shifted, the base-station one drawn as it is
        double[] shifted = GPSToGCJ.transform(116.3838, 39.9186);
        assertEquals(new LatLng(shifted[1], shifted[0]), map.getMapScreenMarkers().get(0).getPosition());
        assertEquals(new LatLng(39.9100, 116.4040), map.getMapScreenMarkers().get(1).getPosition());
        assertEquals(2, map.getPolylines().get(0).getPoints().size());
        detail.findViewById(R.id.tvnext).performClick();
        assertEquals("当前是第2条数据", text(detail, R.id.tvnumber));
        detail.findViewById(R.id.tvnext).performClick();
        assertEquals("当前是最后一条数据", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.textViewTrail).performClick();
        Intent listIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(yesterday.getTime()), listIntent.getStringExtra("date"));
        Trail list = start(Trail.class, listIntent);
        final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listview_trail)).getRefreshableView();
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        View first = rows.getAdapter().getView(1, null, rows);
        assertEquals(shifted[1] + "," + shifted[0], ((TextView) first.findViewById(R.id.tv_coordinate)).getText().toString());
        assertEquals("北京市西城区西单北大街", ((TextView) first.findViewById(R.id.textViewaddress)).getText().toString());
        rows.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        shadowOf(detail).receiveResult(listIntent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("当前是第1条数据", text(detail, R.id.tvnumber));
    }

    @Test
    public void dayWithoutPointsOnlyTellsSo() {
        server();
        loginAs(PARENT, 1);
        MainActivity main = MainActivityTest.home();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -5);
        pickDay(main, day);
        waitFor(() -> "当日没有轨迹数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
